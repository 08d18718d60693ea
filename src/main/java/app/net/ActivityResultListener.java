/*
 * Routes the replies of several screens through one object whose mode, fixed at construction,
 * decides how owner and callback are cast. Network replies go to onResponse or onError, which
 * ignore mode, while parsed JSON lookups go to onJsonResult and LiveData changes go to onChanged,
 * both of which branch on mode. A JSON lookup either opens a screen, fills a stock move form and
 * starts a second stock request, or completes the last row of an order. Observed values either
 * refresh the order totals and discount field or feed scanned articles to a swipeable list. The
 * two public flags keep one-time setup from repeating across emissions.
 */
package app.net;

import android.content.Intent;
import android.content.res.Resources;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.barcode.MultiCallback;
import callbacks.JsonObjectCallback;
import callbacks.ErrorCallback;
import dialogs.DialogHelper;
import app.list.ArticleAdapter;
import app.list.ArticleSwipeCallback;
import app.movestock.MoveStockDialogAction;
import app.movestock.MoveStockResultHandler;
import app.order.OrderTotalsFragment;
import app.pricing.PriceAgreementHelper;
import app.scan.ArticlesFragment;
import app.settings.AppSettings;
import ui.fragment.FieldTextWatcher;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import timber.log.Timber;
import nl.prinevel.barcodescanner.R;

/**
 * One listener for several screens. The mode decides what owner and callback hold. Mode 1 holds
 * an IndexActivity and a target Class. Mode 6 holds an article key and a MoveStockActivity. Mode 3
 * holds an OrderTotalsFragment and an EditText. The default holds a ProcessOrderActivity with an
 * OrderArticle in onJsonResult, or an ArticlesFragment with an ArticleAdapter in onChanged.
 */
public final class ActivityResultListener implements Response.Listener, JsonObjectCallback, ErrorCallback, Observer {
    /**
     * Second role object, whose type depends on mode; the MoveStockActivity constructor stores the
     * activity here rather than in owner.
     */
    public final Object callback;
    /**
     * Fixed at construction; 1, 6 and any other value select branches in onJsonResult, while 3 and
     * any other value select branches in onChanged.
     */
    public final int mode;
    /**
     * First role object, cast per handler; onResponse reads it as the request URL and onError as
     * the LoginActivity.
     */
    public final Object owner;
    // The list's touch helper and the discount field's watcher are attached once per observer.
    public ItemTouchHelper touchHelper;
    /**
     * Set once the FieldTextWatcher is added to the discount field in mode 3, so later emissions
     * don't stack a second watcher on the same EditText.
     */
    public boolean discountWatched;

    /**
     * Owner and callback must have the types that the chosen mode casts to, or the first cast in a
     * handler throws ClassCastException.
     */
    public ActivityResultListener(Object owner, int mode, Object callback) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The roles are swapped here: callback holds the activity and owner holds the article key.
     */
    public ActivityResultListener(MoveStockActivity moveStockActivity, String articleKey) {
        // Mode 6 makes onJsonResult treat owner as the article key used in the follow-up stock
        // path.
        this.mode = 6;
        this.callback = moveStockActivity;
        this.owner = articleKey;
    }

    /**
     * This ignores mode. The owner must be a String and the callback a PriceAgreementHelper. A
     * null object is still passed on.
     */
    @Override
    public void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        String url = (String) this.owner;
        // Objects.equals tolerates a null URL; the null notice is skipped only for the owner
        // string "Log", while the next log line still records every response.
        if (jsonObject == null && !Objects.equals(url, "Log")) {
            Timber.d("onResponse was null");
        }
        Timber.d("jsonResponse for %s: %s", url, jsonObject);
        ((PriceAgreementHelper) this.callback).onObjectReceived(jsonObject);
    }

    /**
     * This ignores mode. The owner must be a LoginActivity and the callback the AppSettings.
     * The setting is cleared to "" before the scanner is released and the message toasted.
     */
    @Override
    public void onError(String message) {
        LoginActivity activity = (LoginActivity) owner;
        // getClass() throws NullPointerException when owner is null, so nothing below runs without
        // an activity.
        activity.getClass();
        ((AppSettings) this.callback).setPin("");
        // The loading overlay is hidden whatever message arrives, so a failed login doesn't leave
        // the screen blocked.
        activity.loadingOverlay.hide();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onJsonResult(JSONObject object) {
        switch (mode) {
            // Mode 1 opens the screen class held in callback and hands it the reply serialized
            // with toString(), so the JSON travels as text in the intent.
            case 1:
                Class cls = (Class) this.callback;
                IndexActivity indexActivity = (IndexActivity) this.owner;
                indexActivity.getClass();
                Intent intent = new Intent(indexActivity.getApplicationContext(), (Class<?>) cls);
                intent.putExtra("OpenScreenAPISettings", object.toString());
                // The back handler is removed before the new screen starts, and the overlay is
                // hidden only after startActivity is issued.
                indexActivity.backCallback.remove();
                indexActivity.startActivity(intent);
                indexActivity.loadingOverlay.hide();
                return;
            // Mode 6 looks up an article to move: a null reply means not found, an empty
            // "Magazijn" value means it is in no warehouse, and only a full reply fills the form.
            case 6:
                String articleKey = (String) this.owner;
                MoveStockActivity moveStockActivity = (MoveStockActivity) this.callback;
                moveStockActivity.getClass();
                try {
                    if (object == null) {
                        moveStockActivity.loadingOverlay.hide();
                        DialogHelper.showDialog(Boolean.TRUE, moveStockActivity, R.string.dialog_article_not_found_title, R.string.dialog_article_not_found_message, R.string.dialog_ok);
                    } else if (object.getString("Magazijn").isEmpty()) {
                        DialogHelper.showDialog(Boolean.TRUE, moveStockActivity, R.string.dialog_article_not_in_warehouse_title, R.string.dialog_article_not_in_warehouse_message, R.string.dialog_ok, new MoveStockDialogAction(moveStockActivity, 0));
                    } else {
                        // stock and otherStock start as equal copies holding the same number,
                        // description, stock level and a counted amount of 1; only stock receives
                        // the barcode.
                        moveStockActivity.stock = new Stock();
                        moveStockActivity.otherStock = new Stock();
                        String number = object.getString("Nummer");
                        moveStockActivity.stock.setNumber(number);
                        moveStockActivity.otherStock.setNumber(number);
                        String description = object.getString("ArtikelOmschrijving");
                        moveStockActivity.stock.setArticleDescription(description);
                        moveStockActivity.otherStock.setArticleDescription(description);
                        int inStock = object.getInt("Voorraad");
                        moveStockActivity.stock.setInStock(inStock);
                        moveStockActivity.otherStock.setInStock(inStock);
                        moveStockActivity.stock.setAmountCounted(1);
                        moveStockActivity.otherStock.setAmountCounted(1);
                        moveStockActivity.stock.setBarcode(object.getString("Barcode"));
                        // The form shows the values read back from stock. The amount field is
                        // preselected and focused so that a typed amount replaces
                        // ScannedArticle.amount.
                        moveStockActivity.numberField.setText(moveStockActivity.stock.getNumber());
                        moveStockActivity.descriptionField.setText(moveStockActivity.stock.getArticleDescription());
                        moveStockActivity.stockField.setText(String.valueOf(moveStockActivity.stock.getInStock()));
                        // optString is used only for "Locatie", so a reply without a location
                        // shows empty text instead of aborting like the getString keys above.
                        moveStockActivity.locationField.setText(object.optString("Locatie", ""));
                        moveStockActivity.amountField.setText("" + ScannedArticle.amount);
                        moveStockActivity.amountField.selectAll();
                        moveStockActivity.amountField.requestFocus();
                        // stockLookupOnly is cleared and the overlay hidden before the second
                        // request starts, so the form is usable while stock for the target
                        // warehouse loads.
                        moveStockActivity.stockLookupOnly = false;
                        moveStockActivity.loadingOverlay.hide();
                        String warehouse = moveStockActivity.targetWarehouse;
                        ApiClient apiClient = ApiClient.getInstance(moveStockActivity);
                        // Example: targetWarehouse "B" and article key "123" give the path
                        // "ArtikelVoorraad/B/123"; the reply goes through ArticleInfoCallback to
                        // MoveStockResultHandler in mode 1.
                        String path = "ArtikelVoorraad/" + warehouse + "/" + articleKey;
                        MoveStockResultHandler handler = new MoveStockResultHandler(moveStockActivity, 1);
                        MultiCallback multiCallback = new MultiCallback(10);
                        apiClient.executeGetObject(path, new ArticleInfoCallback(handler, multiCallback, 0));
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                    moveStockActivity.loadingOverlay.hide();
                }
                return;
            // Default: completes an order article scanned in ProcessOrderActivity; a null reply
            // shows the not found dialog and returns.
            default:
                OrderArticle article = (OrderArticle) this.callback;
                ProcessOrderActivity processOrderActivity = (ProcessOrderActivity) this.owner;
                processOrderActivity.getClass();
                if (object == null) {
                    DialogHelper.showDialog(Boolean.TRUE, processOrderActivity, R.string.dialog_order_article_not_found_title, R.string.dialog_order_article_not_found_message, R.string.dialog_ok);
                    return;
                }
                try {
                    article.setOrderNumber(processOrderActivity.order.getNumber());
                    article.setWarehouseCode(object.getString("Magazijn"));
                    article.setArticleDescription(object.getString("ArtikelOmschrijving"));
                    article.setArticleNumber(object.getString("Nummer"));
                    article.setCurrentStock(object.getInt("Voorraad"));
                    // Picked, ordered and to-deliver amounts all take the shared static
                    // ScannedArticle.amount, so it must hold the scanned quantity when the reply
                    // arrives.
                    article.setAmountPicked(ScannedArticle.amount);
                    article.setAmountOrdered(ScannedArticle.amount);
                    article.setAmountToDeliver(ScannedArticle.amount);
                    article.setArticleBarcode(object.getString("Barcode"));
                    article.setLocation(object.getString("Locatie"));
                    article.setNew(true);
                    article.setArticleNumberComposition("");
                    article.setDescriptionComposition("");
                    article.setLineNumber(-1);
                    // The article replaces the last entry, which must already exist. With three
                    // entries, index 2 is overwritten and then selected, but an empty list makes
                    // set(-1) throw IndexOutOfBoundsException.
                    ArrayList<OrderArticle> articles = processOrderActivity.orderArticles;
                    articles.set(articles.size() - 1, article);
                    // The list is republished before the new last index is selected and page 1 is
                    // shown.
                    processOrderActivity.viewModel.articles.setValue(processOrderActivity.orderArticles);
                    processOrderActivity.viewModel.selectIndex(processOrderActivity.orderArticles.size() - 1);
                    processOrderActivity.viewModel.setPage(1);
                    processOrderActivity.loadingOverlay.hide();
                    return;
                } catch (JSONException e) {
                    Timber.e(e, "Error in getOrderArticleScanned");
                    processOrderActivity.loadingOverlay.hide();
                    return;
                }
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (mode) {
            // Mode 3: obj is the subtotal text, and nothing changes unless the fragment's editable
            // flag is TRUE; a null flag counts as false.
            case 3:
                String subtotalText = (String) obj;
                OrderTotalsFragment orderTotalsFragment = (OrderTotalsFragment) this.owner;
                Boolean editable = orderTotalsFragment.editable;
                if (editable != null && editable.booleanValue()) {
                    // An empty subtotal clears the subtotal, the discount field and the total
                    // together.
                    if (subtotalText.isEmpty()) {
                        orderTotalsFragment.subtotalView.getText().clear();
                        ((EditText) this.callback).getText().clear();
                        orderTotalsFragment.totalView.getText().clear();
                    } else if (orderTotalsFragment.order != null) {
                        EditText editText = (EditText) this.callback;
                        double discount = orderTotalsFragment.order.getDiscount();
                        editText.setText(Double.toString(discount));
                        orderTotalsFragment.recalculateTotals(discount);
                        // The watcher is added after the first setText, so that write doesn't
                        // reach it; later emissions rewrite the field with the watcher already
                        // attached.
                        if (!this.discountWatched) {
                            editText.addTextChangedListener(new FieldTextWatcher(orderTotalsFragment, editText, 1));
                            this.discountWatched = true;
                        }
                    }
                }
                return;
            // Default: obj is the article list, and a null list changes nothing.
            default:
                List list = (List) obj;
                ArticlesFragment fragment = (ArticlesFragment) this.owner;
                fragment.getClass();
                if (list != null) {
                    // Only non-null articles with a positive scanned total are shown: quantities
                    // 2, 0 and 1 plus one null entry give a two-item list, built fresh on every
                    // emission.
                    ArrayList arrayList = new ArrayList();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Article item = (Article) it.next();
                        if (item != null && item.getTotalScannedQuantity() > 0) {
                            arrayList.add(item);
                        }
                    }
                    ArticleAdapter adapter = (ArticleAdapter) this.callback;
                    adapter.submitList(arrayList);
                    RecyclerView recyclerView = (RecyclerView) fragment.binding.recyclerView;
                    // The swipe helper is built only for the first non-null list; touchHelper then
                    // stays set, so later emissions only resubmit the list and reset the adapter.
                    if (this.touchHelper == null) {
                        ArticleSwipeCallback callback = new ArticleSwipeCallback(adapter);
                        ItemTouchHelper swipe = new ItemTouchHelper(callback);
                        // Attach the touch helper to the list, detaching it from any previous view first
                        swipe.attachToRecyclerView(recyclerView);
                        this.touchHelper = swipe;
                    }
                    ((RecyclerView) fragment.binding.recyclerView).setAdapter(adapter);
                }
                return;
        }
    }
}
