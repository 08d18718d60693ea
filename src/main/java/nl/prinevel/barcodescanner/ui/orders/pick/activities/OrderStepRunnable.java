package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import org.json.JSONException;

import timber.log.Timber;

import dialogs.DialogHelper;

import navigation.BackPressedCallback;

/**
 * Steps of the order flow, selected by `action`, which open dialogs whose buttons are
 * PickDialogListener actions.
 */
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
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                boolean printEnabled = false;
                // If reading "PakbonAfdrukkenEnabled" throws, the error is logged and printing is
                // treated as disabled.
                try {
                    printEnabled = activity.settings.getBoolean("PakbonAfdrukkenEnabled");
                } catch (JSONException e) {
                    Timber.e(e, "Error in handlePackingSlip", new Object[0]);
                }
                if (printEnabled) {
                    // Confirm posts the packing slip (action 1); cancel only clears dialogOpen
                    // (action 2).
                    DialogHelper.showConfirmDialog(Boolean.FALSE, activity, 2131755448, 2131755447, 2131755449, 2131755446, new PickDialogListener(1, activity), new PickDialogListener(2, activity));
                    return;
                } else {
                    DialogHelper.showMessageDialog(Boolean.TRUE, activity, 2131755451, 2131755450, 2131755385, new PickDialogListener(8, activity));
                    return;
                }
            }
            case 1: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                try {
                    if (activity.settings.getBoolean("RegelsToevoegen")) {
                        activity.addNewArticleLine();
                    } else {
                        DialogHelper.showMessageDialog(Boolean.TRUE, activity, 2131755439, 2131755438, 2131755385, new PickDialogListener(9, activity));
                    }
                } catch (JSONException e) {
                    Timber.e(e, "Error in handleAddOrder", new Object[0]);
                    DialogHelper.showMessageDialog(Boolean.TRUE, activity, 2131755439, 2131755438, 2131755385, new PickDialogListener(9, activity));
                }
                break;
            }
            case 2: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                // SSCC orders need confirmation, which leads to dispatchPackage (action 3).
                // Otherwise the expedition screen opens only when "WerkenMetExpeditiegegevens" is
                // true; false or unreadable falls through to the message dialog.
                if (activity.ssccEnabled && activity.order.getSsccOrder()) {
                    DialogHelper.showConfirmDialog(Boolean.FALSE, activity, 2131755081, 2131755494, 2131755119, 2131755118, new PickDialogListener(3, activity), new PickDialogListener(4, activity));
                    break;
                } else {
                    try {
                        if (activity.settings.getBoolean("WerkenMetExpeditiegegevens")) {
                            activity.openExpedition();
                            break;
                        }
                    } catch (JSONException e) {
                        Timber.e(e, "Error in handleDispatcher", new Object[0]);
                    }
                    DialogHelper.showMessageDialog(Boolean.FALSE, activity, 2131755082, 2131755482, 2131755385, new PickDialogListener(5, activity));
                    break;
                }
            }
            case 3: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                if (!activity.showDispatchDetails) {
                    // pendingFinish is set before openExpedition runs.
                    activity.pendingFinish = true;
                    activity.openExpedition();
                    break;
                } else {
                    // Confirm runs the completeness check (action 6).
                    DialogHelper.showConfirmDialog(Boolean.FALSE, activity, 2131755460, 2131755459, 2131755458, 2131755457, new PickDialogListener(6, activity), new PickDialogListener(7, activity));
                    break;
                }
            }
            case 4:
                ProcessOrderActivity.pickAll((ProcessOrderActivity) this.target);
                break;
            case 5: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ((ProcessOrderActivity) this.target).finish();
                break;
            }
            // Other actions expect a BackPressedCallback whose owner is a ProcessOrderActivity.
            default:
                ((ProcessOrderActivity) ((BackPressedCallback) this.target).owner).finish();
                break;
        }
    }
}
