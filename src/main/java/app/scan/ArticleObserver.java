/*
 * Observes LiveData for a ScanArticleFragment, and kind chooses what it does. Kind 0 receives the
 * article list and redraws the shown article when the quantity field no longer matches its total
 * scanned quantity. Any other kind receives a single Article, stores it in the fragment and shows
 * it.
 */
package app.scan;

import androidx.lifecycle.Observer;

import java.util.List;

import nl.prinevel.barcodescanner.models.Article;

public final class ArticleObserver implements Observer {
    public final int kind;
    public final ScanArticleFragment owner;

    public ArticleObserver(ScanArticleFragment scanArticleFragment, int kind) {
        this.kind = kind;
        this.owner = scanArticleFragment;
    }

    @Override
    public final void onChanged(final Object it) {
        switch (kind) {
            case 0:
                final List<Article> articles = (List<Article>) it;
                try {
                    // For example, a field showing 2 while the article now totals 3 calls
                    // showArticle, which writes 3 back into the field.
                    if (owner.article != null && Integer.parseInt(owner.quantityInput.getText().toString()) != owner.article.getTotalScannedQuantity()) {
                        owner.showArticle(owner.article);
                    }
                } catch (NumberFormatException e) {
                    // An empty or unfinished quantity ("", "-") is left as the user typed it.
                }
                return;
            default:
                final Article article = (Article) it;
                // Stored first so the kind 0 comparison later uses the article that is on screen.
                this.owner.article = article;
                this.owner.showArticle(article);
                return;
        }
    }
}
