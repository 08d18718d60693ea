package app.list;

import androidx.recyclerview.widget.RecyclerView;

import nl.prinevel.barcodescanner.databinding.CreditorItemBinding;

/**
 * ViewHolder for creditor list items inside {@link CreditorAdapter}.
 * Holds a reference to the data-bound view ({@link CreditorItemBinding}).
 */
public final class CreditorViewHolder extends RecyclerView.ViewHolder {
    public final CreditorItemBinding binding;

    public CreditorViewHolder(CreditorItemBinding creditorItemBinding) {
        // The binding's root becomes the holder's itemView, so binding and itemView always refer
        // to the same inflated layout.
        super(creditorItemBinding.root);
        this.binding = creditorItemBinding;
    }
}
