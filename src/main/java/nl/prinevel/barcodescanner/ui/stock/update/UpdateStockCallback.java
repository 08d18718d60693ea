/*
 * Carries the update-stock screen's answers and dialog choices back to UpdateStockActivity. One
 * class implements every callback interface, and kind only records which role an instance plays;
 * each method runs the same code whatever the kind. Every network answer first hides the loading
 * overlay, because the activity shows it before each request.
 */
package nl.prinevel.barcodescanner.ui.stock.update;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;
import callbacks.SuccessCallback;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Answers and dialog choices of the update-stock screen. Kind 0: the stock of the scanned article
 * fills the form; kind 1: that lookup failed. Kind 2: the mutation was booked; kind 3: it failed.
 * Kind 4: the user confirmed the mutation. Kind 5: a barcode typed in the barcode field is looked up
 * as a scanned one.
 */
public final class UpdateStockCallback implements JsonObjectCallback, ErrorCallback, SuccessCallback, DialogInterface.OnClickListener,
        TextView.OnEditorActionListener {
    public final UpdateStockActivity activity;
    public final int kind;

    public UpdateStockCallback(UpdateStockActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        activity.loadingOverlay.hide();
        try {
            // A null answer or an empty Magazijn means the article has no stock in this warehouse.
            // A missing Magazijn key throws JSONException, which is only logged, and by then the
            // overlay is already hidden.
            if (json == null || json.getString("Magazijn").isEmpty()) {
                DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_article_not_in_warehouse_title, R.string.dialog_article_not_in_warehouse_message, android.R.string.ok);
                return;
            }
            Stock stock = Stock.fromArtikelVoorraad(json);
            // Stored before the fields are filled; from this point the finish menu accepts a
            // mutation.
            activity.stock = stock;
            // The barcode field shows the barcode from the answer, in place of what was typed or
            // scanned.
            activity.barcodeField.setText(stock.getBarcode());
            activity.descriptionText.setText(stock.getArticleDescription());
            activity.stockText.setText(String.valueOf(stock.getInStock()));
            activity.locationText.setText(stock.getLocation());
            // The amount starts at ScannedArticle.amount, and it is focused and selected so that
            // typing replaces it.
            activity.amountField.setText(String.valueOf(ScannedArticle.amount));
            activity.amountField.requestFocus();
            activity.amountField.selectAll();
        } catch (JSONException e) {
            Timber.e(e, "Error parsing JSON object");
        }
    }

    @Override
    public void onSuccess() {
        activity.loadingOverlay.hide();
        Toast.makeText(activity, R.string.update_stock_done, Toast.LENGTH_LONG).show();
        // Clearing sets stock to null, so the menu refuses a second mutation until another article
        // is looked up.
        activity.clearFields();
    }

    @Override
    public void onError(String message) {
        activity.loadingOverlay.hide();
        // The message is shown as received; the form and stock stay, so the mutation can be sent
        // again.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored: every button this listener is attached to sends the
        // mutation.
        activity.sendMutation();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Search, done and a hardware Enter key-down all count; event is null for soft-keyboard
        // actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Goes through onBarcodeScanned, so a typed barcode gets the same on-box and local
            // processing as a scan.
            activity.onBarcodeScanned(activity.barcodeField.getText().toString());
            // True marks the action as handled; every other action returns false and keeps its
            // default behaviour.
            return true;
        }
        return false;
    }
}
