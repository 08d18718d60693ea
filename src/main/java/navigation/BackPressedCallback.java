/*
 * Replaces the default back action with a choice made once by kind and applied on every back
 * press. owner is cast to the screen class that belongs to that kind, so kind and owner must be
 * constructed to match or the cast throws. The confirmations are non-cancelable two-button dialogs
 * whose listeners are built with numeric kinds of their own.
 */
package navigation;

import androidx.activity.OnBackPressedCallback;

import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.OrderStepRunnable;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.PickDialogListener;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

import app.barcode.ActivityDialogClickListener;
import app.ui.DispatchRunnable;
import app.ui.ConfirmDialogListener;

/**
 * Back-button handler of a screen; kind picks the screen. Kind 3 is ProcessOrderActivity: like its
 * home button, back asks before leaving unsaved picks (yes finishes through OrderStepRunnable's
 * default step, which reads owner), unless a label print was requested. Kind 0 is
 * OrderGoodActivity and kind 2 RetourActivity; each asks like its home button does. Other kinds
 * finish owner.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public BackPressedCallback(Object owner, int kind) {
        // true enables the callback at once, so it intercepts back presses from the moment it is
        // registered.
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.kind) {
            case 3: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.owner;
                if (!activity.printRequested) {
                    // Boolean.FALSE keeps the question open until a button is pressed; back and
                    // outside taps do not dismiss it.
                    DialogHelper.showDialog(Boolean.FALSE, activity, R.string.dialog_exit_title,
                            R.string.dialog_not_saved_exit_warning, R.string.dialog_button_yes, R.string.dialog_button_no,
                            new PickDialogListener(15, new OrderStepRunnable(6, this)), new ActivityDialogClickListener(14));
                } else {
                    activity.finish();
                }
                return;
            }
            case 0: {
                OrderGoodActivity activity = (OrderGoodActivity) this.owner;
                // With lines in the order, leaving asks for confirmation first.
                if (activity.orderDetails != null && !activity.orderDetails.isEmpty()) {
                    // The literal false autoboxes to Boolean.FALSE, so this dialog can't be
                    // cancelled either.
                    DialogHelper.showDialog(false, activity, R.string.back_warning_title,
                            R.string.back_warning_message, R.string.label_continue, R.string.label_cancel,
                            new ConfirmDialogListener(0, new DispatchRunnable(2, activity)),
                            new ActivityDialogClickListener(1));
                } else {
                    // A null orderDetails counts as empty, so the screen closes without a dialog.
                    activity.finish();
                }
                return;
            }
            case 2:
                ((RetourActivity) this.owner).handleBackNavigation();
                return;
            default:
                ((android.app.Activity) this.owner).finish();
                return;
        }
    }
}
