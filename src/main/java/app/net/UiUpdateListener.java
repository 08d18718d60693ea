/*
 * Keeps several screens in step with observed LiveData values and lookup results, casting target
 * to whatever the current mode needs. Most onChanged branches copy one selected entry of a
 * view-model list into form fields, clearing the fields when that list is empty, and decide focus
 * and selection from a parallel list of flags. The JSON results only write location or stock text
 * and skip null replies. The error entry points either forward a Volley message or remove a
 * matching article while toggling the view model's removingArticle flag around the change.
 */
package app.net;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import callbacks.JsonObjectCallback;
import callbacks.ErrorCallback;
import app.list.CreditorAdapter;
import app.movestock.StockRefreshHandler;
import app.orders.callbacks.ResultConsumer;
import app.pricing.PriceAgreementHelper;
import app.retour.RetourViewModel;
import app.scan.ArticlesFragment;
import app.stock.ui.ArticleGeneralFragment;
import app.ui.stock.CheckStockFormFragment;
import nl.prinevel.barcodescanner.ui.goods.order.DetailFormFragment;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.models.ArticleInfo;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.ui.BottomBar;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

/**
 * Listener whose mode picks what target holds. In onChanged: mode 1 a BottomBar, mode 2 a
 * ArticleGeneralFragment, mode 3 a DetailFormFragment, mode 6 a CreditorAdapter, otherwise an
 * CheckStockFormFragment. In onJsonResult: mode 9 a ResultConsumer, otherwise a
 * StockRefreshHandler. onErrorResponse and onError ignore mode.
 */
public final class UiUpdateListener implements Response.ErrorListener, Observer, ErrorCallback, JsonObjectCallback {
    /**
     * Cast per call to the type the mode requires; a wrong type throws ClassCastException at the
     * first cast.
     */
    public final Object target;
    /**
     * Fixed at construction; onChanged branches on 1, 2, 3, 6 and other values, and onJsonResult
     * on 9 and other values.
     */
    public final int mode;

    public UiUpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the error's message reaches the helper, and it is null for errors built without
        // one.
        Timber.e(error, "createJsonArrayRequest error");
        ((PriceAgreementHelper) this.target).onMessage(error.getMessage());
    }

    @Override
    public void onError(String input) {
        Boolean bool = Boolean.TRUE;
        ArticlesFragment fragment = (ArticlesFragment) this.target;
        RetourViewModel viewModel = fragment.viewModel;
        // removingArticle is TRUE while the article is removed and FALSE again on return. An input
        // that matches no article leaves the list unchanged.
        viewModel.removingArticle.setValue(bool);
        Article article = viewModel.findArticle(input);
        if (article != null) {
            viewModel.removeArticle(article);
        }
        viewModel.removingArticle.setValue(Boolean.FALSE);
    }

    @Override
    public void onJsonResult(JSONObject result) {
        switch (mode) {
            case 9:
                ResultConsumer consumer = (ResultConsumer) this.target;
                if (result != null) {
                    try {
                        // A missing "Locatie" key gives empty text, and any exception thrown by
                        // the consumer is logged rather than propagated.
                        consumer.accept(result.optString("Locatie", ""));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                break;
            default:
                MoveStockActivity moveStockActivity = ((StockRefreshHandler) this.target).activity;
                if (result != null) {
                    try {
                        // getInt throws before the location line runs, so a reply without a
                        // readable "Voorraad" leaves both fields unchanged.
                        moveStockActivity.stockField.setText(String.valueOf(result.getInt("Voorraad")));
                        moveStockActivity.locationField.setText(result.optString("Locatie", ""));
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (mode) {
            case 1:
                String text = (String) obj;
                BottomBar bottomBar = (BottomBar) this.target;
                // The bar is redrawn only when the text actually changes, so the same label posted
                // twice triggers a single invalidate.
                if (!bottomBar.leftText.equals(text)) {
                    bottomBar.leftText = text;
                    bottomBar.invalidate();
                }
                return;
            case 2:
                ArticleInfo articleInfo = (ArticleInfo) obj;
                ArticleGeneralFragment articleGeneralFragment = (ArticleGeneralFragment) this.target;
                articleGeneralFragment.articleNumberField.setText(articleInfo.getNumber());
                articleGeneralFragment.descriptionField.setText(articleInfo.getDescription());
                articleGeneralFragment.articleGroupField.setText(articleInfo.getArticleGroup());
                articleGeneralFragment.articleGroupDescriptionField.setText(articleInfo.getArticleGroupDescription());
                articleGeneralFragment.discountGroupField.setText(articleInfo.getDiscountGroup());
                articleGeneralFragment.discountGroupDescriptionField.setText(articleInfo.getDiscountGroupDescription());
                // Numbers are shown with Double.toString, so a price of 12.5 reads "12.5" and a
                // whole 21 reads "21.0".
                articleGeneralFragment.priceExclVatField.setText(Double.toString(articleInfo.getPriceExclVAT()));
                articleGeneralFragment.vatField.setText(Double.toString(articleInfo.getVat()));
                articleGeneralFragment.priceInclVatField.setText(Double.toString(articleInfo.getPriceInclVAT()));
                articleGeneralFragment.weightField.setText(Double.toString(articleInfo.getWeight()));
                return;
            case 3:
                Integer position = (Integer) obj;
                DetailFormFragment detailFormFragment = (DetailFormFragment) this.target;
                // An empty list clears every field. Otherwise position must be a valid index in
                // both orders and checkedStates, which are read in parallel.
                if (((ArrayList) detailFormFragment.viewModel.orders.getValue()).isEmpty()) {
                    detailFormFragment.articleNumberField.getText().clear();
                    detailFormFragment.descriptionField.getText().clear();
                    detailFormFragment.creditorNumberField.getText().clear();
                    detailFormFragment.creditorNameField.getText().clear();
                    detailFormFragment.orderCodeField.getText().clear();
                    detailFormFragment.availableStockField.getText().clear();
                    detailFormFragment.amountOrderedField.getText().clear();
                    detailFormFragment.amountInOrderField.getText().clear();
                    return;
                }
                detailFormFragment.articleNumberField.setText(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getArticleNumber());
                detailFormFragment.descriptionField.setText(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getArticleDescription());
                detailFormFragment.creditorNumberField.setText(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getCreditorNumber());
                detailFormFragment.creditorNameField.setText(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getCreditorName());
                detailFormFragment.orderCodeField.setText(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getOrderCode());
                // availableStock and amountInOrder are ints shown through Integer.toString, e.g. 7
                // becomes "7".
                detailFormFragment.availableStockField.setText(Integer.toString(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getAvailableStock()));
                detailFormFragment.amountInOrderField.setText(Integer.toString(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getAmountInOrder()));
                // A checked row shows its ordered amount, focused and selected so that typing
                // overwrites it; an unchecked row gets an empty field.
                if (((Boolean) ((ArrayList) detailFormFragment.viewModel.checkedStates.getValue()).get(position)).booleanValue()) {
                    detailFormFragment.amountOrderedField.setText(Integer.toString(((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(position.intValue())).getAmountOrdered()));
                    detailFormFragment.amountOrderedField.requestFocus();
                    detailFormFragment.amountOrderedField.selectAll();
                    return;
                }
                detailFormFragment.amountOrderedField.setText("");
                return;
            case 6:
                // A null list is ignored; otherwise a new ArrayList copy is submitted, so the
                // adapter never holds the observed list itself.
                List list = (List) obj;
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(list);
                    ((CreditorAdapter) this.target).submitList(arrayList);
                    return;
                }
                return;
            default:
                // Default: obj is the index of the scanned stock to show. An empty scanned list
                // clears the inputs but sets the date field to selectedDate instead of clearing
                // it.
                Integer stockPosition = (Integer) obj;
                CheckStockFormFragment checkStockFormFragment = (CheckStockFormFragment) this.target;
                if (((ArrayList) checkStockFormFragment.viewModel.getScannedStocks().getValue()).isEmpty()) {
                    checkStockFormFragment.articleNumberInput.getText().clear();
                    checkStockFormFragment.descriptionInput.getText().clear();
                    checkStockFormFragment.locationInput.getText().clear();
                    checkStockFormFragment.stockInput.getText().clear();
                    checkStockFormFragment.countedInput.getText().clear();
                    checkStockFormFragment.mutationDescriptionInput.getText().clear();
                    checkStockFormFragment.dateInput.setText(checkStockFormFragment.selectedDate);
                    return;
                }
                // stockPosition must be a valid index in both scannedStocks and countedFlags,
                // which are read in parallel.
                Stock stock = (Stock) ((ArrayList) checkStockFormFragment.viewModel.getScannedStocks().getValue()).get(stockPosition);
                checkStockFormFragment.articleNumberInput.setText(stock.getNumber());
                checkStockFormFragment.descriptionInput.setText(stock.getArticleDescription());
                checkStockFormFragment.locationInput.setText(stock.getLocation());
                checkStockFormFragment.stockInput.setText(Integer.toString(stock.getInStock()));
                checkStockFormFragment.mutationDescriptionInput.setText(stock.getUpdateDescription());
                checkStockFormFragment.dateInput.setText(stock.getTransactionDate());
                // countedInput gets focus whether or not the stock was counted. The counted flag
                // only decides whether the earlier count is shown and selected or the field is
                // emptied.
                checkStockFormFragment.countedInput.requestFocus();
                if (((Boolean) ((ArrayList) checkStockFormFragment.viewModel.getCountedFlags().getValue()).get(stockPosition)).booleanValue()) {
                    checkStockFormFragment.countedInput.setText(Integer.toString(stock.getAmountCounted()));
                    checkStockFormFragment.countedInput.selectAll();
                    return;
                }
                checkStockFormFragment.countedInput.setText("");
                return;
        }
    }
}
