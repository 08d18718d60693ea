package helpers;

import android.content.Context;
import android.net.Uri;

import app.net.ApiClient;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;

import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;

/**
 * The API calls of the Retour leverancier screen, made through the shared ApiClient.
 */
public final class ApiHelper {
    public final ApiClient apiClient;

    public ApiHelper(Context context) {
        this.apiClient = ApiClient.getInstance(context);
    }

    /**
     * Looks up an article to return to a creditor by any of the given fields (empty when not
     * known; without a creditor the reply names it under "Crediteur"). The article JSON goes to
     * onResult, a failure message to onError.
     */
    public void searchArticle(JsonObjectCallback onResult, ErrorCallback onError, String creditorNumber, String articleNumber, String orderNumber, String description) {
        String path = Uri.parse("ArtikelRetourLeverancier/").buildUpon()
                .appendQueryParameter("crediteur", creditorNumber)
                .appendQueryParameter("artikel", articleNumber)
                .appendQueryParameter("bestelnummer", orderNumber)
                .appendQueryParameter("omschrijving", description)
                .build().toString();
        this.apiClient.executeGetObject(path, new ArticleInfoCallback(onResult, onError, 0));
    }
}
