/*
 * Two-step comparison for list diffing: first same item, then same visible content.
 */
package adapter;

/**
 * A row of a diffed list (Article, Creditor): tells whether another row is the same item, and
 * whether it shows the same content.
 */
public interface ListItem {
    boolean isContentTheSame(ListItem with);

    boolean isItemTheSame(ListItem with);
}
