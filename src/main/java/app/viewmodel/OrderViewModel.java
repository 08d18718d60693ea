/*
 * Holds the insert-order screen's shared LiveData. Most fields are set by the tabs directly. The
 * methods here wrap setValue for the tab, the selected line and the checked list, expose the two
 * pricing settings as LiveData, and publish a line index on updatedPosition so that one row is
 * redrawn.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;

/**
 * State of the insert-order screen (InsertOrderActivity), shared by its four tabs: info
 * (OrderEntryFragment), article list (ArticleListFragment), article (OrderArticleFragment) and
 * totals (OrderTotalsFragment). setValue must run on the main thread.
 */
public class OrderViewModel extends ViewModel {
    /** The order lines (ArrayList of OrderArticle); a new order starts with none. */
    public final MutableLiveData<ArrayList<OrderArticle>> articles = new MutableLiveData<>(new ArrayList<>());
    /** Per line: whether its amount was entered (ArrayList of Boolean, same order as articles). */
    public final MutableLiveData<ArrayList<Boolean>> checkedArticles = new MutableLiveData<>();
    /** Per line: its price agreements (same order as articles). */
    public final MutableLiveData<ArrayList> priceAgreementData = new MutableLiveData<>();
    /** Index of the selected line. */
    public final MutableLiveData<Integer> selectedArticle = new MutableLiveData<>();
    /** Index of a line whose values changed, so its row is redrawn. */
    public final MutableLiveData<Integer> updatedPosition = new MutableLiveData<>();
    /** The tab shown: 0 info, 1 article list, 2 article, 3 totals. */
    public final MutableLiveData<Integer> currentTab = new MutableLiveData<>();
    public final MutableLiveData<Debtor> debtor = new MutableLiveData<>();
    /** TRUE once a debtor is chosen, so prices can be worked out and the order header and totals follow edits. */
    public final MutableLiveData<Boolean> debtorSelected = new MutableLiveData<>();
    public final MutableLiveData<Order> order = new MutableLiveData<>();
    /** "Verkooporder", "Factuuropdracht" or "Retourorder". */
    public final MutableLiveData<String> orderType = new MutableLiveData<>();
    public final MutableLiveData<ArrayList> otherArticles = new MutableLiveData<>();
    public final MutableLiveData<Integer> discount = new MutableLiveData<>();
    /** Subtotal text of the selected line; each change makes the totals tab recalculate. */
    public final MutableLiveData<String> subtotalText = new MutableLiveData<>();
    public final MutableLiveData<Object> notes = new MutableLiveData<>();
    public final MutableLiveData<Object> warehouses = new MutableLiveData<>();
    /** Setting MagKortingGeven: discounts may be entered. */
    public final MutableLiveData<Boolean> allowDiscount = new MutableLiveData<>();
    /** Setting LaagstePrijs: pricing takes the lowest price. */
    public final MutableLiveData<Boolean> lowestPrice = new MutableLiveData<>();
    /** Setting DebKortIsOrdKort: the debtor's discount is the order discount. */
    public final MutableLiveData<Boolean> debtorDiscountIsOrderDiscount = new MutableLiveData<>();

    /**
     * setValue notifies observers even when tab equals the current one, so showing the same tab
     * again still reaches them.
     */
    public final void showTab(int tab) {
        currentTab.setValue(tab);
    }

    public final void selectArticle(int index) {
        // The index is not checked against articles; the value is whatever the caller passes.
        selectedArticle.setValue(index);
    }

    public final void setCheckedArticles(ArrayList<Boolean> checked) {
        // LiveData stores the list it is given, so later changes the caller makes to that list
        // show up in getValue without notifying observers.
        checkedArticles.setValue(checked);
    }

    /** The pricing option passed to the price-agreement search (LaagstePrijs). */
    public final MutableLiveData<Boolean> getPricingOption() {
        // Returns the LiveData itself, so callers can read or observe the setting.
        return lowestPrice;
    }

    /** The discount option passed to the price-agreement search (DebKortIsOrdKort). */
    public final MutableLiveData<Boolean> getDiscountOption() {
        return debtorDiscountIsOrderDiscount;
    }

    /** Redraws the selected line after its amounts or prices changed. */
    public final void updateTotals() {
        updatedPosition.setValue(selectedArticle.getValue());
    }

    /** Redraws the line that was added last. */
    public final void onArticlesChanged() {
        // Example: with three lines the value is 2; an empty or null list gives -1.
        updatedPosition.setValue(articles.getValue() == null ? -1 : articles.getValue().size() - 1);
    }
}
