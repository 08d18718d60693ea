/*
 * Shows an order's subtotal and total and recomputes them from the articles and pricing settings
 * held in the activity-scoped OrderViewModel. onCreate registers one OrderFieldObserver per
 * LiveData, each copying its value into a field here, and recalculateTotals works from those
 * copies. onCreateView binds the discount, subtotal and total views and throws a
 * NullPointerException naming the first missing view. It greys out the discount input when
 * discounts are not allowed and passes subtotalText changes to an ActivityResultListener together
 * with that input.
 */
package app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import androidx.lifecycle.ViewModelProvider;
import app.pricing.PriceAgreementHelper;
import androidx.viewbinding.ViewBindings;
import app.net.ActivityResultListener;
import app.ui.base.ScanFragment;
import app.viewmodel.OrderViewModel;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;

public class OrderTotalsFragment extends ScanFragment {
    /**
     * Static, so the HALF_UP rounding set in onCreateView applies to every instance; before that
     * it rounds HALF_EVEN, which formats 0.125 as "0.12" rather than "0.13".
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00");
    public Debtor debtor;
    public Integer discount;
    public Boolean editable;
    public Boolean enabled;
    public Boolean lowestPrice;
    public Boolean debtorDiscountIsOrderDiscount;
    public EditText subtotalView;
    public EditText totalView;
    public ArrayList articles = new ArrayList();
    public ArrayList otherArticles;
    public Order order;
    public OrderViewModel viewModel;

    /**
     * Recomputes and shows subtotal and total. Nothing happens until debtor, lowestPrice and
     * debtorDiscountIsOrderDiscount are all set. discountValue must be non-null because it is unboxed.
     */
    public final void recalculateTotals(Double discountValue) {
        double discountedPrice;
        if (this.debtor == null || this.lowestPrice == null || this.debtorDiscountIsOrderDiscount == null) {
            return;
        }
        double total = 0.0d;
        double subtotal = 0.0d;
        for (OrderArticle article : (ArrayList<OrderArticle>) this.articles) {
            // indexOf finds the first equal element, so with two equal articles in the list the
            // first one is repriced and read on both passes.
            int index = this.articles.indexOf(article);
            // Same repricing as OrderEntryFragment.updateArticlePrices: without an agreement
            // price, bid rate 0.9 on list price 50.0 gives 45.0.
            if (!PriceAgreementHelper.findArticlePrice(this.viewModel, article, this.debtor, this.lowestPrice)) {
                double articlePrice = article.getArticlePrice();
                double newPrice = this.debtor.getBidRate() * articlePrice;
                ((OrderArticle) this.articles.get(index)).setPrice(newPrice);
            }
            PriceAgreementHelper.applyAgreements(this.viewModel, (OrderArticle) this.articles.get(index), this.debtor, this.lowestPrice, this.debtorDiscountIsOrderDiscount);
            OrderArticle discountedOrderArticle = (OrderArticle) this.articles.get(index);
            double pricePer = discountedOrderArticle.getPricePer();
            // Prices are quoted per pricePer units, so 20.0 per 1 unit gives 20.0 per article;
            // pricePer must not be 0.
            double pricePerArticle = discountedOrderArticle.getPrice() / pricePer;
            // The article's own discount comes first: 10% off 20.0 for 2 units gives 0.9 × 20.0 ×
            // 2 = 36.0.
            double priceArticle = (1.0d - (discountedOrderArticle.getDiscountPercentage() / 100.0d)) * pricePerArticle * discountedOrderArticle.getAmountOrdered();
            // A zero or negative order discount leaves the line unchanged; 5% turns 36.0 into
            // 34.2.
            if (discountValue.doubleValue() > 0.0d) {
                discountedPrice = priceArticle * (1.0d - (discountValue.doubleValue() / 100.0d));
            } else {
                discountedPrice = priceArticle;
            }
            // The subtotal takes the line after the article discount but before the order discount
            // and VAT.
            subtotal += priceArticle;
            // VAT is added only when the debtor's flag equals "J"; at 21% the 34.2 above adds
            // 41.382, shown as "41.38".
            if (this.debtor.getCalculateVat().equals("J")) {
                double vatPercentage = discountedOrderArticle.getVatPercentage();
                total += ((vatPercentage / 100.0d) + 1.0d) * discountedPrice;
            } else {
                total += discountedPrice;
            }
        }
        this.totalView.setText(priceFormat.format(total));
        this.subtotalView.setText(priceFormat.format(subtotal));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = (OrderViewModel) new ViewModelProvider(requireActivity()).get(OrderViewModel.class);
        this.viewModel.articles.observe(this, new OrderFieldObserver(this, 0));
        this.viewModel.debtorSelected.observe(this, new OrderFieldObserver(this, 1));
        this.viewModel.order.observe(this, new OrderFieldObserver(this, 2));
        this.viewModel.otherArticles.observe(this, new OrderFieldObserver(this, 3));
        this.viewModel.allowDiscount.observe(this, new OrderFieldObserver(this, 4));
        this.viewModel.debtor.observe(this, new OrderFieldObserver(this, 5));
        this.viewModel.getPricingOption().observe(this, new OrderFieldObserver(this, 6));
        this.viewModel.getDiscountOption().observe(this, new OrderFieldObserver(this, 7));
        this.viewModel.discount.observe(this, new OrderFieldObserver(this, 8));
        // The discount setting is read by the activity before this fragment existed; its observer
        // only hears of it once the fragment has started, after the view below is built.
        this.enabled = this.viewModel.allowDiscount.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_order_totals, (ViewGroup) null, false);
        // id is set before each lookup, so when one returns null the exception below names that
        // view.
        int id = R.id.DiscountInput;
        EditText discountView = (EditText) ViewBindings.findChildViewById(view, R.id.DiscountInput);
        if (discountView != null) {
            id = R.id.SubTotalView;
            EditText subTotalView = (EditText) ViewBindings.findChildViewById(view, R.id.SubTotalView);
            if (subTotalView != null) {
                id = R.id.TotalView;
                EditText totalView = (EditText) ViewBindings.findChildViewById(view, R.id.TotalView);
                if (totalView != null) {
                    id = R.id.discountLabel;
                    if (((TextView) ViewBindings.findChildViewById(view, R.id.discountLabel)) != null) {
                        id = R.id.subtotalTitle;
                        if (((TextView) ViewBindings.findChildViewById(view, R.id.subtotalTitle)) != null) {
                            id = R.id.totalTitle;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.totalTitle)) != null) {
                                ConstraintLayout rootView = (ConstraintLayout) view;
                                this.subtotalView = subTotalView;
                                this.totalView = totalView;
                                // A null enabled leaves the input usable; only an explicit false
                                // disables it and applies the disabled colours.
                                if (this.enabled != null && !this.enabled) {
                                    discountView.setEnabled(false);
                                    discountView.setFocusable(false);
                                    discountView.setTextColor(getResources().getColor(R.color.disabledText, requireActivity().getTheme()));
                                    discountView.setBackgroundColor(getResources().getColor(R.color.defaultBackground, requireActivity().getTheme()));
                                }
                                discountView.setSelectAllOnFocus(true);
                                priceFormat.setRoundingMode(RoundingMode.HALF_UP);
                                // Tied to the view lifecycle, so this observer stops once the view
                                // is destroyed even if the fragment lives on.
                                this.viewModel.subtotalText.observe(getViewLifecycleOwner(), new ActivityResultListener(this, 3, discountView));
                                return rootView;
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
