package nl.prinevel.barcodescanner.services.api.implementations;

import app.pricing.PriceAgreementHelper;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Forwards article info responses: objects go to handler and errors to callback. kind decides
 * which statuses and messages are reported.
 */
public final class ArticleInfoCallback extends PriceAgreementHelper {
  public final ErrorCallback callback;
  
  public final JsonObjectCallback handler;
  
  public final int kind;
  
  public ArticleInfoCallback(JsonObjectCallback paramJsonObjectCallback, ErrorCallback paramErrorCallback, int paramInt) {
    this.kind = paramInt;
    this.handler = paramJsonObjectCallback;
    this.callback = paramErrorCallback;
  }
  
  @Override
  public void onStatus(int paramInt, String paramString) {
    // Only kind 2 reports a status, e.g. 500 and "Server Error" become "500 Server Error".
    if (this.kind == 2)
      this.callback.onError(paramInt + " " + paramString); 
  }
  
  @Override
  public void onMessage(String paramString) {
    // Kinds 0 and 1 pass messages on as errors; any other kind drops them.
    switch (this.kind) {
      case 0:
      case 1:
        this.callback.onError(paramString);
        return;
      default:
        return;
    } 
  }
  
  @Override
  public final void onObjectReceived(JSONObject paramJSONObject) {
    switch (this.kind) {
      case 0:
      case 1:
        this.handler.onJsonResult(paramJSONObject);
        return;
      default:
        // Only kinds other than 0 and 1 log the object at debug level before forwarding it.
        Timber.d("handleArticleInfo: %s", paramJSONObject.toString());
        this.handler.onJsonResult(paramJSONObject);
        return;
    } 
  }
}
