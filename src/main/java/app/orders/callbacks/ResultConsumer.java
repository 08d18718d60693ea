/*
 * Consumer that delivers an asynchronous result to one of two screens' view models. Kind 0 appends
 * a list of items to the details screen's item list and selects the first entry. Kind 1 sets an
 * over-pick warning on the scanner view model, selects the given index and moves to page 1.
 */
package app.orders.callbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import app.scanner.ProcessOrderListFragment;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ScannerViewModel;
import app.viewmodel.ItemListViewModel;

/**
 * kind decides how result and target are cast: 0 expects a List and the details activity, 1 an
 * Integer and the stock fragment.
 */
public final class ResultConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object result) {
        switch(this.kind) {
            case 0:
                List results = (List)result;
                PurchaseOrderDetailsActivity activity = (PurchaseOrderDetailsActivity)this.target;
                ArrayList previousList = (ArrayList)activity.purchaseOrderViewModel.getItems().getValue();
                // An unset list starts empty, so the first batch becomes the whole list. Later
                // batches are appended rather than replacing it, and setValue republishes the same
                // list object to observers.
                if (previousList == null) {
                    previousList = new ArrayList<>();
                }

                previousList.addAll(results);
                activity.purchaseOrderViewModel.getItems().setValue(previousList);
                ItemListViewModel itemListViewModel = activity.purchaseOrderViewModel;
                itemListViewModel.selectedIndex.setValue(0);
                return;
            case 1:
                Integer selection = (Integer)result;
                ProcessOrderListFragment fragment = (ProcessOrderListFragment)this.target;
                ScannerViewModel scannerViewModel = fragment.viewModel;
                scannerViewModel.overPickWarning.setValue(true);
                fragment.viewModel.selectIndex(selection);
                fragment.viewModel.setPage(1);
                return;
        }
    }
}
