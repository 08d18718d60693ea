/*
 * Feeds ArticleDetailFragment from two LiveData streams, one observer instance per stream, chosen
 * by the mode given at construction. Mode 0 stores the delivered article list in the fragment; the
 * other mode takes a position, looks up that article in the stored list and copies its fields into
 * the fragment's inputs and check boxes. Null values are only logged.
 */
package app.orders.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Locale;

import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;

import timber.log.Timber;

public final class PurchaseOrderArticleObserver
implements Observer
{

    public final int mode;
    public final ArticleDetailFragment fragment;

    public PurchaseOrderArticleObserver(ArticleDetailFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    // Mode 0 receives the article list, any other mode the selected position
    @Override
    public final void onChanged(Object obj)
    {
        // case 0 is still matched although default is written first, since the order of switch
        // labels does not affect matching.
        switch(mode)
        {
            default:
            {
                Integer position = (Integer)obj;
                if(position == null)
                {
                    Timber.d("position is null");
                } else
                if(fragment.articles != null)
                {
                    int index = position.intValue();
                    // Out-of-range positions, including negative ones, leave the inputs and
                    // selectedPosition as they were.
                    if(index >= 0 && index < fragment.articles.size())
                    {
                        PurchaseOrderArticle article = fragment.articles.get(index);
                        // Recorded only for valid positions, so ArticleClickListener's
                        // print-labels mode reads an index that was in range for the list at that
                        // time.
                        fragment.selectedPosition = position.intValue();
                        fragment.purchaseOrderNumberInput.setText(article.getPurchaseOrderNumber());
                        fragment.articleNumberInput.setText(article.getArticleNumber());
                        fragment.articleDescriptionInput.setText(article.getArticleDescription());
                        fragment.orderCodeInput.setText(article.getOrderCode());

                        // Amounts are shown as decimal integers formatted for the device locale.
                        fragment.amountOrderedInput.setText(String.format(Locale.getDefault(), "%d", article.getAmountOrdered()));
                        fragment.locationInput.setText(article.getLocation());

                        fragment.amountRemainingInput.setText(String.format(Locale.getDefault(), "%d", article.getAmountRemaining()));

                        fragment.amountReceivedInput.setText(String.format(Locale.getDefault(), "%d", article.getAmountReceived()));

                        // Focusing and selecting the received amount after filling it lets the
                        // next input overwrite that value.
                        fragment.amountReceivedInput.requestFocus();
                        fragment.amountReceivedInput.selectAll();
                        fragment.warehouseCodeInput.setText(article.getWarehouseCode());

                        fragment.completedCheckBox.setChecked(article.isCompleted());
                        fragment.printLabelsCheckBox.setChecked(article.isPrintLabels());
                        return;
                    }
                }
                return;
            }
            case 0:
            {
                ArrayList list = (ArrayList)obj;
                if(list == null)
                {
                    Timber.d("purchaseOrderArticles is null");
                } else
                {
                    // Only the list reference is stored; the inputs are not refreshed here but on
                    // the next delivered position.
                    fragment.articles = list;
                }
                return;
            }
        }
    }
}
