/*
 * Builds the detail screen for one purchase order article: inflates the layout, keeps each input
 * and check box in a public field, and wires the activity-scoped ItemListViewModel, two observers,
 * a text watcher and two click listeners. These public fields are the state shared with
 * PurchaseOrderArticleObserver, which fills them from the selected article, and with
 * ArticleClickListener, which reads them on clicks. Article data arrives as a list followed by a
 * selected index, and check box changes go back out through the view model.
 */
package app.orders.ui;

import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import app.stock.ui.InputTextWatcher;
import app.ui.base.ScanFragment;
import app.viewmodel.ItemListViewModel;
import nl.prinevel.barcodescanner.R;

public class ArticleDetailFragment extends ScanFragment
{

	/**
	 * Holds the list last delivered to the mode 0 observer; ArticleClickListener mutates and
	 * indexes this same list object.
	 */
	public ArrayList<PurchaseOrderArticle> articles;
	public EditText purchaseOrderNumberInput;
	public CheckBox completedCheckBox;
	public EditText amountOrderedInput;
	public EditText amountReceivedInput;
	public EditText amountRemainingInput;
	public CheckBox printLabelsCheckBox;
	public Boolean showCompletedDialog;
	public EditText articleNumberInput;
	public EditText articleDescriptionInput;
	public EditText locationInput;
	public EditText orderCodeInput;
	public EditText warehouseCodeInput;
	/**
	 * Index into articles of the article currently shown in the inputs; written only by the
	 * position observer after a bounds check, 0 before that.
	 */
	public int selectedPosition;
	public ItemListViewModel viewModel;

	public ArticleDetailFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view;
		ViewModelProvider provider;
		view = inflater.inflate(R.layout.fragment_purchase_order_detail, container, false);
        purchaseOrderNumberInput = view.findViewById(R.id.receive_purchase_order_number);
        articleNumberInput = view.findViewById(R.id.receive_article_number);
        articleDescriptionInput = view.findViewById(R.id.receive_description);
        orderCodeInput = view.findViewById(R.id.receive_order_code);
        amountOrderedInput = view.findViewById(R.id.receive_amount_ordered);
        locationInput = view.findViewById(R.id.receive_location);
        amountRemainingInput = view.findViewById(R.id.receive_amount_remaining);
        amountReceivedInput = view.findViewById(R.id.receive_amount_received);
        warehouseCodeInput = view.findViewById(R.id.receive_warehouse);
        completedCheckBox = view.findViewById(R.id.receive_completed);
        printLabelsCheckBox = view.findViewById(R.id.receive_print_labels);
        showCompletedDialog = Boolean.valueOf(true);
        // Scoping the provider to the activity yields the same ItemListViewModel instance that
        // PurchaseOrderListFragment obtains, so both screens work on one view model.
        provider = new ViewModelProvider(requireActivity());
        viewModel = (ItemListViewModel)provider.get(ItemListViewModel.class);
        // Both observers are bound to getViewLifecycleOwner(). The position observer does
        // nothing until this list observer has run.
        viewModel.getItems().observe(getViewLifecycleOwner(), new PurchaseOrderArticleObserver(this, 0));
        viewModel.selectedIndex.observe(getViewLifecycleOwner(), new PurchaseOrderArticleObserver(this, 1));
        // Selecting all on focus lets a newly entered amount replace the current value instead of
        // being appended to it.
        amountReceivedInput.setSelectAllOnFocus(true);
        amountReceivedInput.addTextChangedListener(new InputTextWatcher(1, this));
        completedCheckBox.setOnClickListener(new ArticleClickListener(this, 0));
        printLabelsCheckBox.setOnClickListener(new ArticleClickListener(this, 1));
        return view;
	}
}
