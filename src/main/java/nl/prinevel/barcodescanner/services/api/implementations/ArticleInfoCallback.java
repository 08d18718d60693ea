/*
 * Passes article info responses on: for every kind a received object goes to handler, and kinds
 * other than 0 and 1 first log it at debug level. Failure messages become errors only for kinds 0
 * and 1, and status codes only for kind 2.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.pricing.PriceAgreementHelper;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;

import org.json.JSONObject;

import timber.log.Timber;

public final class ArticleInfoCallback extends PriceAgreementHelper {
  public final ErrorCallback callback;
  
  public final JsonObjectCallback handler;
  
  public final int kind;
  
  public ArticleInfoCallback(JsonObjectCallback handler, ErrorCallback callback, int kind) {
    this.kind = kind;
    this.handler = handler;
    this.callback = callback;
  }
  
  @Override
  public void onStatus(int statusCode, String message) {
    // The code and message are joined by a space, so 404 and "Not Found" become "404 Not Found".
    // Other kinds ignore the status.
    if (this.kind == 2)
      this.callback.onError(statusCode + " " + message); 
  }
  
  @Override
  public void onMessage(String message) {
    switch (this.kind) {
      case 0:
      case 1:
        this.callback.onError(message);
        return;
      default:
        return;
    } 
  }
  
  @Override
  public final void onObjectReceived(JSONObject object) {
    switch (this.kind) {
      case 0:
      case 1:
        this.handler.onJsonResult(object);
        return;
      default:
        Timber.d("handleArticleInfo: %s", object.toString());
        this.handler.onJsonResult(object);
        return;
    } 
  }
}
