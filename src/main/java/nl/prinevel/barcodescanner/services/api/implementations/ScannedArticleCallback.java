/*
 * Handles two response variants for a scanned article. Kind 0 expects an object whose barcode and
 * amount are copied into the static fields of ScannedArticle, and kind 1 expects text; each then
 * signals success. Failure messages go to the error callback for both kinds. Because those fields
 * are static, every reader of ScannedArticle sees the values, and each new kind 0 response
 * overwrites the previous ones.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.pricing.PriceAgreementHelper;

import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import callbacks.ErrorCallback;
import callbacks.SuccessCallback;

public final class ScannedArticleCallback extends PriceAgreementHelper {
  // Selects which of the two response variants this callback handles.
  public final int kind;
  
  public final ErrorCallback errorCallback;
  
  public final SuccessCallback onSuccessCallback;
  
  public ScannedArticleCallback(SuccessCallback onSuccess, ErrorCallback onError, int kind) {
    this.kind = kind;
    this.onSuccessCallback = onSuccess;
    this.errorCallback = onError;
  }
  
  @Override
  public final void onMessage(String message) {
    this.errorCallback.onError(message);
  }
  
  @Override
  public void onObjectReceived(JSONObject object) {
    if (this.kind != 0)
      return;
    // isNull is also true for a missing key, so an absent or null field leaves the earlier static
    // value in place. Parse errors are only logged, so success is signalled even when neither
    // field was read.
    if (!object.isNull("ArtikelBarcode"))
      try {
        ScannedArticle.articleBarcode = object.getString("ArtikelBarcode");
      } catch (JSONException e) {
        Timber.e(e, "Error getting article barcode");
      }  
    if (!object.isNull("Aantal"))
      try {
        ScannedArticle.amount = object.getInt("Aantal");
      } catch (JSONException e) {
        Timber.e(e, "Error getting amount");
      }  
    this.onSuccessCallback.onSuccess();
  }
  
  @Override
  public void onStringReceived(String message) {
    // Any text counts as success for kind 1; kind 0 ignores text responses.
    if (this.kind == 1)
      this.onSuccessCallback.onSuccess();
  }
}
