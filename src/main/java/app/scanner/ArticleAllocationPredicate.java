/*
 * Tests one order article in the all-match completion check. The article at the given index must
 * have an amount to deliver equal to the given amount. Every other article must have its picked
 * amount equal to its amount to deliver.
 */
package app.scanner;

import java.util.ArrayList;
import java.util.function.Predicate;

import nl.prinevel.barcodescanner.models.OrderArticle;

 public final class ArticleAllocationPredicate implements Predicate
{
    public final ArrayList list;
    public final int index;
    public final int amount;

    public ArticleAllocationPredicate(ArrayList list,int index,int amount)
    {
        this.list=list;
        this.index=index;
        this.amount=amount;
    }

    public final boolean test(Object object)
    {
        OrderArticle orderArticle = (OrderArticle)object;
        boolean thisResult;
        // indexOf returns the first element that equals this article, so an equal article earlier
        // in the list would be treated as the one at index.
        if(list.indexOf(orderArticle) == index)
        {
            thisResult = orderArticle.getAmountToDeliver() == amount;
        }
        else
        {
            thisResult = orderArticle.getAmountPicked() == orderArticle.getAmountToDeliver();
        }
        return thisResult;
    }
}
