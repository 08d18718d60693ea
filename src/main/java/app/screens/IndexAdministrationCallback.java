package app.screens;

import app.callbacks.ErrorCallback;
import app.result.ActivityResult;
import app.result.ResultCallback;

import nl.prinevel.barcodescanner.ui.index.IndexActivity;

/**
 * Handles the administration-selection result and errors for the index screen.
 */
public final class IndexAdministrationCallback implements ResultCallback, ErrorCallback
{
	public final IndexActivity activity;
	
	public IndexAdministrationCallback(IndexActivity indexActivity)
	{
		this.activity = indexActivity;
	}
	
	@Override
	public void onResult(Object obj)
	{
		ActivityResult activityResult = (ActivityResult) obj;
		int i = IndexActivity.FLAGS;
		IndexActivity indexActivity = this.activity;
		// -1 is RESULT_OK. Only then are the menu items set up again and loaded in mode 1.
		if (activityResult.resultCode == -1) {
			indexActivity.setupMenuItems();
			indexActivity.navigator.load(new IndexMenuBinder(indexActivity, 1));
		}
	}
	
	@Override
	public void onResponse(String str)
	{
		int i = IndexActivity.FLAGS;
		IndexActivity indexActivity = this.activity;
		// On an error, these three entries are marked enabled after clearing selections.
		indexActivity.clearSelections();
		indexActivity.indexAdapter.markSelected("Wijzig administratie");
		indexActivity.indexAdapter.markSelected("Uitloggen");
		indexActivity.indexAdapter.markSelected("Opnieuw proberen te verbinden");
	}
}
