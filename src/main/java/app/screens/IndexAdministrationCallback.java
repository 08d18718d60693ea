/*
 * Reacts to two outcomes for IndexActivity. A returned activity result with RESULT_OK rebuilds the
 * menu through IndexMenuBinder mode 1. An error reduces the menu to the administration, logout and
 * reconnect items.
 */
package app.screens;

import android.app.Activity;
import callbacks.ErrorCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import nl.prinevel.barcodescanner.ui.index.IndexActivity;

public final class IndexAdministrationCallback implements ActivityResultCallback, ErrorCallback
{
	public final IndexActivity activity;
	
	public IndexAdministrationCallback(IndexActivity indexActivity)
	{
		this.activity = indexActivity;
	}
	
	@Override
	public void onActivityResult(Object result)
	{
		ActivityResult activityResult = (ActivityResult) result;
		IndexActivity indexActivity = this.activity;
		// Only on RESULT_OK are the menu items set up again and loaded in mode 1.
		if (activityResult.getResultCode() == Activity.RESULT_OK) {
			indexActivity.setupMenuItems();
			// Mode 1 of IndexMenuBinder restores the stored permissions and re-adds each menu
			// item.
			indexActivity.appSettings.handUserTo(new IndexMenuBinder(indexActivity, 1));
		}
	}
	
	@Override
	public void onError(String message)
	{
		IndexActivity indexActivity = this.activity;
		// All items are disabled first, so only the three enabled next remain visible.
		indexActivity.disableMenuItems();
		indexActivity.indexAdapter.enableItem("Wijzig administratie");
		indexActivity.indexAdapter.enableItem("Uitloggen");
		indexActivity.indexAdapter.enableItem("Opnieuw proberen te verbinden");
	}
}
