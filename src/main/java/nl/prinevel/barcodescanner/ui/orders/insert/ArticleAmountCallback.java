/*
 * Turns a SuccessCallback into the shared OmdoosCallback.addScannedArticle step, so box-amount
 * lookups and outer-box lookups add scanned articles the same way.
 */
package nl.prinevel.barcodescanner.ui.orders.insert;

import callbacks.SuccessCallback;


/**
 * The amount per box (AantalPerDoos) of a scanned box barcode arrived in ScannedArticle: a new
 * article is looked up, an article already on the order gets the amount added.
 */
public final class ArticleAmountCallback implements SuccessCallback {
    public final InsertOrderActivity activity;
    public final boolean isNew;

    public ArticleAmountCallback(InsertOrderActivity activity, boolean isNew) {
        this.activity = activity;
        this.isNew = isNew;
    }

    @Override
    public void onSuccess() {
        // With isNew true, the order lines are not searched and article info is always fetched.
        OmdoosCallback.addScannedArticle(activity, isNew);
    }
}
