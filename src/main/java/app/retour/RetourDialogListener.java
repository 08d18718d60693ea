/*
 * Handles a dialog button on the retour screen, with kind choosing the action. Kind 0 clears the
 * pending retour through the view model or, when nothing is pending, closes the activity. Any
 * other kind submits the scanned articles for the selected creditor as one POST request. On
 * success the response goes to a RetourObserver of kind 4, and on error to one of kind 5.
 */
package app.retour;

import nl.prinevel.barcodescanner.ui.retour.ApiHelper;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

public final class RetourDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RetourActivity activity;

    public RetourDialogListener(RetourActivity retourActivity, int i) {
        this.kind = i;
        this.activity = retourActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                if (this.activity.hasPendingChanges) {
                    this.activity.retourViewModel.reset();
                    return;
                } else {
                    this.activity.finish();
                    return;
                }
            default:
                List articles = (List) this.activity.retourViewModel.articles.getValue();
                // No request is made when the article list is null or empty.
                if (articles != null && !articles.isEmpty()) {
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    Creditor creditor = (Creditor) this.activity.retourViewModel.selectedCreditor.getValue();
                    // A creditor must already be selected. Without one, requireNonNull throws a
                    // NullPointerException before any request is built.
                    Objects.requireNonNull(creditor);
                    String json = gson.toJson(creditor.getNumber());
                    ArrayList parts = new ArrayList();
                    parts.add(json);
                    parts.add(gson.toJson(articles));
                    ApiHelper apiService = this.activity.apiHelper;
                    RetourObserver successCallback = new RetourObserver(this.activity, 4);
                    RetourObserver errorCallback = new RetourObserver(this.activity, 5);
                    // Each part is already JSON text, so the body is a JSON array of two strings:
                    // the encoded creditor number followed by the encoded article list.
                    String body = gson.toJson(parts);
                    ApiResponseDispatcher dispatcher = new ApiResponseDispatcher(successCallback, 19, errorCallback);
                    apiService.apiClient.executePost("VerwerkRetourLeverancier/", body, dispatcher);
                    return;
                }
                return;
        }
    }
}
