/*
 * Runs the common step after a scan's data has been stored in the static fields of ScannedArticle.
 * It either raises the amount of a matching order line or fetches the article.
 * ArticleAmountCallback calls the same static method.
 */
package nl.prinevel.barcodescanner.ui.orders.insert;

import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;

/**
 * The article barcode and amount of a scanned outer-box barcode (OmdoosBarcode) arrived in
 * ScannedArticle: a new article is looked up, an article already on the order gets the amount
 * added.
 */
public final class OmdoosCallback implements Runnable {
    public final InsertOrderActivity activity;
    public final boolean isNew;

    public OmdoosCallback(InsertOrderActivity activity, boolean isNew) {
        this.activity = activity;
        this.isNew = isNew;
    }

    @Override
    public void run() {
        addScannedArticle(activity, isNew);
    }

    /** Adds the scanned amount to the order line of ScannedArticle.articleBarcode, or looks it up. */
    static void addScannedArticle(InsertOrderActivity activity, boolean isNew) {
        // For a new scan the order lines are skipped, so the article is fetched even when it
        // already is on the order.
        if (!isNew) {
            for (int i = 0; i < activity.articles.size(); i++) {
                // Only the first line with an equal barcode is updated, and the early return stops
                // the lookup below from running as well.
                if (activity.articles.get(i).getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                    activity.updateArticleAmount(i);
                    return;
                }
            }
        }
        // Reached for new scans and for scans that match no order line.
        activity.fetchArticleInfo();
    }
}
