/*
 * Routes the responses of location and barcode requests to two error-style targets. Every failure
 * message goes to errorTarget, and any returned text is passed to target's onError whatever the
 * kind. For kind 0, target must also be an AddBarcodeCallback, otherwise the cast fails when text
 * arrives.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.pricing.PriceAgreementHelper;

import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;

import callbacks.ErrorCallback;

import app.barcode.AddBarcodeCallback;

public final class LocationBarcodeCallback extends PriceAgreementHelper {
  public final ErrorCallback target;

  public final ErrorCallback errorTarget;
  
  public final int kind;
  
  public LocationBarcodeCallback(ErrorCallback target, ErrorCallback errorTarget, int kind) {
    this.kind = kind;
    this.target = target;
    this.errorTarget = errorTarget;
  }
  
  @Override
  public final void onMessage(String message) {
    // A failed request goes to the error handler that the save or lookup was given.
    this.errorTarget.onError(message);
    // The switch after the error call performs no further work for any kind.
    switch (this.kind) {
      default:
        return;
      case 1:
        return;
      case 0:
        break;
    } 
  }
  
  /**
   * Returned text is reported through onError for each kind; only kind 0 goes through the
   * AddBarcodeCallback cast.
   */
  @Override
  public final void onStringReceived(String message) {
    switch (this.kind) {
      default:
        this.target.onError(message);
        return;
      case 1:
        this.target.onError(message);
        return;
      case 0:
        break;
    } 
    ((AddBarcodeCallback)this.target).onError(message);
  }
}
