/*
 * One ErrorCallback class serves three requests of the update-location screen by branching on
 * kind. The incoming string is an error text in one case, a server answer in another and a
 * location value in the last. Every kind other than 0 and 1 writes into locationInput.
 */
package app.locations;

import android.widget.Toast;

import callbacks.ErrorCallback;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;

/**
 * Answers for the update-location screen, all as text. Kind 0: the on-box barcode lookup failed
 * ("BadBarcode" gets a dialog, other texts a toast). Kind 1: the answer of LocatieOpslaan is
 * toasted. Kind 2: the answer of Voorraadlocatie is the article's current location, put in the
 * location field for editing.
 */
public final class LocationSaveCallback implements ErrorCallback {
    public final UpdateLocationActivity activity;
    public final int kind;

    public LocationSaveCallback(UpdateLocationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 0:
                // The constant is on the left, so a null message skips the dialog without
                // throwing.
                if ("BadBarcode".equals(message)) {
                    DialogHelper.showDialog(Boolean.TRUE, activity, R.string.location_bad_barcode_title, R.string.location_bad_barcode, android.R.string.ok);
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                return;
            case 1:
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
            default:
                activity.locationInput.setText(message);
                activity.locationInput.requestFocus();
                // Focused and fully selected so a new scan or typed value replaces the current
                // location at once.
                activity.locationInput.selectAll();
        }
    }
}
