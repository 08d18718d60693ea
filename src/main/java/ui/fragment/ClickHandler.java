/*
 * Implements a single click listener whose action number picks one of seven behaviours. Action 0
 * opens the order date picker. Actions 1, 2, 4 and 5 move an adapter's selected row and redraw the
 * old and new rows. Action 3 hands a holder's position to a consumer. Any other number selects a
 * debtor. target and payload are cast to the types their action expects, so a mismatched
 * combination fails with ClassCastException only when the view is tapped.
 */
package ui.fragment;

import actions.ActionHandler;

import android.view.View;

import app.adapter.SelectableArticleViewHolder;
import app.articles.ArticleAdapter;
import app.debtor.DebtorViewHolder;
import app.list.ArticleViewHolder;
import app.list.CreditorAdapter;
import app.list.CreditorViewHolder;
import app.order.ArticleListFragment;
import app.order.ArticleListObserver;
import app.orderarticles.OrderArticleHolder;
import app.orders.callbacks.ResultConsumer;
import app.ui.OrderGoodViewModel;

import com.google.android.material.datepicker.MaterialDatePicker;

import androidx.fragment.app.FragmentManager;

import callbacks.DebtorListener;

import nl.prinevel.barcodescanner.ui.goods.order.DateHostFragment;
import nl.prinevel.barcodescanner.ui.goods.order.DatePickedListener;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.OrderSelectionListener;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.PickOrderActivity;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Extra object for the action: the view model, a holder, an Order, a ResultConsumer or a
     * Debtor, depending on action.
     */
    public final Object payload;
    public final int action;
    /**
     * The object the action works on, usually an adapter, a holder or the fragment hosting the
     * date field.
     */
    public final Object target;


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DateHostFragment host = (DateHostFragment) target;
                final OrderGoodViewModel viewModel = (OrderGoodViewModel) payload;
                FragmentManager supportFragmentManager = host.requireActivity().getSupportFragmentManager();
                // The picker is shown under this same tag, so while it is open a second tap finds
                // it and does nothing instead of stacking a second dialog.
                if (supportFragmentManager.findFragmentByTag("order_good_date_picker") == null) {
                    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                    builder.setTitleText("Selecteer order datum");
                    // Preselects today as UTC milliseconds, the same unit DatePickedListener later
                    // converts into the date text.
                    builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
                    MaterialDatePicker<Long> picker = builder.build();
                    picker.addOnPositiveButtonClickListener(new DatePickedListener(host, viewModel));
                    picker.show(supportFragmentManager, "order_good_date_picker");
                    return;
                }
                return;
            case 1:
                ArticleAdapter adapter = (ArticleAdapter) target;
                // The previous position is saved so that both the old and the new row are rebound
                // and their highlight is updated.
                int old = adapter.selectedPosition;
                OrderArticleHolder holder = (OrderArticleHolder) this.payload;
                adapter.selectedPosition = holder.getPosition();
                adapter.notifyItemChanged(old);
                adapter.notifyItemChanged(adapter.selectedPosition);
                // indexOf returns -1 when the article is absent from the full list, and that -1 is
                // then passed to selectArticle.
                OrderArticle article = (OrderArticle) adapter.articles.get(adapter.selectedPosition);
                ArticleListFragment articleListFragment = ((ArticleListObserver) adapter.listener).fragment;
                int position = articleListFragment.listAdapter.articles.indexOf(article);
                // Tapping the article that the list fragment already has selected also calls
                // showTab(2) before selectArticle is called again with that position.
                if (position == articleListFragment.listAdapter.selectedPosition) {
                    articleListFragment.viewModel.showTab(2);
                }
                articleListFragment.viewModel.selectArticle(position);
                return;
            case 2:
                app.adapter.OrderViewHolder orderHolder = (app.adapter.OrderViewHolder) target;
                ArticleAdapter orderAdapter = orderHolder.adapter;
                PickOrderActivity activity = ((OrderSelectionListener) orderAdapter.listener).activity;
                Order order = (Order) payload;
                Timber.d("Order: %s", order.toJson());
                // List.indexOf relies on Order.equals and yields -1 when the order is not in the
                // activity's list.
                activity.currentPosition = activity.orders.indexOf(order);
                Timber.d("Position: %s", activity.currentPosition);
                activity.selectOrder(order);
                // Rebinds the previously selected row first. The assignment inside the next call
                // then stores the new position and rebinds that row.
                orderAdapter.notifyItemChanged(orderAdapter.selectedPosition);
                orderAdapter.notifyItemChanged(orderAdapter.selectedPosition = orderHolder.getPosition());
                return;
            case 3:
                SelectableArticleViewHolder articleHolder = (SelectableArticleViewHolder) target;
                // The position comes from the holder's own selectedPosition field, not from
                // getPosition, and is boxed for the consumer.
                Integer selectedPosition = articleHolder.selectedPosition;
                ((ResultConsumer) payload).accept(selectedPosition);
                ArticleAdapter articleAdapter = articleHolder.adapter;
                // Only the adapter's current selected row is rebound; no other row is notified
                // here.
                articleAdapter.notifyItemChanged(articleAdapter.selectedPosition);
                return;
            case 4:
                app.list.ArticleAdapter retourAdapter = (app.list.ArticleAdapter) target;
                // The old selected position is saved and the new one is taken from the holder.
                int oldPosition = retourAdapter.selectedPosition;
                ArticleViewHolder viewHolder = (ArticleViewHolder) payload;
                retourAdapter.selectedPosition = viewHolder.getPosition();
                retourAdapter.notifyItemChanged(oldPosition);
                retourAdapter.notifyItemChanged(retourAdapter.selectedPosition);
                // The selection listener is optional. When it is null the tap only moves the
                // highlight.
                ActionHandler listener = retourAdapter.selectionListener;
                if (listener != null) {
                    listener.run();
                    return;
                }
                return;
            case 5:
                CreditorAdapter creditorAdapter = (CreditorAdapter) target;
                int previousPosition = creditorAdapter.selectedPosition;
                RecyclerView.ViewHolder creditorHolder = (CreditorViewHolder) payload;
                // wasSelected is true only when the tapped row was already selected.
                boolean wasSelected = (creditorAdapter.selectedPosition = creditorHolder.getPosition()) == previousPosition;
                // Example: with row 2 selected, tapping row 2 marks this item view selected, while
                // tapping row 4 makes it false. Both rows are then rebound.
                creditorHolder.itemView.setSelected(wasSelected);
                creditorAdapter.notifyItemChanged(previousPosition);
                creditorAdapter.notifyItemChanged(creditorAdapter.selectedPosition);
                // Unlike action 4, the creditor listener is called without a null check on every
                // tap, after both rows have been redrawn.
                creditorAdapter.listener.run();
                return;
            default:
                // Every action number outside 0 to 5 ends here, so target must be a
                // DebtorViewHolder whose adapter's listener is a DebtorListener.
                Object debtorListener = ((DebtorViewHolder) target).adapter.listener;
                Debtor debtor = (Debtor) payload;
                ((DebtorListener) debtorListener).onDebtorSelected(debtor);
                return;
        }
    }

    public ClickHandler(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }
}
