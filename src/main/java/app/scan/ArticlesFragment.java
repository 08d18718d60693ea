/*
 * Shows the articles of the activity-scoped RetourViewModel in a vertical list. onCreateView
 * inflates the layout and checks each required child view in turn. Only when all are present does
 * it create the binding and obtain the view model. onViewCreated relies on both fields, so it must
 * follow a successful onCreateView. It builds an ArticleAdapter, sets its listeners and observes
 * the articles LiveData with the view's lifecycle, passing the adapter to the observer.
 */
package app.scan;

import actions.ActionHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ArticleAdapter;

import app.net.ActivityResultListener;
import app.net.UiUpdateListener;

import app.retour.RetourViewModel;

import app.ui.base.ScanFragment;

import diff.ListItemDiff;
import nl.prinevel.barcodescanner.R;

import androidx.lifecycle.ViewModelProvider;

import nl.prinevel.barcodescanner.databinding.FragmentRetourListBinding;

import androidx.viewbinding.ViewBindings;

/**
 * Screen listing the scanned articles in a {@link RecyclerView}
 * backed by an {@link ArticleAdapter}.
 */
public class ArticlesFragment extends ScanFragment {
    public FragmentRetourListBinding binding;
    public RetourViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_retour_list, container, false);
        // missingId always holds the view being checked, so the exception below names the first
        // absent one; a layout with a header but no item_list reports item_list.
        int missingId = R.id.list_header;
        LinearLayout header = ViewBindings.findChildViewById(contentView, R.id.list_header);
        if (header != null) {
            missingId = R.id.item_list;
            RecyclerView articlesList = ViewBindings.findChildViewById(contentView, R.id.item_list);
            if (articlesList != null) {
                missingId = R.id.amount_field;
                // amount_field, article_column and name_column are only checked for presence; the
                // binding keeps just the root and the list.
                if (ViewBindings.findChildViewById(contentView, R.id.amount_field) != null) {
                    missingId = R.id.article_column;
                    if (ViewBindings.findChildViewById(contentView, R.id.article_column) != null) {
                        missingId = R.id.name_column;
                        if (ViewBindings.findChildViewById(contentView, R.id.name_column) != null) {
                            binding = new FragmentRetourListBinding((ConstraintLayout) contentView, articlesList);
                            // Scoped to the activity, so fragments that obtain RetourViewModel the
                            // same way share this instance and its articles.
                            viewModel = new ViewModelProvider(requireActivity()).get(RetourViewModel.class);
                            return binding.root;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns the id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = binding.recyclerView;
        requireContext();
        // A LinearLayoutManager lays the rows out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        ListItemDiff itemDiff = new ListItemDiff();
        ArticleAdapter articleAdapter = new ArticleAdapter(itemDiff);
        articleAdapter.selectedPosition = 0;
        articleAdapter.removeListener = new UiUpdateListener(7, this);
        // The selection listener receives both this fragment and the adapter.
        articleAdapter.selectionListener = new ActionHandler(this, 2, articleAdapter);
        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // if the fragment object lives on.
        viewModel.articles.observe(getViewLifecycleOwner(), new ActivityResultListener(this, 4, articleAdapter));
    }
}
