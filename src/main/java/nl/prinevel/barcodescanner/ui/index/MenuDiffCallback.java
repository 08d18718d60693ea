/*
 * Lets DiffUtil work out inserts, removals, moves and changes between two menu lists. Entries are
 * paired by name, and a paired entry counts as changed when its label or enabled flag differs.
 */
package nl.prinevel.barcodescanner.ui.index;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.screens.MenuItem2;

/** Compares the index menu entries before and after a rebuild (same entry = same name). */
public final class MenuDiffCallback extends DiffUtil.Callback {
    public final List<MenuItem2> oldItems;
    public final List<MenuItem2> newItems;

    public MenuDiffCallback(List<MenuItem2> oldItems, List<MenuItem2> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Example: old and new entries both named "X" but with different labels pair up here, and
        // areContentsTheSame then reports them as changed.
        return oldItems.get(oldItemPosition).name.equals(newItems.get(newItemPosition).name);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MenuItem2 oldItem = oldItems.get(oldItemPosition);
        MenuItem2 newItem = newItems.get(newItemPosition);
        // Only label and enabled are compared, so a change in any other MenuItem2 field does not
        // trigger a rebind of that row.
        return oldItem.label.equals(newItem.label) && oldItem.enabled == newItem.enabled;
    }
}
