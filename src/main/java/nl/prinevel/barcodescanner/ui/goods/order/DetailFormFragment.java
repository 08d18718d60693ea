/*
 * Builds the order detail form and keeps its editable fields in public fields so that helpers such
 * as TextChangeWatcher can read, recolour and focus them. onCreate fetches the activity-scoped
 * OrderGoodViewModel, so every fragment of the same activity shares one instance. onCreateView
 * must run after that, because it observes the view model's count through a UiUpdateListener and
 * attaches a TextChangeWatcher of kind 0 to the ordered-amount field. The view lookups are nested
 * so that the binding is only built when every required view is present. Otherwise a
 * NullPointerException names the first missing view.
 */
package nl.prinevel.barcodescanner.ui.goods.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.UiUpdateListener;
import androidx.viewbinding.ViewBindings;
import app.ui.base.ScanFragment;
import app.ui.OrderGoodViewModel;

import ui.fragment.TextChangeWatcher;
import nl.prinevel.barcodescanner.databinding.DetailFormBinding;

import androidx.lifecycle.ViewModelProvider;

/**
 * Order detail form bound to the activity-scoped OrderGoodViewModel. Edits to amountOrderedField write the ordered
 * amount of the current row through TextChangeWatcher kind 0.
 */
public class DetailFormFragment extends ScanFragment {
    /**
     * Holds the binding made in onCreateView; its root is the returned ScrollView.
     */
    public DetailFormBinding binding;
    public EditText amountInOrderField;
    public EditText articleNumberField;
    public EditText amountOrderedField;
    public EditText descriptionField;
    public EditText creditorNumberField;
    public EditText creditorNameField;
    public EditText orderCodeField;
    public EditText availableStockField;
    /**
     * Assigned in onCreate and read by onCreateView and by TextChangeWatcher kind 0, so it is null
     * until onCreate has run.
     */
    public OrderGoodViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Inflates with a null parent and without attaching, and uses the fragment's own inflater
        // rather than the one passed in. The fragment framework attaches the returned view itself.
        View inflate = getLayoutInflater().inflate(2131427421, null, false);
        // i always holds the ID of the view being looked up, so when a lookup returns null the
        // exception at the end can name exactly that view.
        int i = 2131231291;
        EditText articleNumberText = (EditText)ViewBindings.findChildViewById(inflate, 2131231291);
        if (articleNumberText != null) {
            i = 2131231292;
            EditText amountOrderedText = (EditText)ViewBindings.findChildViewById(inflate, 2131231292);
            if (amountOrderedText != null) {
                i = 2131231293;
                EditText descriptionText = (EditText)ViewBindings.findChildViewById(inflate, 2131231293);
                if (descriptionText != null) {
                    i = 2131231294;
                    EditText creditorNumberText = (EditText)ViewBindings.findChildViewById(inflate, 2131231294);
                    if (creditorNumberText != null) {
                        i = 2131231295;
                        EditText creditorNameText = (EditText)ViewBindings.findChildViewById(inflate, 2131231295);
                        if (creditorNameText != null) {
                            i = 2131231296;
                            EditText orderCodeText = (EditText)ViewBindings.findChildViewById(inflate, 2131231296);
                            if (orderCodeText != null) {
                                i = 2131231297;
                                EditText availableStockText = (EditText)ViewBindings.findChildViewById(inflate, 2131231297);
                                if (availableStockText != null) {
                                    i = 2131231298;
                                    EditText amountInOrderText = (EditText)ViewBindings.findChildViewById(inflate, 2131231298);
                                    if (amountInOrderText != null) {
                                        i = 2131231299;
                                        // These six TextViews are only checked for presence. They
                                        // are not passed to the binding or kept in fields.
                                        if (((TextView)ViewBindings.findChildViewById(inflate, 2131231299)) != null) {
                                            i = 2131231300;
                                            if (((TextView)ViewBindings.findChildViewById(inflate, 2131231300)) != null) {
                                                i = 2131231304;
                                                if (((TextView)ViewBindings.findChildViewById(inflate, 2131231304)) != null) {
                                                    i = 2131231305;
                                                    if (((TextView)ViewBindings.findChildViewById(inflate, 2131231305)) != null) {
                                                        i = 2131231306;
                                                        if (((TextView)ViewBindings.findChildViewById(inflate, 2131231306)) != null) {
                                                            i = 2131231307;
                                                            if (((TextView)ViewBindings.findChildViewById(inflate, 2131231307)) != null) {
                                                                // Reached only when all fourteen lookups succeeded.
                                                                // The root is cast to ScrollView, so the layout's
                                                                // root must be one.
                                                                this.binding = new DetailFormBinding((ScrollView) inflate, articleNumberText, amountOrderedText, descriptionText, creditorNumberText, creditorNameText, orderCodeText, availableStockText, amountInOrderText);
                                                                this.creditorNumberField = creditorNumberText;
                                                                this.descriptionField = descriptionText;
                                                                this.amountOrderedField = amountOrderedText;
                                                                this.articleNumberField = articleNumberText;
                                                                this.availableStockField = availableStockText;
                                                                this.orderCodeField = orderCodeText;
                                                                this.creditorNameField = creditorNameText;
                                                                this.amountInOrderField = amountInOrderText;
                                                                // Observing with the view lifecycle owner stops the
                                                                // updates when the view is destroyed, even though
                                                                // the fragment itself lives on.
                                                                this.viewModel.count.observe(getViewLifecycleOwner(), new UiUpdateListener(3, this));
                                                                // TextChangeWatcher kind 0 refocuses this field
                                                                // before each edit. On each edit it parses the text
                                                                // into the current row's amountOrdered and flags
                                                                // that row in checkedStates.
                                                                this.amountOrderedField.addTextChangedListener(new TextChangeWatcher(0, this));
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
        // getResourceName turns the numeric ID held in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onCreateView, which is why viewModel is already set when
        // onCreateView observes count.
        this.viewModel = new ViewModelProvider(requireActivity()).get(OrderGoodViewModel.class);
    }
}
