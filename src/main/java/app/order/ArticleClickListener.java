/*
 * Handles the two buttons of the article editor: kind 0 flips the sign of the amount field, and
 * any other kind asks before deleting. Both read and write state held on OrderArticleFragment.
 * Writing the amount field fires that fragment's amount watcher, which stores the new value in the
 * selected article.
 */
package app.order;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;


import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;

import app.barcode.ActivityDialogClickListener;
import app.ui.ConfirmDialogListener;

public final class ArticleClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderArticleFragment fragment;

    public ArticleClickListener(OrderArticleFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                OrderArticleFragment fragment = this.fragment;
                // Empty text or a lone minus has no number to negate, so the click does nothing.
                if (fragment.amountField.getText().toString().equals("") || fragment.amountField.getText().toString().equals("-")) {
                    return;
                }
                int amountOrdered = 0;
                if (fragment.debtorSelected) {
                    MutableLiveData<Order> liveData = fragment.viewModel.order;
                    Order value = liveData.getValue();
                    Objects.requireNonNull(value);
                    // A return order with a debtor selected keeps its sign here. Any other order,
                    // or no debtor, is negated, so "5" becomes "-5" and "-5" becomes "5".
                    if (!value.getType().equals("Retourorder")) {
                        amountOrdered = Integer.parseInt(fragment.amountField.getText().toString());
                        fragment.amountField.setText(Integer.toString(-amountOrdered));
                        return;
                    }
                }
                if (!fragment.debtorSelected) {
                    amountOrdered = Integer.parseInt(fragment.amountField.getText().toString());
                    fragment.amountField.setText(Integer.toString(-amountOrdered));
                    return;
                }
                return;
            }
            default: {
                OrderArticleFragment fragment = this.fragment;
                // With no articles there is nothing to delete, so no dialog opens. The dialog
                // cannot be cancelled with back or an outside tap, so the two buttons are the only
                // way to close it.
                if (!fragment.articles.isEmpty()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
                    builder.setTitle(R.string.area_delete);
                    String message = fragment.getString(R.string.delete_sure);
                    builder.setCancelable(false);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.delete_aye, new ConfirmDialogListener(5, fragment));
                    builder.setNegativeButton(R.string.delete_nay, new ActivityDialogClickListener(8));
                    builder.create().show();
                }
            }
        }
    }
}
