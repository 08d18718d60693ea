package nl.prinevel.barcodescanner.ui.goods.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.UiUpdateListener;
import app.pricing.PriceAgreementHelper;
import app.ui.base.ScanFragment;
import app.ui2.StockViewModel;

import ui.fragment.TextChangeWatcher;
import nl.prinevel.barcodescanner.databinding.DetailFormBinding;

import androidx.lifecycle.ViewModelProvider;

/**
 * Order detail form bound to the activity-scoped StockViewModel. Edits to field2 write the ordered
 * amount of the current row through TextChangeWatcher kind 0.
 */
public class DetailFormFragment extends ScanFragment {
    public DetailFormBinding binding;
    public EditText field0;
    public EditText field1;
    public EditText field2;
    public EditText field3;
    public EditText field4;
    public EditText field5;
    public EditText field6;
    public EditText field7;
    public StockViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // With a null parent, the root's XML layout parameters are not applied. The fragment host
        // attaches the returned view.
        View inflate = getLayoutInflater().inflate(2131427421, null, false);
        // i always holds the ID about to be checked, so the exception below names the first view
        // that is missing.
        int i = 2131231291;
        EditText editText = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231291);
        if (editText != null) {
            i = 2131231292;
            EditText editText2 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231292);
            if (editText2 != null) {
                i = 2131231293;
                EditText editText3 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231293);
                if (editText3 != null) {
                    i = 2131231294;
                    EditText editText4 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231294);
                    if (editText4 != null) {
                        i = 2131231295;
                        EditText editText5 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231295);
                        if (editText5 != null) {
                            i = 2131231296;
                            EditText editText6 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231296);
                            if (editText6 != null) {
                                i = 2131231297;
                                EditText editText7 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231297);
                                if (editText7 != null) {
                                    i = 2131231298;
                                    EditText editText8 = (EditText)PriceAgreementHelper.findChildViewById(inflate, 2131231298);
                                    if (editText8 != null) {
                                        i = 2131231299;
                                        // These text views are only checked for presence and never
                                        // stored. A missing one still aborts view creation.
                                        if (((TextView)PriceAgreementHelper.findChildViewById(inflate, 2131231299)) != null) {
                                            i = 2131231300;
                                            if (((TextView)PriceAgreementHelper.findChildViewById(inflate, 2131231300)) != null) {
                                                i = 2131231304;
                                                if (((TextView)PriceAgreementHelper.findChildViewById(inflate, 2131231304)) != null) {
                                                    i = 2131231305;
                                                    if (((TextView)PriceAgreementHelper.findChildViewById(inflate, 2131231305)) != null) {
                                                        i = 2131231306;
                                                        if (((TextView)PriceAgreementHelper.findChildViewById(inflate, 2131231306)) != null) {
                                                            i = 2131231307;
                                                            if (((TextView)PriceAgreementHelper.findChildViewById(inflate, 2131231307)) != null) {
                                                                // The binding receives the edit texts in lookup
                                                                // order.
                                                                this.binding = new DetailFormBinding((ScrollView) inflate, editText, editText2, editText3, editText4, editText5, editText6, editText7, editText8);
                                                                // Field numbers do not follow lookup order: field0
                                                                // is the eighth edit text found and field1 the
                                                                // first.
                                                                this.field4 = editText4;
                                                                this.field3 = editText3;
                                                                this.field2 = editText2;
                                                                this.field1 = editText;
                                                                this.field7 = editText7;
                                                                this.field6 = editText6;
                                                                this.field5 = editText5;
                                                                this.field0 = editText8;
                                                                // Observed with the view lifecycle, so the listener
                                                                // stops once the view is destroyed.
                                                                this.viewModel.count.observe(getViewLifecycleOwner(), new UiUpdateListener(3, this));
                                                                this.field2.addTextChangedListener(new TextChangeWatcher(0, this));
                                                                // The binding root is the inflated view, so the
                                                                // layout must have a ScrollView root or this cast
                                                                // fails.
                                                                return (ScrollView) this.binding.root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; the message carries the resource name of ID i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Same activity-scoped view model as ItemListFragment, so both screens see the same orders
        // and count.
        this.viewModel = (StockViewModel) new ViewModelProvider(requireActivity()).get(StockViewModel.class);
    }
}
