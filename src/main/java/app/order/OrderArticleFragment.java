/*
 * Shows the selected article of an order in editable fields and computes its unit price, subtotal
 * and total. onCreateView finds every required view and fails with an exception naming the first
 * missing one. It then links the fields to the activity-scoped OrderViewModel through
 * ArticleObserver, ArticleTextWatcher and ArticleClickListener instances that read and write this
 * fragment's public fields. refreshTotals turns the selected article's price, price unit,
 * discount, amount and VAT into the displayed figures and publishes the subtotal. It needs a
 * non-empty articles list, a valid selectedIndex, and a non-null order and debtor in the view
 * model.
 */
package app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import androidx.viewbinding.ViewBindings;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;

import app.viewmodel.OrderViewModel;

import app.ui.base.ScanFragment;

/**
 * Edits one article of the order at a time: articles.get(selectedIndex). Fields are kept in step
 * with the view model by the observers and watchers wired in onCreateView.
 */
public class OrderArticleFragment extends ScanFragment {
    /**
     * Shared by all instances; onCreateView sets it to HALF_UP. For example, 0.125 formats
     * as "0.13".
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00");
    public EditText articleNumberField;
    /**
     * Activity-scoped, so its LiveData is shared with other fragments of the same activity.
     */
    public OrderViewModel viewModel;
    public EditText amountField;
    public EditText priceField;
    public EditText warehouseField;
    public EditText descriptionField;
    public EditText vatField;
    public EditText unitTotalField;
    public EditText subtotalField;
    public EditText totalField;
    public EditText discountField;
    public TextView priceLabel;
    /**
     * Index into articles of the row shown in the fields. It comes from the view model's
     * selectedArticle and must be in range whenever articles is not empty.
     */
    public int selectedIndex = 0;
    /**
     * Starts empty and is replaced by the view model's list when the kind-0 observer runs.
     */
    public ArrayList<OrderArticle> articles = new ArrayList<OrderArticle>();
    /**
     * Filled from the view model's debtorSelected, not from the order type.
     */
    public Boolean debtorSelected = false;
    /**
     * Per-row checked flags, indexed like articles. The watchers set an entry and push the list
     * back through setCheckedArticles.
     */
    public ArrayList<Boolean> articleSelected = new ArrayList<Boolean>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root is returned from this method and must be a
        // ScrollView.
        View view = getLayoutInflater().inflate(R.layout.fragment_order_article, null, false);
        // Each required view is looked up in turn; the first missing one is reported below.
        int missingId = R.id.order_negate_article;
        // Every failed lookup breaks out of this block with missingId naming that view, so the
        // code after the block runs only when something is missing.
        lookup:
        {
            Button negateItem = (Button) ViewBindings.findChildViewById(view, R.id.order_negate_article);
            if (negateItem == null) {
                break lookup;
            }
            missingId = R.id.order_article_number;
            EditText articleNumberField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_number);
            if (articleNumberField == null) {
                break lookup;
            }
            missingId = R.id.order_article_description;
            EditText descriptionField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_description);
            if (descriptionField == null) {
                break lookup;
            }
            missingId = R.id.order_article_discount;
            EditText discountField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_discount);
            if (discountField == null) {
                break lookup;
            }
            missingId = R.id.order_article_subtotal;
            EditText subtotalField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_subtotal);
            if (subtotalField == null) {
                break lookup;
            }
            missingId = R.id.order_article_price;
            EditText priceField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_price);
            if (priceField == null) {
                break lookup;
            }
            missingId = R.id.order_article_total;
            EditText totalField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_total);
            if (totalField == null) {
                break lookup;
            }
            missingId = R.id.order_article_unit_total;
            EditText unitTotalField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_unit_total);
            if (unitTotalField == null) {
                break lookup;
            }
            missingId = R.id.order_article_amount;
            EditText amountField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_amount);
            if (amountField == null) {
                break lookup;
            }
            missingId = R.id.order_article_vat;
            EditText vatField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_vat);
            if (vatField == null) {
                break lookup;
            }
            missingId = R.id.order_article_warehouse;
            EditText warehouseField = (EditText) ViewBindings.findChildViewById(view, R.id.order_article_warehouse);
            if (warehouseField == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_number;
            // Label views are only checked for presence; they are not kept.
            if ((TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_number) == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_amount;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_amount) == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_price;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_price) == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_warehouse;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_warehouse) == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_description;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_description) == null) {
                break lookup;
            }
            missingId = R.id.order_delete_article;
            ImageButton deleteArticle = (ImageButton) ViewBindings.findChildViewById(view, R.id.order_delete_article);
            if (deleteArticle == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_discount;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_discount) == null) {
                break lookup;
            }
            missingId = R.id.labelarticle_price_variable;
            TextView priceLabel = (TextView) ViewBindings.findChildViewById(view, R.id.labelarticle_price_variable);
            if (priceLabel == null) {
                break lookup;
            }
            missingId = R.id.articleLayoutFooter;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.articleLayoutFooter) == null) {
                break lookup;
            }
            missingId = R.id.orderDetailsNrFieldLayout;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.orderDetailsNrFieldLayout) == null) {
                break lookup;
            }
            // The root view is cast rather than looked up, so a layout whose root is not a
            // ScrollView fails here with a ClassCastException.
            ScrollView scrollView = (ScrollView) view;
            ViewModelProvider provider = new ViewModelProvider(this.requireActivity());
            this.viewModel = (OrderViewModel) provider.get(OrderViewModel.class);
            this.articleNumberField = articleNumberField;
            this.descriptionField = descriptionField;
            this.vatField = vatField;
            this.warehouseField = warehouseField;
            this.discountField = discountField;
            this.amountField = amountField;
            this.priceField = priceField;
            this.priceLabel = priceLabel;
            this.unitTotalField = unitTotalField;
            this.subtotalField = subtotalField;
            this.totalField = totalField;
            this.viewModel.articles.observe(getViewLifecycleOwner(), new ArticleObserver(this, 0));
            MutableLiveData<Boolean> booleanLiveData = this.viewModel.debtorSelected;
            // Setting false when the value is unset gives debtorSelected a value. Its observers
            // are then called once the view starts, instead of waiting for the first debtor
            // choice.
            if (booleanLiveData.getValue() == null) {
                this.viewModel.debtorSelected.setValue(false);
            }
            this.viewModel.debtorSelected.observe(getViewLifecycleOwner(), new ArticleObserver(this, 1));
            this.viewModel.checkedArticles.observe(getViewLifecycleOwner(), new ArticleObserver(this, 2));
            // Registered on each view creation. The listener posts scrolling work after every
            // layout pass.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToFocusListener(this, scrollView));
            // Only an explicit false disables discounts; a null allowDiscount leaves the field
            // editable.
            if (Boolean.FALSE.equals(this.viewModel.allowDiscount.getValue())) {
                discountField.setEnabled(false);
                discountField.setFocusable(false);
                discountField.setBackgroundColor(getResources().getColor(R.color.crustacean, requireActivity().getTheme()));
            }
            // The format is static, so this setting also applies to every other use of
            // priceFormat.
            priceFormat.setRoundingMode(RoundingMode.HALF_UP);
            // LiveData delivers current values only once the view lifecycle has started, which is
            // after this method returns. The text watchers added below are therefore attached by
            // the time the kind-3 observer fills the fields.
            this.viewModel.selectedArticle.observe(getViewLifecycleOwner(), new ArticleObserver(this, 3));
            MutableLiveData<Boolean> booleanLiveData2 = this.viewModel.debtorSelected;
            if (booleanLiveData2.getValue() == null) {
                this.viewModel.debtorSelected.setValue(false);
            }
            // This kind-4 observer recalculates totals whenever debtorSelected changes.
            this.viewModel.debtorSelected.observe(getViewLifecycleOwner(), new ArticleObserver(this, 4));
            // Select-all on focus lets a newly typed value replace the shown one.
            amountField.setSelectAllOnFocus(true);
            discountField.setSelectAllOnFocus(true);
            amountField.addTextChangedListener(new ArticleTextWatcher(this, 0));
            discountField.addTextChangedListener(new ArticleTextWatcher(this, 1));
            subtotalField.addTextChangedListener(new ArticleTextWatcher(this, 2));
            negateItem.setOnClickListener(new ArticleClickListener(this, 0));
            // The delete button opens a confirmation dialog through ArticleClickListener; the
            // negate button, with kind 0, flips the amount's sign.
            deleteArticle.setOnClickListener(new ArticleClickListener(this, 1));
            return scrollView;
        }
        // Reached only after a break; the numeric ID is turned into its resource name for the
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Recomputes the shown price, unit total, subtotal and total of the selected article and
     * publishes the subtotal to the view model.
     */
    public final void refreshTotals() {
        String priceLabelText = getResources().getString(R.string.article_price_label, (int) this.articles.get(this.selectedIndex).getPricePer());
        this.priceLabel.setText(priceLabelText);
        OrderArticle articleToModify = this.articles.get(this.selectedIndex);
        double pricePer = articleToModify.getPricePer();
        int amount = articleToModify.getAmountOrdered();
        MutableLiveData<Order> liveData = this.viewModel.order;
        Order value = liveData.getValue();
        Objects.requireNonNull(value);
        // A return order must hold a negative amount. Setting the negated text runs the amount
        // watcher, which stores it in the article and, with a debtor selected, calls this method
        // again. The nested call sees a negative amount and skips this branch.
        if (value.getType().equals("Retourorder") && amount > 0) {
            this.amountField.setText(Integer.toString(-amount));
            // The watcher stored the negated amount; this call goes on with it too.
            amount = articleToModify.getAmountOrdered();
        }
        double price = articleToModify.getPrice();
        this.priceField.setText(priceFormat.format(price));
        // price is per pricePer units, so it is divided down to one unit before the discount
        // percentage is taken off. With price 12.00, pricePer 1 and discount 10, the unit total is
        // 10.80.
        double discountedPrice = (price / pricePer) * (1 - articleToModify.getDiscountPercentage() / 100);
        this.unitTotalField.setText(priceFormat.format(discountedPrice));
        // An amount of 3 gives 32.40; a negative return amount gives a negative subtotal.
        double subtotal = discountedPrice * amount;
        // Writing the subtotal field runs the kind-2 watcher, which may copy this text into
        // subtotalText before the last line sets it again.
        this.subtotalField.setText(priceFormat.format(subtotal));
        // VAT is added only when the debtor's getCalculateVat is "J". For example, 32.40 at 21
        // percent gives 39.204, shown as 39.20; otherwise the total equals the subtotal.
        if (this.viewModel.debtor.getValue().getCalculateVat().equals("J")) {
            double vatPercentage = articleToModify.getVatPercentage();
            double total = subtotal * (1 + vatPercentage / 100);
            this.totalField.setText(priceFormat.format(total));
        } else {
            this.totalField.setText(priceFormat.format(subtotal));
        }
        this.viewModel.subtotalText.setValue(priceFormat.format(subtotal));
    }
}
