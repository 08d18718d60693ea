/*
 * Tests whether a dispatch unit carries the same article number as the order article given at
 * construction. The tested item is cast to DispatchUnit, so an item of any other type throws
 * ClassCastException.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import java.util.function.Predicate;

import nl.prinevel.barcodescanner.models.DispatchUnit;
import nl.prinevel.barcodescanner.models.OrderArticle;

public final class ArticleNumberPredicate implements Predicate {
    public final int mode;
    public final OrderArticle article;

    public ArticleNumberPredicate(OrderArticle article, int i) {
        this.mode = i;
        this.article = article;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object unit) {
        DispatchUnit dispatchUnit = (DispatchUnit) unit;
        // Every mode value, including values other than 0 and 1, runs the same equality check on
        // the two article numbers.
        switch (this.mode) {
            case 0:
                return dispatchUnit.getArticleNumber().equals(this.article.getArticleNumber());
            case 1:
                return dispatchUnit.getArticleNumber().equals(this.article.getArticleNumber());
            default:
                return dispatchUnit.getArticleNumber().equals(this.article.getArticleNumber());
        }
    }
}
