/*
 * Carries one fixed screen reference and has no behaviour of its own.
 */
package app.movestock;

import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

/** The move-stock screen whose target-warehouse stock is shown (read by UiUpdateListener). */
public final class StockRefreshHandler {
    public final MoveStockActivity activity;

    public StockRefreshHandler(MoveStockActivity activity) {
        this.activity = activity;
    }
}
