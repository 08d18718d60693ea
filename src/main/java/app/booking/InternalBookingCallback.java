/*
 * Every answer first hides the loading overlay, then updates the internal-booking form. A stock
 * answer fills barcode, location and amount, a finished booking empties the form for the next
 * scan, and an error is toasted. activity.stock and activity.noArticleLoaded are the state shared
 * with the screen: both are set when an article loads and both are reset after a booking.
 */
package app.booking;

import android.widget.Toast;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;
import callbacks.SuccessCallback;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Answers for the internal booking screen. Kind 0: the stock of the scanned article
 * (ArtikelVoorraad) fills the form; kind 1: that lookup failed. Kind 2: the booking
 * (InterneBoeking) was processed; kind 3: it failed.
 */
public final class InternalBookingCallback implements JsonObjectCallback, SuccessCallback, ErrorCallback {
    public final InterneBoekingActivity activity;
    public final int kind;

    public InternalBookingCallback(InterneBoekingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        activity.loadingOverlay.hide();
        // A null answer leaves the form and any earlier loaded article untouched.
        if (json == null) {
            DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_article_not_found_title, R.string.dialog_article_not_found_message, android.R.string.ok);
            return;
        }
        // A missing Magazijn key makes getString throw, which the catch only logs, so the form
        // also stays as it was.
        try {
            // An empty warehouse means the article is unknown in this warehouse.
            if (json.getString("Magazijn").isEmpty()) {
                DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_article_not_in_warehouse_title, R.string.dialog_article_not_in_warehouse_message, android.R.string.ok);
                return;
            }
            Stock stock = Stock.fromArtikelVoorraad(json);
            activity.stock = stock;
            activity.barcodeField.setText(stock.getBarcode());
            activity.locationField.setText(stock.getLocation());
            // The amount comes from the static ScannedArticle.amount, not from the answer.
            activity.amountField.setText(String.valueOf(ScannedArticle.amount));
            // Selected so the next typed or scanned amount replaces it instead of appending.
            activity.amountField.selectAll();
            // An article is loaded, so the booking may be confirmed and sent.
            activity.noArticleLoaded = false;
        } catch (JSONException e) {
            Timber.e(e, "Error parsing JSON object");
        }
    }

    @Override
    public void onSuccess() {
        activity.loadingOverlay.hide();
        Toast.makeText(activity, R.string.interne_boeking_done, Toast.LENGTH_LONG).show();
        activity.stock = null;
        activity.noArticleLoaded = true;
        activity.barcodeField.setText("");
        activity.locationField.setText("");
        activity.amountField.setText("");
        // Focus returns to the barcode field so the next scan goes straight into it.
        activity.barcodeField.requestFocus();
    }

    @Override
    public void onError(String message) {
        activity.loadingOverlay.hide();
        // The form is kept, so the same booking can be retried.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
