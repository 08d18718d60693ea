/*
 * Handles the reply to an API settings request from IndexActivity. It either toasts the response
 * or opens the target screen, and it hides the activity's loading overlay on either path.
 */
package app.screens;

import android.content.Intent;
import android.widget.Toast;

import java.util.List;

import callbacks.ErrorCallback;

import nl.prinevel.barcodescanner.ui.index.IndexActivity;

import org.json.JSONObject;

public final class ApiSettingsCallback implements ErrorCallback
{
	public final List allowedList;
	public final Class targetScreen;
	public final IndexActivity activity;
	public final String requiredName;
	
	public ApiSettingsCallback(IndexActivity indexActivity, List allowedList, String requiredName, Class targetScreen)
	{
		this.activity = indexActivity;
		this.allowedList = allowedList;
		this.requiredName = requiredName;
		this.targetScreen = targetScreen;
	}
	
	@Override
	public final void onError(String response)
	{
		final IndexActivity indexActivity = this.activity;
		// A response without "null" in it is an error message
		if (response != null && !response.contains("null") || !this.allowedList.contains(this.requiredName)) {
			Toast.makeText(indexActivity, response, Toast.LENGTH_LONG).show();
		}
		else {
			Intent intent = new Intent(indexActivity, this.targetScreen);
			// The extra carries the text of an empty JSON object, "{}".
			intent.putExtra("OpenScreenAPISettings", new JSONObject().toString());
			indexActivity.startActivity(intent);
		}
		// Runs after both branches, so the overlay never stays up after a reply.
		indexActivity.loadingOverlay.hide();
	}
}
