/*
 * Handles a click on one of the order picking dialogs, choosing the reaction by the action code
 * given at construction. The target is the ProcessOrderActivity that opened the dialog, except for
 * the default code. Several codes only clear the activity's actionInProgress flag. Others post the
 * packing slip, print a label, switch pages or continue to checkCompositions. Action 6 checks the
 * counted lines for completeness and over-picking before saving, and its dialogs feed back into
 * actions 12 and 13. The default code treats the target as a Runnable and runs it.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;

import org.json.JSONArray;

import timber.log.Timber;

import dialogs.DialogHelper;

import app.net.ApiClient;

public final class PickDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public PickDialogListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                Timber.i("PickAll dialog OK clicked");
                // Clears the pick-all confirmation flag, inverts refresh and shows page 0.
                activity.viewModel.pickAllConfirmation.setValue(Boolean.FALSE);
                // The current refresh value is unboxed, so it must already hold a Boolean; a
                // null value throws here.
                activity.viewModel.refresh.setValue(!activity.viewModel.refresh.getValue());
                activity.viewModel.setPage(0);
                return;
            }
            case 1: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                activity.loadingOverlay.show();
                // The overlay is shown before the request and is not hidden here. The order's
                // lines go as a JSON array to DrukPakbonAf, and the two ProcessOrderCallbacks
                // (codes 7 and 8) receive the dispatcher's outcomes.
                JSONArray payload = activity.buildOrderPayload();
                ApiClient.getInstance(activity).executePostJsonArray("DrukPakbonAf", payload,
                        new ApiResponseDispatcher(new ProcessOrderCallbacks(activity, 7), 9, new ProcessOrderCallbacks(activity, 8)));
                return;
            }
            // Cases 2, 4, 5, 7, 8, 9 and 14 only clear actionInProgress.
            case 2:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 3: {
                ((ProcessOrderActivity) this.target).printDispatchUnitLabel();
                return;
            }
            case 4:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 5:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            case 6: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                activity.loadingOverlay.show();
                List<OrderArticle> articles = activity.orderArticles;
                // A trailing new line without article number is left out of the check
                int count = articles.size() - 1;
                // An empty list makes count -1 here. It is set to 0, so the loop below does
                // nothing and checkCompositions runs straight away.
                if (count == -1) {
                    count = 0;
                } else {
                    OrderArticle lastArticle = articles.get(count);
                    if (!lastArticle.isNew() || !lastArticle.getArticleNumber().isEmpty()) {
                        count = articles.size();
                    }
                }
                boolean[] complete = new boolean[count];
                List<OrderArticle> articlesToCheck = activity.orderArticles;
                Arrays.fill(complete, false);
                boolean exceedsAmount = false;
                for (int index = 0; index < count; index++) {
                    OrderArticle article = articlesToCheck.get(index);
                    // A line is complete only when picked equals the amount to deliver exactly.
                    // For example, 4 of 5 is incomplete, and 6 of 5 is incomplete and also an
                    // over-pick. A negative amount to deliver never counts as an over-pick.
                    if (article.getAmountPicked() == article.getAmountToDeliver()) {
                        complete[index] = true;
                    } else if (article.getAmountToDeliver() >= 0 && article.getAmountPicked() > article.getAmountToDeliver()) {
                        exceedsAmount = true;
                    }
                }
                int position = 0;
                // Finds the first incomplete line. Any over-pick shows the dialog with message
                // pick_incomplete_overpicked_message; incomplete lines without one show pick_incomplete_message. Only
                // when every counted line is complete does checkCompositions run directly. In both
                // dialogs confirm leads to action 12 and cancel to action 13.
                while (true) {
                    // The scan stops at the first incomplete line. For example, complete flags
                    // [true, false] with no over-pick stop at position 1 and show the plain
                    // incomplete dialog; with an over-pick, control falls through to the over-pick
                    // dialog instead.
                    if (position < count) {
                        if (complete[position]) {
                            position++;
                            continue;
                        }
                        if (!exceedsAmount) {
                            DialogHelper.showDialog(Boolean.FALSE, activity, R.string.pick_incomplete_title, R.string.pick_incomplete_message, R.string.pick_incomplete_save, R.string.pick_incomplete_cancel, new PickDialogListener(12, activity), new PickDialogListener(13, activity));
                            break;
                        }
                    }
                    if (exceedsAmount) {
                        DialogHelper.showDialog(Boolean.FALSE, activity, R.string.pick_incomplete_title, R.string.pick_incomplete_overpicked_message, R.string.pick_incomplete_save, R.string.pick_incomplete_cancel, new PickDialogListener(12, activity), new PickDialogListener(13, activity));
                    } else {
                        activity.checkCompositions();
                    }
                    break;
                }
                // The overlay is hidden as soon as a dialog is shown or checkCompositions returns;
                // the dialog buttons then decide how to go on.
                activity.loadingOverlay.hide();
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
                // Actions 10 and 13 clear actionInProgress and also re-enable the scanner.
                activity.loadingOverlay.hide();
                return;
            }
            case 11:
                ((ProcessOrderActivity) this.target).viewModel.setPage(1);
                return;
            case 12: {
                ((ProcessOrderActivity) this.target).checkCompositions();
                return;
            }
            case 13: {
                ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
                activity.actionInProgress = false;
                activity.loadingOverlay.hide();
                return;
            }
            case 14:
                ((ProcessOrderActivity) this.target).actionInProgress = false;
                return;
            default: {
                ((Runnable) this.target).run();
                return;
            }
        }
    }
}
