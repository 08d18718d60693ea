package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

import nl.prinevel.barcodescanner.models.OrderArticle;

import org.json.JSONArray;

import timber.log.Timber;

import dialogs.DialogHelper;

import app.net.ApiClient;

/**
 * One listener class serves many dialogs. `action` selects the behaviour, and `target` is cast to
 * whatever that action expects, so a mismatched pair fails with a ClassCastException only when the
 * button is clicked.
 */
public final class PickDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public PickDialogListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                Timber.i("PickAll dialog OK clicked", new Object[0]);
                // Clears the pending pick-all flag, inverts pickAllMode and sets pick mode 0.
                activity.viewModel.pickAllConfirmation.setValue(Boolean.FALSE);
                // The current pickAllMode value is unboxed, so it must already hold a Boolean; a
                // null value throws here.
                activity.viewModel.refresh.setValue(Boolean.valueOf(!((Boolean) activity.viewModel.refresh.getValue()).booleanValue()));
                activity.viewModel.setPage(0);
                return;
            }
            case 1: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                // The scanner is disabled before the packing slip payload is posted to
                // "DrukPakbonAf", and this case does not enable it again.
                activity.loadingOverlay.disable();
                JSONArray payload = activity.buildOrderPayload();
                ApiClient apiClient = ApiClient.getInstance(activity);
                ProcessOrderCallbacks successCallbacks = new ProcessOrderCallbacks(activity, 7);
                ProcessOrderCallbacks errorCallbacks = new ProcessOrderCallbacks(activity, 8);
                nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher apiResponseDispatcher = new nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher(successCallbacks, 9, errorCallbacks);
                apiClient.executePostJsonArray("DrukPakbonAf", payload, apiResponseDispatcher);
                return;
            }
            // Cases 2, 4, 5, 7, 8, 9 and 14 only clear dialogOpen.
            case 2:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 3: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ((ProcessOrderActivity) this.target).printDispatchUnitLabel();
                return;
            }
            case 4:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 5:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            // Completeness check run before picking is finished.
            case 6: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                // Disabled for the check and enabled again at the end of this case, whichever
                // branch is taken.
                activity.loadingOverlay.disable();
                List<OrderArticle> list = activity.orderArticles;
                // A trailing new line without article number is left out of the check
                int count = list.size() - 1;
                if (count == -1) {
                    count = 0;
                } else {
                    OrderArticle orderArticle = list.get(count);
                    // The last line is skipped only when it is new and has an empty article
                    // number. For example, 3 lines with such a trailing line give count 2, any
                    // other 3 lines give count 3, and an empty list gives 0.
                    if (!orderArticle.isNew() || !orderArticle.getArticleNumber().isEmpty()) {
                        count = list.size();
                    }
                }
                boolean[] complete = new boolean[count];
                List<OrderArticle> list2 = activity.orderArticles;
                Arrays.fill(complete, false);
                boolean exceedsAmount = false;
                for (int index = 0; index < count; index++) {
                    OrderArticle orderArticle2 = list2.get(index);
                    // A line is complete only when picked equals to-deliver exactly. It counts as
                    // over-picked only when to-deliver is non-negative, so to-deliver 5 with
                    // picked 6 sets exceedsAmount, while to-deliver -1 with picked 2 sets neither
                    // flag.
                    if (orderArticle2.getAmountPicked() == orderArticle2.getAmountToDeliver()) {
                        complete[index] = true;
                    } else if (orderArticle2.getAmountToDeliver() >= 0 && orderArticle2.getAmountPicked() > orderArticle2.getAmountToDeliver()) {
                        exceedsAmount = true;
                    }
                }
                int position = 0;
                // Finds the first incomplete line. Any over-pick shows the dialog with message
                // 2131755465; incomplete lines without an over-pick show message 2131755464. Only
                // when every counted line is complete does checkCompositions run directly. In both
                // dialogs confirm leads to action 12 and cancel to action 13.
                while (true) {
                    if (position < count) {
                        if (complete[position]) {
                            position++;
                            continue;
                        }
                        if (!exceedsAmount) {
                            DialogHelper.showConfirmDialog(Boolean.FALSE, activity, 2131755466, 2131755464, 2131755467, 2131755463, new PickDialogListener(12, activity), new PickDialogListener(13, activity));
                            break;
                        }
                    }
                    if (exceedsAmount) {
                        DialogHelper.showConfirmDialog(Boolean.FALSE, activity, 2131755466, 2131755465, 2131755467, 2131755463, new PickDialogListener(12, activity), new PickDialogListener(13, activity));
                    } else {
                        activity.checkCompositions();
                    }
                    break;
                }
                // Runs right after the dialog is shown, not after the user answers it.
                activity.loadingOverlay.enable();
                return;
            }
            case 7:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 8:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 9:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 10: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                activity.actionInProgress = false;
                // Actions 10 and 13 clear dialogOpen and also re-enable the scanner.
                activity.loadingOverlay.enable();
                return;
            }
            case 11:
                ((ProcessOrderActivity) this.target).viewModel.setPage(1);
                return;
            case 12: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ((ProcessOrderActivity) this.target).checkCompositions();
                return;
            }
            case 13: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                activity.actionInProgress = false;
                activity.loadingOverlay.enable();
                return;
            }
            case 14:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            // Any action number outside 0 to 14 needs a Runnable as target.
            default: {
                int scanMode = ProcessOrderActivity.DEFAULT_SCAN_MODE;
                ((Runnable) this.target).run();
                return;
            }
        }
    }
}
