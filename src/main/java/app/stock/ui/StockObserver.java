/*
 * Redraws a WarehouseStockFragment's stock fields when the article view model changes. Kind 0
 * draws the emitted stock list. Any other kind, registered for a change of selected warehouse,
 * ignores the emitted value and re-reads model.stocks, so the same list is drawn for the new
 * selection.
 */
package app.stock.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.articles.ArticleViewModel;

import nl.prinevel.barcodescanner.models.WarehouseStock;

public final class StockObserver implements Observer{

    /**
     * @noinspection VisibilityModifier
     */
    public final int kind;
    public final WarehouseStockFragment owner;
    public final ArticleViewModel model;

    public StockObserver(WarehouseStockFragment owner, ArticleViewModel model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind){
            case 0:
                owner.showStock(model, (ArrayList<WarehouseStock>) value);
                break;
            default:
                WarehouseStockFragment fragment = this.owner;
                fragment.showStock(model, (ArrayList<WarehouseStock>)model.stocks.getValue());
                break;
        }
    }
}
