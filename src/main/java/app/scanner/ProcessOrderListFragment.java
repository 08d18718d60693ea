/*
 * Binds the order article list to the ScannerViewModel shared across the activity. onCreateView
 * inflates the layout, checks that its required views exist and keeps only the RecyclerView.
 * onViewCreated builds the adapter, registers one ProcessOrderListObserver per LiveData and sets
 * the first selection. Those observers read the fragment's public adapter, recyclerView and
 * viewModel fields directly, so these fields must stay set while the view lifecycle is active.
 * onDestroyView clears the view-bound fields again, and onStop rebinds the rows while the adapter
 * still exists.
 */
package app.scanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import nl.prinevel.barcodescanner.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ScanFragment;

import app.orders.callbacks.ResultConsumer;

import nl.prinevel.barcodescanner.ui.orders.pick.activities.ScannerViewModel;

import app.articles.ArticleAdapter;

import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.viewbinding.ViewBindings;

/**
 * Shows the article list and keeps its selection and scroll position in step with the shared
 * ScannerViewModel.
 */
public class ProcessOrderListFragment extends ScanFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. The observers scroll and select through
     * it.
     */
    public RecyclerView recyclerView;
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view and is
     * shared with other fragments of the same activity.
     */
    public ScannerViewModel viewModel;
    public ArticleAdapter adapter;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parent, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_process_order_list, parent, false);
        // Holds the id of the view being looked up, for the error message if it is missing
        int missingId = R.id.line_amount;
        // Same lookup pattern as the edit screen: missingId names the first absent view. Only the
        // RecyclerView is kept.
        if (ViewBindings.findChildViewById(view, R.id.line_amount) != null) {
            missingId = R.id.line_title;
            if (ViewBindings.findChildViewById(view, R.id.line_title) != null) {
                missingId = R.id.list_header;
                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.list_header) != null) {
                    missingId = R.id.line_code;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.line_code) != null) {
                        missingId = R.id.item_list;
                        final RecyclerView list = ViewBindings.findChildViewById(view, R.id.item_list);
                        if (list != null) {
                            // The cast requires the layout root to be a ConstraintLayout. Any
                            // other root throws ClassCastException here.
                            final ConstraintLayout layout = (ConstraintLayout) view;
                            recyclerView = list;
                            return layout;
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(missingId);
        // A missing view makes creation of this fragment's view fail. For example, when item_list
        // is absent but the other four views exist, the message ends with the resource name of
        // item_list.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(ScannerViewModel.class);
        // The adapter is created per view, because onDestroyView drops it together with the
        // RecyclerView.
        adapter = new ArticleAdapter(5, new ResultConsumer(1, this));
        // LiveData delivers values only once the view lifecycle is started, which happens after
        // onViewCreated returns. So the adapter and layout manager set below are still in place
        // before the first callback.
        viewModel.articles.observe(getViewLifecycleOwner(), new ProcessOrderListObserver(this, 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        viewModel.changedPosition.observe(getViewLifecycleOwner(), new ProcessOrderListObserver(this, 1));
        viewModel.refresh.observe(getViewLifecycleOwner(), new ProcessOrderListObserver(this, 2));
        viewModel.selectedPosition.observe(getViewLifecycleOwner(), new ProcessOrderListObserver(this, 3));
        viewModel.page.observe(getViewLifecycleOwner(), new ProcessOrderListObserver(this, 4));
        // The initial selection falls back to 0 when currentPosition() returns -1.
        adapter.setSelection(viewModel.getSelectedIndex() == -1 ? 0 : viewModel.getSelectedIndex());
        final var divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // The divider is added once per created view. Each onCreateView inflates a new
        // RecyclerView, so dividers do not pile up.
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detach the adapter before dropping the reference so the adapter and its items are not
        // held by the view.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
    }

    @Override
    public final void onStop() {
        // adapter is null after onDestroyView, so this call is skipped once the view is gone.
        if (adapter != null) adapter.notifyDataSetChanged();
        super.onStop();
    }
}
