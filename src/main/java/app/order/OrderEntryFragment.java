/*
 * Lets the user enter an order's header (debtor number, name, currency, reference and order type)
 * and keeps it in an OrderViewModel shared with the host activity. onCreate fetches that view
 * model and registers observers. onCreateView inflates the layout and binds the four text fields.
 * onViewCreated wires the listeners and fills the order-type spinner, and when a debtor was chosen
 * beforehand it builds the Order at once through submitNewOrder. submitNewOrder,
 * updateArticlePrices and openDebtorSearch rely on state set by these lifecycle steps, so they
 * need those steps to have run first.
 */
package app.order;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import androidx.lifecycle.ViewModelProvider;
import app.pricing.PriceAgreementHelper;
import app.ui.base.ScanFragment;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.MultiTypeListAdapter;
import app.stock.ui.EditorActionListener;
import app.viewmodel.OrderViewModel;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

public class OrderEntryFragment extends ScanFragment {
    /**
     * Starts as the first entry of orderTypes, the same value onViewCreated writes to
     * viewModel.orderType, so the stored type and the spinner's first position agree before any
     * selection.
     */
    public String orderType = "Verkooporder";
    public Debtor debtor;
    public EditText currencyField;
    public EditText nameField;
    public EditText numberField;
    public EditText referenceField;
    public ActivityResultLauncher<Intent> searchLauncher;
    public OrderViewModel viewModel;
    public ArrayList orderArticles = new ArrayList();
    public Debtor selectedDebtor = null;
    public Order order = null;
    public Boolean prefilled = Boolean.FALSE;
    /**
     * Filled by the instance initializer; spinner positions index into it, so its order decides
     * which type a position selects.
     */
    public final ArrayList orderTypes = new ArrayList();

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.numberField.setOnEditorActionListener(new EditorActionListener(3, this));
        // Kept for openDebtorSearch, which launches through it; it stays null until this line has
        // run.
        this.searchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SelectionResultHandler(this, 4));
        if (Boolean.TRUE.equals(this.prefilled)) {
            // This branch needs viewModel.debtor to hold a Debtor, because submitNewOrder and the
            // three setText calls dereference this.debtor.
            Debtor debtor = (Debtor) this.viewModel.debtor.getValue();
            this.debtor = debtor;
            // Runs before the debtor fields are filled and reads referenceField, which
            // onCreateView has already bound, so the new order takes whatever reference text is
            // present.
            submitNewOrder();
            this.numberField.setText(this.debtor.getNumber());
            this.nameField.setText(this.debtor.getName());
            this.currencyField.setText(this.debtor.getValuta());
        }
        this.currencyField.addTextChangedListener(new ReferenceTextWatcher(this, 0));
        view.findViewById(R.id.selectDebtorButton).setOnClickListener(new ClickActionListener(7, this));
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(requireContext(), this.orderTypes);
        Spinner ordertypeSpinner = view.findViewById(R.id.OrderType);
        ordertypeSpinner.setAdapter(adapter);
        this.viewModel.orderType.setValue("Verkooporder");
        ordertypeSpinner.setOnItemSelectedListener(new OrderSelectionListener(0, this));
        this.referenceField.addTextChangedListener(new ReferenceTextWatcher(this, 1));
    }

    /**
     * Builds a fresh Order stamped with the current time, the debtor's name and number, the
     * selected type and the reference text, and publishes it through viewModel.order; this.debtor
     * must be non-null.
     */
    public final void submitNewOrder() {
        Order newOrder = new Order();
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int amOrPm = c.get(Calendar.AM_PM);
        String vdag = Integer.toString(day);
        if (vdag.length() == 1) {
            vdag = "0" + vdag;
        }
        // Calendar.MONTH counts from 0, hence the +1: day 5 with month index 2 gives vdag "05" and
        // vmaand "03".
        String vmaand = Integer.toString(month + 1);
        if (vmaand.length() == 1) {
            vmaand = "0" + vmaand;
        }
        // Hour, minute and second come from a 24-hour clock and are appended without padding, and
        // only the AM or PM suffix depends on amOrPm: hour 14, minute 7, second 9 end in " 14:7:9
        // PM".
        String date = (amOrPm == 0 ? new StringBuilder().append(year).append("-").append(vmaand).append("-").append(vdag).append(" ").append(hourOfDay).append(":").append(minute).append(":").append(second).append(" AM") : new StringBuilder().append(year).append("-").append(vmaand).append("-").append(vdag).append(" ").append(hourOfDay).append(":").append(minute).append(":").append(second).append(" PM")).toString();
        newOrder.setDate(date);
        newOrder.setDebtorName(this.debtor.getName());
        newOrder.setDebtorNumber(this.debtor.getNumber());
        newOrder.setType(this.orderType);
        newOrder.setReference(this.referenceField.getText().toString());
        this.viewModel.order.setValue(newOrder);
    }

    /**
     * Re-prices every article for selectedDebtor. An article is skipped while either pricing option
     * is still null, or when no debtor is selected.
     */
    public final void updateArticlePrices() {
        if (this.orderArticles.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.orderArticles.size(); i++) {
            Boolean debtorDiscountIsOrderDiscount = (Boolean) this.viewModel.getDiscountOption().getValue();
            Boolean lowestPrice = (Boolean) this.viewModel.getPricingOption().getValue();
            if (debtorDiscountIsOrderDiscount != null && lowestPrice != null && this.selectedDebtor != null) {
                OrderArticle article = (OrderArticle) this.orderArticles.get(i);
                if (!PriceAgreementHelper.findArticlePrice(this.viewModel, article, this.selectedDebtor, lowestPrice)) {
                    // No agreement price was found, so the debtor's bid rate scales the list
                    // price: rate 1.2 on 10.0 gives 12.0.
                    double newArticlePrice = this.selectedDebtor.getBidRate() * article.getArticlePrice();
                    ((OrderArticle) this.orderArticles.get(i)).setPrice(newArticlePrice);
                }
                OrderViewModel orderViewModel = this.viewModel;
                Debtor debtor = this.selectedDebtor;
                // Agreements are applied to every article the loop reaches, whether or not
                // findArticlePrice found a price; the pricing option is read from the view model
                // again here.
                PriceAgreementHelper.applyAgreements(orderViewModel, article, debtor, (Boolean) orderViewModel.getPricingOption().getValue(), debtorDiscountIsOrderDiscount);
            }
        }
    }

    public final void openDebtorSearch() {
        // The typed debtor number goes along as the "search" extra; searchLauncher is only set
        // once onViewCreated has run.
        Intent intent = new Intent(getContext(), SearchDebtorActivity.class);
        intent.putExtra("search", this.numberField.getText().toString());
        this.searchLauncher.launch(intent);
    }

    {
        // Runs before onCreate, so the list is full when onViewCreated builds the spinner adapter;
        // OrderSelectionListener compares the chosen entry with "Retourorder".
        this.orderTypes.add("Verkooporder");
        this.orderTypes.add("Factuuropdracht");
        this.orderTypes.add("Retourorder");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment and OrderTotalsFragment share one
        // OrderViewModel and see each other's LiveData changes.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        this.viewModel = (OrderViewModel) provider.get(OrderViewModel.class);
        this.viewModel.articles.observe(this, new SelectionResultHandler(this, 0));
        this.viewModel.debtor.observe(this, new SelectionResultHandler(this, 1));
        this.viewModel.order.observe(this, new SelectionResultHandler(this, 2));
        this.viewModel.debtorSelected.observe(this, new SelectionResultHandler(this, 3));
        // A standard debtor, chosen by the activity before this fragment existed, is taken here:
        // the observers only hear of it once the fragment has started, after onViewCreated.
        this.prefilled = this.viewModel.debtorSelected.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the text fields that onViewCreated and submitNewOrder use; onViewCreated runs
        // after this returns, so they are non-null there.
        View view = inflater.inflate(R.layout.fragment, container, false);
        this.numberField = view.findViewById(R.id.OrderInputDebtorNumber);
        this.nameField = view.findViewById(R.id.OrderInputDebtorName);
        this.currencyField = view.findViewById(R.id.OrderInputCurrency);
        this.referenceField = view.findViewById(R.id.OrderInputReference);
        return view;
    }
}
