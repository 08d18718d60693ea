package app.orders.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Locale;

import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;

import timber.log.Timber;

public final class PurchaseOrderArticleObserver
implements Observer
{

    /**
     * Mode 0 receives the article list. The fragment registers mode 1 for the selected position.
     */
    public final int mode;
    public final ArticleDetailFragment fragment;

    public PurchaseOrderArticleObserver(ArticleDetailFragment fragment, int i)
    {
        this.mode = i;
        this.fragment = fragment;
    }

    // Mode 0 receives the article list, any other mode the selected position
    @Override
    public final void onChanged(Object obj)
    {
        switch(mode)
        {
            default:
            {
                // Casts the payload directly. A value of another type throws ClassCastException.
                Integer integer = (Integer)obj;
                obj = fragment;
                if(integer == null)
                {
                    Timber.d("position is null", new Object[0]);
                } else
                if(((ArticleDetailFragment) (obj)).articles != null)
                {
                    int i = integer.intValue();
                    if(i >= 0 && i < ((ArticleDetailFragment) (obj)).articles.size())
                    {
                        PurchaseOrderArticle purchaseorderarticle = (PurchaseOrderArticle)((ArticleDetailFragment) (obj)).articles.get(i);
                        ((ArticleDetailFragment) (obj)).selectedPosition = integer.intValue();
                        ((ArticleDetailFragment) (obj)).purchaseOrderNumberInput.setText(purchaseorderarticle.getPurchaseOrderNumber());
                        ((ArticleDetailFragment) (obj)).articleNumberInput.setText(purchaseorderarticle.getArticleNumber());
                        ((ArticleDetailFragment) (obj)).articleDescriptionInput.setText(purchaseorderarticle.getArticleDescription());
                        ((ArticleDetailFragment) (obj)).orderCodeInput.setText(purchaseorderarticle.getOrderCode());

                        ((ArticleDetailFragment) (obj)).amountOrderedInput.setText(String.format(Locale.getDefault(), "%d", new Object[] {
                            Integer.valueOf(purchaseorderarticle.getAmountOrdered())
                        }));
                        ((ArticleDetailFragment) (obj)).locationInput.setText(purchaseorderarticle.getLocation());

                        ((ArticleDetailFragment) (obj)).amountRemainingInput.setText(String.format(Locale.getDefault(), "%d", new Object[] {
                            Integer.valueOf(purchaseorderarticle.getAmountRemaining())
                        }));

                        ((ArticleDetailFragment) (obj)).amountReceivedInput.setText(String.format(Locale.getDefault(), "%d", new Object[] {
                            Integer.valueOf(purchaseorderarticle.getAmountReceived())
                        }));

                        ((ArticleDetailFragment) (obj)).amountReceivedInput.requestFocus();
                        ((ArticleDetailFragment) (obj)).amountReceivedInput.selectAll();
                        ((ArticleDetailFragment) (obj)).warehouseCodeInput.setText(purchaseorderarticle.getWarehouseCode());

                        ((ArticleDetailFragment) (obj)).completedCheckBox.setChecked(purchaseorderarticle.isCompleted());
                        ((ArticleDetailFragment) (obj)).printLabelsCheckBox.setChecked(purchaseorderarticle.isPrintLabels());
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
                    Timber.d("purchaseOrderArticles is null", new Object[0]);
                } else
                {
                    // A null list keeps the previously stored articles.
                    fragment.articles = list;
                }
                return;
            }
        }
    }
}
