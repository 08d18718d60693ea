/*
 * Handles row clicks for several list screens with one listener, where actionType picks the
 * behaviour. 0 selects a warehouse stock row, 1 and 3 move the highlight in an ArticleAdapter and
 * update the owning fragment's view model, 2 toggles a purchase order's selection, and any other
 * value opens orders for a creditor. target, holder and item are untyped and cast per case, so
 * each creator must pass the types its actionType expects or the click throws ClassCastException.
 */
package app.receive.adapter;

import app.articles.ArticleAdapter;
import app.adapter.ItemViewHolder;

import nl.prinevel.barcodescanner.ui.goods.order.ItemListFragment;
import nl.prinevel.barcodescanner.ui.goods.order.ItemListObserver;

import app.orders.adapter.ArticleViewHolder;
import app.orders.adapter.DetailViewHolder;
import app.orders.adapter.PurchaseOrderAdapter;
import app.orders.adapter.PurchaseOrderViewHolder;
import app.orders.callbacks.CreditorDialogClickListener;
import app.orders.callbacks.CreditorOrdersHandler;
import app.orders.callbacks.ReceiveGoodCallback;
import app.orders.ui.ArticleListObserver;
import app.orders.ui.PurchaseOrderListFragment;
import app.stock.ui.ListObserver;
import app.stock.ui.ArticleWarehousesFragment;

import dialogs.DialogHelper;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.WarehouseStock;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The roles differ per case: case 0 takes the view holder as target, while cases 1 and 3 take
     * the adapter as target and the view holder as holder.
     */
    public final Object item;
    public final Object target;
    public final int actionType;
    public final Object holder;


        public ActionClickListener(Object target, Object holder, Object item, int actionType) {
            this.actionType = actionType;
            this.target = target;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public final void onClick(View v) {
            int i;
            switch (this.actionType) {
                case 0: {
                    WarehouseStockViewHolder viewHolder = (WarehouseStockViewHolder)this.target;
                    ListObserver listObserver = (ListObserver) holder;
                    ArticleWarehousesFragment fragment = listObserver.owner;
                    ArrayList stocks = (ArrayList) fragment.viewModel.stocks.getValue();
                    // Both indices refer to the view model's stocks list, so clicking the row that
                    // is already selected switches to tab 2 instead of reselecting it.
                    int index = stocks.indexOf((WarehouseStock) this.item);
                    int defaultIndex = ((Integer) fragment.viewModel.selectedWarehouse.getValue()).intValue();
                    if (index == defaultIndex){
                        fragment.viewModel.setTab(2);
                    }else{
                        fragment.viewModel.selectedWarehouse.setValue(index);
                    }

                    // selectedIndex is the value cached by the adapter's last bind, so this
                    // redraws the row that was highlighted before the click.
                    viewHolder.adapter.notifyItemChanged(viewHolder.adapter.selectedIndex);
                    return;
                }

                case 1: {
                // The old position is saved before it is overwritten, so both the previously and
                // the newly highlighted rows are rebound.
                i = ((ArticleAdapter) this.target).selectedPosition;
                ArticleAdapter adapter = (ArticleAdapter) this.target;
                adapter.selectedPosition = ((ItemViewHolder)holder).getPosition();
                adapter.notifyItemChanged(i);
                adapter.notifyItemChanged(adapter.selectedPosition);
                ItemListFragment fragment = ((ItemListObserver)adapter.listener).fragment;
                // setCount receives the detail's index in the orders list, not its adapter
                // position, whether or not tab 1 is shown.
                int orderIndex = ((ArrayList) fragment.viewModel.orders.getValue()).indexOf((PurchaseOrderDetail) this.item);
                if (orderIndex == fragment.adapter.selectedPosition) {
                    fragment.viewModel.showTab(1);
                }

                fragment.viewModel.setCount(orderIndex);
                return;
                }
            case 2: {
                PurchaseOrderViewHolder purchaseOrderViewHolder  = (PurchaseOrderViewHolder)this.target;
                ArrayList selectedOrderNumbers = ((CreditorOrdersHandler) holder).activity.orders;
                PurchaseOrder order = (PurchaseOrder) this.item;
                // Order numbers are toggled by equality: one click adds a missing number and the
                // next click removes it.
                if (selectedOrderNumbers.contains(order.getOrderNumber())) {
                    selectedOrderNumbers.remove(order.getOrderNumber());
                } else {
                    selectedOrderNumbers.add(order.getOrderNumber());
                }
                i = purchaseOrderViewHolder.getPosition();
                // -1 is RecyclerView.NO_POSITION, the value when the holder has no current
                // position; the order-number toggle above still happens in that case.
                if (i != -1) {
                    PurchaseOrderAdapter adapter = purchaseOrderViewHolder.adapter;
                    ArrayList selectedPositions = adapter.checkedPositions;
                    if (selectedPositions.contains(i)) {
                        // remove(i) with an int would remove by index, so indexOf first finds
                        // where the boxed position is stored. With checkedPositions [5, 2] and i =
                        // 2, the element at index 1 is removed.
                        selectedPositions.remove(selectedPositions.indexOf(i));
                    } else {
                        selectedPositions.add(i);
                    }
                    adapter.notifyItemChanged(i);
                }

                return;
            }
            case 3: {
                ArticleAdapter articleAdapter = ((ArticleAdapter) target);
                int previousPosition = articleAdapter.selectedPosition;
                articleAdapter.selectedPosition = ((DetailViewHolder)this.holder).getPosition();
                articleAdapter.notifyItemChanged(previousPosition);
                articleAdapter.notifyItemChanged(articleAdapter.selectedPosition);
                PurchaseOrderListFragment purchaseOrderListFragment = ((ArticleListObserver) articleAdapter.listener).fragment;
                int articleIndex = purchaseOrderListFragment.adapter.articles.indexOf((PurchaseOrderArticle) this.item);
                // progress is set only when the article's index matches the list adapter's
                // selection, while selectedIndex is set on every click.
                if (articleIndex == purchaseOrderListFragment.adapter.selectedPosition) {
                    purchaseOrderListFragment.viewModel.progress.setValue(true);
                }

                purchaseOrderListFragment.viewModel.selectedIndex.setValue(articleIndex);
                return;
            }
            default : {
                ArticleViewHolder target = ((ArticleViewHolder) this.target);
                ReceiveGoodCallback receiveGoodCallback = (ReceiveGoodCallback)holder;
                ReceiveGoodActivity activity = receiveGoodCallback.activity;
                Creditor creditor;
                creditor = (Creditor)this.item;

                // parseInt throws NumberFormatException for a non-numeric count. A count of 3
                // shows the choice dialog, while 1 or 0 goes straight to the details screen.
                if (Integer.parseInt(creditor.getNumberOfOpenPurchaseOrders()) > 1) {
                    DialogHelper.showDialog(false, activity,
                            R.string.receive_choose_orders_title,
                            R.string.receive_choose_orders_message,
                            R.string.receive_choose_orders_yes,
                            R.string.receive_choose_orders_no,
                            new CreditorDialogClickListener(activity, creditor, 0),
                            new CreditorDialogClickListener(activity, creditor, 1));
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), PurchaseOrderDetailsActivity.class);
                    intent.putExtra("Get all orders?", "Yes");
                    intent.putExtra("creditorNumber", creditor.getNumber());
                    intent.putExtra("creditorName", creditor.getName());
                    // Copied from the intent that started the current activity, so the details
                    // screen gets the same value.
                    intent.putExtra("OpenScreenAPISettings", activity.getIntent().getStringExtra("OpenScreenAPISettings"));

                    activity.startActivity(intent);
                }


                if (target.getPosition() != -1) {
                    target.adapter.notifyItemChanged(target.adapter.selectedPosition);
                    // The assignment inside the call updates selectedPosition and then notifies
                    // the new row, after the line above redrew the old one.
                    target.adapter.notifyItemChanged(target.adapter.selectedPosition = target.getPosition());
                }
                return;
            }
        }
    }
}
