/*
 * Adapts a JSON answer to the shared UiUpdateListener path, passing the result through unchanged.
 */
package app.movestock;

import app.net.UiUpdateListener;
import callbacks.JsonObjectCallback;

import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

import org.json.JSONObject;

/**
 * Kind 1: the stock of the article in the target warehouse (ArtikelVoorraad) arrived; the
 * move-stock screen shows it (UiUpdateListener, default mode).
 */
public final class MoveStockResultHandler implements JsonObjectCallback {
    public final MoveStockActivity activity;
    public final int kind;

    public MoveStockResultHandler(MoveStockActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // A new listener in mode 0 and a new StockRefreshHandler are built per answer, so nothing
        // is kept between answers.
        new UiUpdateListener(0, new StockRefreshHandler(activity)).onJsonResult(result);
    }
}
