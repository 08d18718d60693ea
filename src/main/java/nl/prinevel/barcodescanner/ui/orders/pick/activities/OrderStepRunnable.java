/*
 * Runs one step of the order picking flow on a ProcessOrderActivity, chosen by the action code
 * given at construction. Most steps read a boolean flag from the activity's JSON settings. They
 * then either act on the activity directly or show a dialog whose buttons are PickDialogListener
 * instances carrying the next action code for the same activity. A settings read that throws
 * JSONException is logged and handled as if the flag were off. The default action instead expects
 * a BackPressedCallback and finishes the activity that owns it.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import org.json.JSONException;

import timber.log.Timber;

import dialogs.DialogHelper;

import navigation.BackPressedCallback;

import nl.prinevel.barcodescanner.R;

public final class OrderStepRunnable implements Runnable {
    public final int action;
    public final Object target;

    public OrderStepRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                // Stays false when the setting cannot be read, so a failed read leads to the
                // packing-slip-off notice.
                boolean printEnabled = false;
                try {
                    printEnabled = activity.settings.getBoolean("PakbonAfdrukkenEnabled");
                } catch (JSONException e) {
                    Timber.e(e, "Error in handlePackingSlip");
                }
                if (printEnabled) {
                    // Confirm posts the packing slip (action 1); cancel only clears actionInProgress
                    // (action 2).
                    DialogHelper.showDialog(Boolean.FALSE, activity, R.string.pick_packing_slip_title, R.string.pick_packing_slip_question, R.string.pick_packing_slip_yes, R.string.pick_packing_slip_no, new PickDialogListener(1, activity), new PickDialogListener(2, activity));
                    return;
                } else {
                    // OK on this notice uses action 8, which only clears actionInProgress.
                    DialogHelper.showDialog(Boolean.TRUE, activity, R.string.pick_packing_slip_off_title, R.string.pick_packing_slip_off_message, R.string.dialog_ok, new PickDialogListener(8, activity));
                    return;
                }
            }
            case 1: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                try {
                    if (activity.settings.getBoolean("RegelsToevoegen")) {
                        activity.addNewArticleLine();
                    } else {
                        DialogHelper.showDialog(Boolean.TRUE, activity, R.string.pick_add_line_not_allowed_title, R.string.pick_add_line_not_allowed_message, R.string.dialog_ok, new PickDialogListener(9, activity));
                    }
                } catch (JSONException e) {
                    Timber.e(e, "Error in handleAddOrder");
                    // A failed read of RegelsToevoegen gets the same refusal dialog as a false
                    // value, so no line is added.
                    DialogHelper.showDialog(Boolean.TRUE, activity, R.string.pick_add_line_not_allowed_title, R.string.pick_add_line_not_allowed_message, R.string.dialog_ok, new PickDialogListener(9, activity));
                }
                break;
            }
            case 2: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                // Both the activity's SSCC switch and the order's own SSCC flag must be set. Yes
                // then prints the dispatch unit label (action 3), and no clears actionInProgress
                // (action 4).
                if (activity.ssccEnabled && activity.order.getSsccOrder()) {
                    DialogHelper.showDialog(Boolean.FALSE, activity, R.string.sscc_label_title, R.string.pick_sscc_label_question, R.string.all_yes, R.string.all_no, new PickDialogListener(3, activity), new PickDialogListener(4, activity));
                    break;
                } else {
                    try {
                        if (activity.settings.getBoolean("WerkenMetExpeditiegegevens")) {
                            activity.openExpedition();
                            break;
                        }
                    } catch (JSONException e) {
                        Timber.e(e, "Error in handleDispatcher");
                    }
                    // Reached when WerkenMetExpeditiegegevens is false or unreadable; OK clears
                    // actionInProgress (action 5).
                    DialogHelper.showDialog(Boolean.FALSE, activity, R.string.notice_title, R.string.pick_no_dispatch_details_message, R.string.dialog_ok, new PickDialogListener(5, activity));
                    break;
                }
            }
            case 3: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                // When dispatch details are not shown, the order is marked pendingFinish and
                // openExpedition is called without asking. Otherwise yes runs the completeness
                // check of action 6 and no clears actionInProgress (action 7).
                if (!activity.showDispatchDetails) {
                    activity.pendingFinish = true;
                    activity.openExpedition();
                    break;
                } else {
                    DialogHelper.showDialog(Boolean.FALSE, activity, R.string.pick_finish_title, R.string.pick_finish_question, R.string.pick_finish_yes, R.string.pick_finish_no, new PickDialogListener(6, activity), new PickDialogListener(7, activity));
                    break;
                }
            }
            case 4:
                ProcessOrderActivity.pickAll((ProcessOrderActivity) this.target);
                break;
            case 5: {
                ((ProcessOrderActivity) this.target).finish();
                break;
            }
            // The target here is a BackPressedCallback rather than the activity; its owner must be
            // a ProcessOrderActivity or the cast throws.
            default:
                ((ProcessOrderActivity) ((BackPressedCallback) this.target).owner).finish();
                break;
        }
    }
}
