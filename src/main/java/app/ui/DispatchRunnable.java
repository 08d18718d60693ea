/*
 * Runs one small UI follow-up chosen by taskType, casting target to the type that task needs; it
 * is typically posted to a view, so it runs in a later message. The tasks reload or search
 * screens, finish activities, move focus, show the keyboard, scroll, refresh the options menu or
 * show a confirm dialog. Any taskType without a case, including 0, runs target as a Runnable while
 * a static flag is set. The taskType and target type must match, or the cast throws.
 */
package app.ui;


import app.orders.callbacks.ReceiveGoodTextWatcher;





import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.MappedByteBuffer;
import java.util.Iterator;

import app.callbacks.ActivityHolder;
import app.ui.ConfirmDialogListener;

import androidx.activity.ComponentActivity;

import dialogs.DialogHelper;




import app.pricing.PriceAgreementHelper;


import app.util.ResponseParser;
import androidx.core.content.ContextCompat;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

public final class DispatchRunnable implements Runnable {
    /**
     * Values with no case, such as 0, 9 or 11, fall to the default Runnable branch.
     */
    public final int taskType;
    public final Object target;

    public DispatchRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 1:
                // The barcode comes from a static field on ScannedArticle, not from target; it is
                // loaded and then the first tab is shown.
                String articleBarcode = ScannedArticle.articleBarcode;
                ArticleInformationActivity articleInformation = (ArticleInformationActivity)target;
                articleInformation.loadArticle(articleBarcode, true);
                articleInformation.viewModel.setTab(0);
                return;
            case 2:
                OrderGoodActivity orderGood = (OrderGoodActivity)target;
                    orderGood.finish();
                return;
            case 3:
                // Task 3 reaches the activity through an ActivityHolder's activity field rather
                // than receiving the activity itself.
                OrderGoodActivity heldOrderGood = (OrderGoodActivity)((ActivityHolder)target).activity;
                heldOrderGood.finish();
                return;
            case 4:
                View view = (View) target;
                // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than an
                // explicit one by the user.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 5:
                PurchaseOrderDetailsActivity purchaseOrderDetails = (PurchaseOrderDetailsActivity) target;
                purchaseOrderDetails.applyScannedAmount();
                return;
            // Tasks 6 and 7 share one path: both run searchOrders on the watcher's activity.
            case 6: case 7:
                ReceiveGoodTextWatcher watcher = (ReceiveGoodTextWatcher)target;
                watcher.activity.searchOrders();
                return;
            case 8:
                UpdateLocationActivity location = (UpdateLocationActivity) target;
                String scannedBarcode = ScannedArticle.articleBarcode;
                // The barcode is written, focused and fully selected so the next typed input
                // replaces it, and then loadLocation runs with a null argument.
                location.barcodeInput.setText(scannedBarcode);
                location.barcodeInput.requestFocus();
                location.barcodeInput.selectAll();
                location.loadLocation(null);
                return;
            case 10:
                InsertOrderActivity insertOrder = (InsertOrderActivity)target;
                // The dialog uses fixed title, message and button strings, and a
                // ConfirmDialogListener of type 4 bound to the same activity handles its answer.
                DialogHelper.showDialog(Boolean.FALSE, insertOrder, R.string.confirm_question_title, R.string.order_saved_message, R.string.order_saved_button, new ConfirmDialogListener(4, insertOrder));
                return;
            case 13:
                TextInputLayout layout = (TextInputLayout) target;
                layout.getEditText().requestLayout();
                return;
            case 14:
                ((ScrollView) target).fullScroll(View.FOCUS_DOWN);
                return;
            case 16:
                ComponentActivity activity = (ComponentActivity) target;
                // Makes the activity rebuild its options menu.
                activity.invalidateOptionsMenu();
                return;
            case 22:
                EditText editText = (EditText)target;
                editText.requestFocus();
                // Focus is requested first and the keyboard request is posted as task 4, so it
                // runs in a later message after the field has taken focus.
                editText.post(new DispatchRunnable(4, editText));
                return;
            case 24:
                SearchDebtorActivity searchDebtor = (SearchDebtorActivity)target;
                searchDebtor.searchDebtors();
                return;
            case 25:
                InterneBoekingActivity interneBoeking = (InterneBoekingActivity) target;
                interneBoeking.loadStock();
                return;
            case 26:
                MoveStockActivity moveStock = (MoveStockActivity)target;
                moveStock.processScannedArticle();
                return;
            case 27:
                UpdateStockActivity updateStock = (UpdateStockActivity) target;
                updateStock.loadStock();
                return;
            default:
                // The static searching flag is true only while target.run() executes and is
                // cleared once it returns.
                PriceAgreementHelper.searching = true;
                ((Runnable) target).run();
                PriceAgreementHelper.searching = false;
        }
    }
}
