/*
 * Holds one debtor row of a RecyclerView list, keeping the owning MenuAdapter and two TextViews
 * looked up once from the row layout, so binding does not search the view again.
 */
package app.debtor;

import android.view.View;
import android.widget.TextView;

import nl.prinevel.barcodescanner.R;

import androidx.recyclerview.widget.RecyclerView;

import app.screens.MenuAdapter;

public final class DebtorViewHolder extends RecyclerView.ViewHolder {
    public final MenuAdapter adapter;

    public final TextView numberView;
    public final TextView nameView;

    /**
     * @param debtorAdapter owner
     * @param view          view
     * @see RecyclerView.ViewHolder#ViewHolder(View)
     */
    public DebtorViewHolder(MenuAdapter debtorAdapter, View view) {
        super(view);
        this.adapter = debtorAdapter;

        numberView = view.findViewById(R.id.txt_debtor_name);
        nameView = view.findViewById(R.id.txt_debtor_address);
    }
}
