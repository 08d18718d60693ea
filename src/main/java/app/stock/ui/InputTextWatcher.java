/*
 * Reacts to text edits in fields across several screens, dispatching on kind to code that
 * validates, filters or stores what was typed. Each branch casts target to the screen type it
 * expects. Each callback handles only its own kinds: afterTextChanged covers 1 to 4,
 * beforeTextChanged covers 6 and onTextChanged covers 0, 4 and 5, so any other kind does nothing
 * in that callback. Kind 4 is split across two callbacks: onTextChanged offers to remove the
 * article when the quantity becomes empty or 0, and afterTextChanged stores a changed, positive
 * quantity.
 */
package app.stock.ui;

import android.text.TextWatcher;

import app.login.LoginViewModel;
import login.ValidationResult;

import android.text.Editable;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.articles.ArticleViewModel;
import app.barcode.ActivityDialogClickListener;
import app.list.CreditorAdapter;
import app.orders.ui.ArticleDetailFragment;
import app.scan.ScanArticleFragment;
import app.ui.stock.CheckStockFormFragment;
import app.ui.ConfirmDialogListener;

import androidx.appcompat.app.AlertDialog;
import dialogs.DialogHelper;
import adapter.ListItem;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

public final class InputTextWatcher implements TextWatcher{

    /**
     * @noinspection VisibilityModifier
     */
    public final int kind;
    public final Object target;

    /**
     * kind and target must agree, because each branch casts target without a check.
     */
    public InputTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        switch (kind) {
            case 1:
                final ArticleDetailFragment detailFragment = (ArticleDetailFragment) target;

                // With no articles there is no selected line, so the edit is ignored; otherwise
                // selectedPosition must index into articles.
                if (!detailFragment.articles.isEmpty()) {
                    final PurchaseOrderArticle selectedArticle = detailFragment.articles.get(detailFragment.selectedPosition);

                    final String amountReceived = detailFragment.amountReceivedInput.getText().toString();

                    // An empty amount or a lone minus only marks the field and clears the selected
                    // flag. No article is changed.
                    if (amountReceived.isEmpty() || amountReceived.equals("-")) {
                        detailFragment.amountReceivedInput.setBackgroundColor(detailFragment.getResources().getColor(R.color.warning_background, detailFragment.requireActivity().getTheme()));
                        detailFragment.viewModel.selected.setValue(false);
                    } else {
                        // The typed value is compared to the line's remaining amount. For example,
                        // with 10 remaining, typing 4 stores 4 received and 6 still to be received
                        // and leaves allReceived false. Typing 10 stores 10 and 0 and goes on to
                        // check the other lines. Typing 12 takes the too-many branch and stores
                        // nothing.
                        int receivedValue = Integer.parseInt(amountReceived);
                        int amountOrdered = selectedArticle.getAmountRemaining();

                        //Bepalen of alles is ingevoerd voor deze specifieke regel

                        if (receivedValue <= amountOrdered) {
                            detailFragment.articles.get(detailFragment.selectedPosition).setAmountReceived(receivedValue);
                            // A line already marked completed keeps 0 still to be received,
                            // whatever was typed.
                            selectedArticle.setAmountStillToBeReceived(selectedArticle.isCompleted() ? 0 : selectedArticle.getAmountRemaining() - receivedValue);
                            // The list is copied before setValue, so observers of items get a new
                            // list instance rather than the one being edited.
                            detailFragment.articles.set(detailFragment.selectedPosition, selectedArticle);
                            detailFragment.viewModel.items.setValue(new ArrayList<ListItem>(detailFragment.articles));

                            final int currentPosition = detailFragment.selectedPosition;
                            boolean allReceived = false;
                            if (receivedValue == selectedArticle.getAmountRemaining() || selectedArticle.isCompleted()) {
                                //Controleren of alle open regels volledig ontvangen zijn
                                allReceived = true;
                                for (int i = 0; i < detailFragment.articles.size(); i++) {
                                    final PurchaseOrderArticle orderArticle = detailFragment.articles.get(i);
                                    // The selected line is judged by the value just typed and the
                                    // others by their stored received amounts; any line that is
                                    // neither fully received nor completed keeps allReceived
                                    // false.
                                    final boolean stillOpen = i == currentPosition
                                            ? orderArticle.getAmountRemaining() != receivedValue && !orderArticle.isCompleted()
                                            : orderArticle.getAmountRemaining() != orderArticle.getAmountReceived() && !orderArticle.isCompleted();
                                    if (stillOpen) {
                                        allReceived = false;
                                        break;
                                    }
                                }
                            } else {
                                // Receiving less than the remaining amount re-arms the completed
                                // dialog, so it can appear again once everything is received.
                                detailFragment.showCompletedDialog = Boolean.TRUE;
                            }

                            detailFragment.viewModel.selected.setValue(true);
                            detailFragment.amountReceivedInput.setBackgroundColor(detailFragment.getResources().getColor(R.color.BackgroundWhite, detailFragment.requireActivity().getTheme()));
                            detailFragment.viewModel.allReceived.setValue(allReceived);

                            // showCompletedDialog works as a one-shot latch. After the dialog is
                            // shown it is left FALSE, and only a later edit that leaves some line
                            // open sets it back to TRUE, so repeated edits while all is received
                            // show the dialog once.
                            if (allReceived && detailFragment.showCompletedDialog) {
                                final Boolean dialogShown = detailFragment.showCompletedDialog = Boolean.FALSE;
                                AlertDialog.Builder completedDialog = new AlertDialog.Builder(detailFragment.requireContext());
                                completedDialog.setTitle(R.string.receive_all_received_title);
                                completedDialog.setMessage(detailFragment.getString(R.string.receive_all_received_message));
                                completedDialog.setNegativeButton(R.string.receive_all_received_button, new ActivityDialogClickListener(4));
                                completedDialog.create().show();
                                detailFragment.showCompletedDialog = dialogShown;
                            } else if (!allReceived) {
                                detailFragment.showCompletedDialog = Boolean.TRUE;
                            }
                        } else if (receivedValue > selectedArticle.getAmountRemaining()) {
                            //Bereken de huidige totale van dezelfde artikelen
                            final String barcode = detailFragment.articles.get(detailFragment.selectedPosition).getArticleBarcode();
                            int totalAmountReceived = 0;
                            int totalAmountPhysical = 0;
                            int totalAmountTobeReceived = 0;

                            for (int i = 0; i < detailFragment.articles.size(); i++) {
                                final PurchaseOrderArticle orderArticle = detailFragment.articles.get(i);
                                if (orderArticle.getArticleBarcode().equals(barcode)) {
                                    // Lines sharing the barcode are summed, using the typed value
                                    // for the selected line. Example: remaining 5 on the selected
                                    // line, typed 7, plus remaining 3 with 3 received gives
                                    // physical 8, received min(7,5)+min(3,3)=8 and to-be-received
                                    // 10, so the message reports 8 and an overflow of 2.
                                    final int amount = i == detailFragment.selectedPosition ? receivedValue : orderArticle.getAmountReceived();
                                    totalAmountPhysical += orderArticle.getAmountRemaining();
                                    totalAmountReceived += Math.min(amount, orderArticle.getAmountRemaining());
                                    totalAmountTobeReceived += amount;
                                }
                            }

                            //Toon een message dat teveel is ingevuld
                            final int overflow = Math.max(0, totalAmountTobeReceived - totalAmountPhysical);
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(detailFragment.requireContext());
                            dialogBuilder.setTitle(R.string.receive_too_many_title);
                            dialogBuilder.setPositiveButton(R.string.receive_too_many_button, new ConfirmDialogListener(2, detailFragment));
                            // The dialog cannot be dismissed by back or outside taps; only its
                            // button, handled by the kind 2 ConfirmDialogListener, closes it.
                            // Nothing is stored in this branch, so the over-large value stays only
                            // in the field.
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setMessage(detailFragment.getResources().getString(R.string.receive_too_many_message, totalAmountReceived, overflow));
                            dialogBuilder.create().show();
                        }

                    }
                }
                break;
            case 2:
                final LoginActivity activity = (LoginActivity) target;

                final LoginViewModel viewModel = activity.viewModel;

                final String pin = activity.pinInput.getText().toString();

                final MutableLiveData pinValidationResult = viewModel.validationResult;



                // A PIN of 4 to 8 characters is accepted. For example, "123" gives an invalid
                // result with the login_pin_was_not_correct message, and "12345" gives a valid one
                // with no message id. The content is not checked here.
                if(pin != null && (pin.length() >= 4 && pin.length() <= 8
                        || pin.equals("1111"))){
                    final ValidationResult result = new ValidationResult();
                    result.errorResId = null;
                    result.valid = true;
                    // A fresh ValidationResult is posted on every keystroke, so observers see each
                    // change of validity.
                    pinValidationResult.setValue(result);

                }else{
                    final ValidationResult result = new ValidationResult();
                    result.errorResId = R.string.login_pin_was_not_correct;
                    result.valid = false;
                    pinValidationResult.setValue(result);
                }
                break;
            case 3:
                final RetourActivity retourActivity = (RetourActivity) target;
                final String filter = editable.toString();
                final RecyclerView recyclerView = retourActivity.binding.creditorList;
                final CreditorAdapter adapter = (CreditorAdapter) recyclerView.getAdapter();
                if(adapter != null) {
                    // Matching is a case-insensitive substring test on name or number; for
                    // example, a filter of "ab" keeps a creditor numbered "AB12". Items in
                    // allItems that are not Creditor are left out of the filtered list.
                    if (!filter.isEmpty()) {
                        final ArrayList<Creditor> filteredItems = new ArrayList<Creditor>();
                        ArrayList<ListItem> creditors = adapter.allItems;
                        for (ListItem listItem : creditors) {
                            if (listItem instanceof Creditor) {
                                final Creditor filteredItem = (Creditor) listItem;
                                if (filteredItem.getName().toLowerCase().contains(filter.toLowerCase()) || filteredItem.getNumber().toLowerCase().contains(filter.toLowerCase())) {
                                    filteredItems.add(filteredItem);
                                }
                            }
                        }

                        adapter.submitList(filteredItems);
                    } else {
                        // An empty filter restores the full list, including any non-creditor
                        // items.
                        adapter.submitList(adapter.allItems);
                    }
                }
                break;
            case 4:

                // An empty field is ignored. parseInt still throws on non-digit or out-of-range
                // text, which is ignored too.
                if(!editable.toString().isEmpty()) {

                    try {
                        final int amount = Integer.parseInt(editable.toString());
                        final ScanArticleFragment scanFragment = (ScanArticleFragment) target;

                        if (amount < 0) {
                            scanFragment.quantityInput.setError("Quantity cannot be negative");
                        } else {
                            // Zero is left to the onTextChanged removal dialog, and a value equal
                            // to the current scanned total is not resent, so the view model only
                            // hears about real changes for a loaded article.
                            if(scanFragment.article != null && scanFragment.article.getTotalScannedQuantity() != amount && amount != 0) {
                                //update aantal
                                scanFragment.viewModel.setScannedQuantity(amount, scanFragment.article.getNumber());
                            }
                        }
                    } catch (NumberFormatException e) {
                        // A lone "-" or too many digits is not a quantity yet.
                    }
                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 6:
                final UpdateStockActivity updateStockActivity = (UpdateStockActivity) target;
                // For kind 6, every edit first moves focus to focusView, before the text changes.
                updateStockActivity.focusView.requestFocus();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        switch (kind) {
            case 0:
                final ArticleGeneralFragment fragment = (ArticleGeneralFragment) target;
                final ArticleViewModel viewModel = fragment.viewModel;
                final String articleCode = fragment.articleNumberField.getText().toString();

                // The typed article code is pushed to the view model on every keystroke.
                viewModel.articleCode.setValue(articleCode);
                break;
            case 4:
                final String string = s.toString();
                // The watcher is detached before the dialog so further edits cannot re-enter it.
                // It is re-attached whether or not the dialog is shown, so it never stays detached
                // from this field.
                if (string.isEmpty()||string.equals("0")) {
                    final ScanArticleFragment scanFragment = (ScanArticleFragment) target;
                    scanFragment.quantityInput.removeTextChangedListener(this);
                    final MutableLiveData mutationState = scanFragment.viewModel.busy;
                    final boolean inMutation = mutationState.getValue() != null ? (Boolean) mutationState.getValue() : Boolean.FALSE;
                    final MutableLiveData dirtyState = scanFragment.viewModel.removingArticle;
                    final boolean dirty = dirtyState.getValue() == null ? Boolean.FALSE : (Boolean) dirtyState.getValue();
                    // Null busy or removingArticle values count as false. The removal dialog is
                    // offered only when neither is set, so an edit made while an update or removal
                    // is in progress does not ask again.
                    if (!inMutation && !dirty) {
                        DialogHelper.showDialog(Boolean.FALSE, scanFragment.getContext(), R.string.confirm_question_title, R.string.retour_remove_message, R.string.retour_remove_yes, R.string.retour_remove_no, new ConfirmDialogListener(6, this), new ActivityDialogClickListener(4));
                    }
                    scanFragment.quantityInput.addTextChangedListener(this);
                }
                break;
            case 5:
                final CheckStockFormFragment formFragment = (CheckStockFormFragment) target;

                //Zet de input in ons model
                final ArrayList<Stock> items = (ArrayList<Stock>) formFragment.viewModel.getScannedStocks().getValue();
                // The Stock is changed in place and no setValue is made, so observers of
                // scannedStocks are not notified by this edit. With an empty list nothing is
                // stored; otherwise the view model's selected position must be a valid index.
                if(items.size() > 0) {
                    final int index = formFragment.viewModel.getSelectedPosition();
                    items.get(index).setUpdateDescription(formFragment.mutationDescriptionInput.getText().toString());
                }
                break;
        }
    }
}
