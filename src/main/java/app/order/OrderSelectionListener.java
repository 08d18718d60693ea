/*
 * Handles selections from two different spinners, chosen by kind. Kind 0 serves the order-type
 * spinner of OrderEntryFragment: it records the chosen type in the fragment and the shared view
 * model. For a prefilled order with articles it also retypes the order, negates amounts when the
 * order becomes a return order, and reprices the articles. Any other kind serves
 * DispatcherActivity, storing the chosen dispatcher's code and name.
 */
package app.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import app.dispatch.DispatcherOption;

import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.DispatcherActivity;

/**
 * One listener class serves two kinds of target. kind picks which, and target must be the
 * matching type or the cast throws ClassCastException.
 */
public final class OrderSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public OrderSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView parent) {
        // No kind reacts to an empty selection, so the previous type or dispatcher stays in place.
        switch (this.kind) {
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                OrderEntryFragment fragment = (OrderEntryFragment) this.target;
                // position indexes orderTypes, the same list the spinner adapter was built from.
                fragment.orderType = (String) fragment.orderTypes.get(position);
                fragment.viewModel.orderType.setValue(fragment.orderType);
                // The order is retyped only when articles are present, the order was prefilled and
                // fragment.order is non-null; otherwise only orderType and the view model change.
                if (!fragment.orderArticles.isEmpty() && Boolean.TRUE.equals(fragment.prefilled)) {
                    Order order = fragment.order;
                    if (order != null) {
                        order.setType(fragment.orderType);
                        fragment.viewModel.orderType.setValue(fragment.orderType);
                        if (fragment.orderType.equals("Retourorder")) {
                            // These are the articles held in viewModel.articles, changed in place,
                            // not fragment.orderArticles.
                            ArrayList<OrderArticle> retourArticles = (ArrayList) fragment.viewModel.articles.getValue();
                            if (retourArticles == null) {
                                Toast.makeText(fragment.requireContext(), "Er is een fout opgetreden bij het omzetten naar een retourorder", Toast.LENGTH_LONG).show();
                            } else {
                                // Return orders carry negative amounts
                                for (OrderArticle article : retourArticles) {
                                    int amount = article.getAmountOrdered();
                                    // Only positive amounts flip: 3 becomes -3 for both the
                                    // ordered and the after-delivery amount, while 0 or a negative
                                    // amount is kept, so selecting Retourorder again does not flip
                                    // them back.
                                    if (amount > 0) {
                                        article.setAmountOrdered(-amount);
                                        article.setAmountAfterDelivery(-amount);
                                    }
                                }
                            }
                        }
                        // Reached for every type, not just Retourorder.
                        fragment.updateArticlePrices();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The adapter's items must be DispatcherOption objects; the name is both stored
                // and shown in referenceInput.
                DispatcherOption selected = (DispatcherOption) parent.getAdapter().getItem(position);
                String code = selected.code;
                DispatcherActivity dispatcherActivity = (DispatcherActivity) this.target;
                dispatcherActivity.dispatcherCode = code;
                String name = selected.name;
                dispatcherActivity.dispatcherName = name;
                dispatcherActivity.referenceInput.setText(name);
                return;
        }
    }

    private final void onAdapterIdle(AdapterView adapterView) {
    }

    private final void onSpinnerIdle(AdapterView adapterView) {
    }

    private final void onListIdle(AdapterView adapterView) {
    }
}
