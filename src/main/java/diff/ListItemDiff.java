/*
 * Lets DiffUtil compare ListItem rows by handing both checks to the old item's own methods.
 * DiffUtil compares contents only for rows already judged to be the same item.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

import adapter.ListItem;

/**
 * Diffs list rows through the rows' own ListItem comparisons.
 */
public final class ListItemDiff extends DiffUtil.ItemCallback<ListItem> {
    @Override
    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        return oldItem.isItemTheSame(newItem);
    }

    @Override
    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        return oldItem.isContentTheSame(newItem);
    }
}
