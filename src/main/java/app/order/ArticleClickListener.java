package app.order;

import B1.a_2;

import android.view.View;

import androidx.lifecycle.z_2;

import java.util.Objects;

import app.menu.b_2;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;

import app.barcode.ActivityDialogClickListener;
import app.ui2.ConfirmDialogListener;

/**
 * kind 0 flips the sign of the amount field. Any other kind asks for confirmation before deleting
 * the current article.
 */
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
                // An empty field or a lone "-" would make parseInt throw, so the click does
                // nothing.
                if (fragment.amountField.getText().toString().equals("") || fragment.amountField.getText().toString().equals("-")) {
                    return;
                }
                int amountOrdered = 0;
                // The sign is left alone only when the flag is set and the order type is
                // "Retourorder". Every other case flips it, so 5 becomes -5.
                if (fragment.isReturnOrder) {
                    z_2<Order> liveData = fragment.viewModel.order;
                    Order value = liveData.d() == null ? null : liveData.d();
                    // With the flag set, an order must be present, or this throws
                    // NullPointerException.
                    Objects.requireNonNull(value);
                    if (!value.getType().equals("Retourorder")) {
                        amountOrdered = Integer.parseInt(fragment.amountField.getText().toString());
                        // This setText fires the amount TextWatcher, which parses and stores the
                        // new amount on the article.
                        fragment.amountField.setText(Integer.toString(-amountOrdered));
                        return;
                    }
                }
                if (!fragment.isReturnOrder) {
                    amountOrdered = Integer.parseInt(fragment.amountField.getText().toString());
                    fragment.amountField.setText(Integer.toString(-amountOrdered));
                    return;
                }
                return;
            }
            default: {
                OrderArticleFragment fragment = this.fragment;
                // With an empty list no dialog is shown, so the confirm action never runs without
                // an article.
                if (!fragment.articles.isEmpty()) {
                    a_2 builder = new a_2(fragment.i());
                    builder.e(R.string.area_delete);
                    String message = fragment.n(R.string.delete_sure);
                    b_2 alert = (b_2) builder.g_3;
                    alert.n = false;
                    alert.f = message;
                    builder.d(R.string.delete_aye, new ConfirmDialogListener(5, fragment));
                    builder.c(R.string.delete_nay, new ActivityDialogClickListener(8));
                    builder.b().show();
                }
            }
        }
    }
}
