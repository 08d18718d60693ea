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

/**
 * Edits one purchase order article at a time. Article data and the selected position both arrive
 * from the view model.
 */
public class ArticleDetailFragment extends ScanFragment
{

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
	public int selectedPosition;
	public ItemListViewModel viewModel;

	public ArticleDetailFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState)
	{
		View view;
		ViewModelProvider owner;
		view = inflater.inflate(0x7f0b0062, viewgroup, false);
        purchaseOrderNumberInput = (EditText)view.findViewById(0x7f080299);
        articleNumberInput = (EditText)view.findViewById(0x7f080295);
        articleDescriptionInput = (EditText)view.findViewById(0x7f080296);
        orderCodeInput = (EditText)view.findViewById(0x7f080298);
        amountOrderedInput = (EditText)view.findViewById(0x7f080292);
        locationInput = (EditText)view.findViewById(0x7f080297);
        amountRemainingInput = (EditText)view.findViewById(0x7f080294);
        amountReceivedInput = (EditText)view.findViewById(0x7f080293);
        warehouseCodeInput = (EditText)view.findViewById(0x7f08029a);
        completedCheckBox = (CheckBox)view.findViewById(0x7f08028d);
        printLabelsCheckBox = (CheckBox)view.findViewById(0x7f08028e);
        // Every view is looked up before any observer is registered, because the observers write
        // into these fields.
        showCompletedDialog = Boolean.valueOf(true);
        owner = new ViewModelProvider(requireActivity());
        viewModel = (ItemListViewModel)owner.get(ItemListViewModel.class);
        // Both observers are bound to the lifecycle owner from o(). The position observer does
        // nothing until this list observer has run.
        viewModel.getItems().observe(getViewLifecycleOwner(), new PurchaseOrderArticleObserver(this, 0));
        viewModel.selectedIndex.observe(getViewLifecycleOwner(), new PurchaseOrderArticleObserver(this, 1));
        amountReceivedInput.setSelectAllOnFocus(true);
        // The watcher also fires when the position observer sets the amount programmatically.
        amountReceivedInput.addTextChangedListener(new InputTextWatcher(1, this));
        // Click listeners are used so that programmatic setChecked calls in the position observer
        // do not trigger them.
        completedCheckBox.setOnClickListener(new ArticleClickListener(this, 0));
        printLabelsCheckBox.setOnClickListener(new ArticleClickListener(this, 1));
        return view;
	}
}
