/*
 * Wraps the shared ApiClient for this screen. searchArticle builds a relative query path, turns it
 * into a full URL with buildUrl, and queues a JsonRequest. Both its success listener and its error
 * listener report to one ArticleInfoCallback, which forwards to the caller's callbacks.
 */
package nl.prinevel.barcodescanner.ui.retour;

import android.content.Context;
import android.net.Uri;

import app.net.ActivityResultListener;
import app.net.ApiClient;
import app.net.ApiErrorListener;
import app.net.JsonRequest;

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
     * onResult, a failure message to onError: the "Error" text of a failed answer, as
     * ApiErrorListener mode 1 reads it.
     */
    public void searchArticle(JsonObjectCallback onResult, ErrorCallback onError, String creditorNumber, String articleNumber, String orderNumber, String description) {
        // appendQueryParameter percent-encodes each value, so a description containing spaces or
        // an ampersand stays one parameter. An empty value still adds its key, as in
        // "crediteur=&artikel=123".
        String path = Uri.parse("ArtikelRetourLeverancier/").buildUpon()
                .appendQueryParameter("crediteur", creditorNumber)
                .appendQueryParameter("artikel", articleNumber)
                .appendQueryParameter("bestelnummer", orderNumber)
                .appendQueryParameter("omschrijving", description)
                .build().toString();
        ArticleInfoCallback callback = new ArticleInfoCallback(onResult, onError, 0);
        String url = this.apiClient.buildUrl(path);
        // The same url goes to the request and to the success listener. searchArticle returns
        // nothing, and results come only through the two callbacks.
        this.apiClient.addToQueue(new JsonRequest(this.apiClient, url, new ActivityResultListener(url, 0, callback),
                new ApiErrorListener(this.apiClient, callback, 1), 1));
    }
}
