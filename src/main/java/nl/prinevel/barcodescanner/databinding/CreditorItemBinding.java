/*
 * Binds one Creditor to a list row. The caller sets creditor and a nonzero dirtyFlags, then binds
 * at once or through requestRebind, which posts the bind to the row's message queue.
 */
package nl.prinevel.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Creditor;

/**
 * Binding of the creditor_list row: number and name of one creditor.
 */
public final class CreditorItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView numberView;
    public final TextView nameView;
    /** The creditor shown; set it, mark dirtyFlags and rebind. */
    public Creditor creditor;
    public long dirtyFlags;

    private CreditorItemBinding(LinearLayout root) {
        this.root = root;
        this.numberView = root.findViewById(R.id.creditor_list_number);
        this.nameView = root.findViewById(R.id.creditor_list_name);
    }

    /**
     * The cast needs a LinearLayout root. With attachToParent true and a parent, LayoutInflater
     * returns the parent, so pass false.
     */
    public static CreditorItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CreditorItemBinding((LinearLayout) inflater.inflate(R.layout.creditor_list, parent, attachToParent));
    }

    /** Binds the creditor on the next frame. */
    public void requestRebind() {
        root.post(this::executePendingBindings);
    }

    /** Binds the creditor now, if it changed since the last binding. */
    public void executePendingBindings() {
        // Testing and clearing under the lock means only the first call after a change binds; a
        // zero flag returns without touching the views.
        synchronized (this) {
            if (dirtyFlags == 0) {
                return;
            }
            dirtyFlags = 0;
        }
        Creditor c = creditor;
        // A null creditor clears both texts.
        numberView.setText(c == null ? null : c.getNumber());
        nameView.setText(c == null ? null : c.getName());
    }

    @Override
    public View getRoot() {
        return root;
    }
}
