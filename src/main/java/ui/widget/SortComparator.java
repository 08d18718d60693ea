/*
 * Supplies six orderings selected by sortKey: views by top edge, IndexedEntry by index,
 * PrefetchTask by priority, RankedEntry by rank, byte arrays by length, and any other key views by
 * Z from highest to lowest. The integer cases return a subtraction, so the smaller value sorts
 * first.
 */
package ui.widget;

import compat.ViewLayering;
import compat.ViewSupport;

import android.view.View;

import recycler.IndexedEntry;
import recycler.PrefetchTask;

import sorting.RankedEntry;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator {
    public final int sortKey;

    public SortComparator(int n) {
        this.sortKey = n;
    }

    @Override
    public final int compare(Object firstItem, Object secondItem) {
        switch (this.sortKey) {
            case 0:
                View first = (View) firstItem;
                View second = (View) secondItem;
                // Example: tops 10 and 40 give -30, so the higher view on screen comes first.
                return first.getTop() - second.getTop();
            case 1:
                IndexedEntry x1 = (IndexedEntry) firstItem;
                IndexedEntry x2 = (IndexedEntry) secondItem;
                return x1.index - x2.index;
            case 2:
                final PrefetchTask x11 = (PrefetchTask) firstItem;
                final PrefetchTask x22 = (PrefetchTask) secondItem;
                int n;
                // n and n2 are 1 for a task without a view and 0 otherwise. They are only compared
                // to see whether exactly one task lacks a view.
                if (x11.view == null) {
                    n = 1;
                } else {
                    n = 0;
                }
                int n2;
                if (x22.view == null) {
                    n2 = 1;
                } else {
                    n2 = 0;
                }
                if (n != n2) {
                    // tasks without a view sort last
                    if (x11.view == null) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    // When both tasks have a view or both lack one, immediate tasks sort before
                    // the others.
                    final boolean a = x11.immediate;
                    if (a == x22.immediate) {
                        // The operands are swapped so that greater velocity comes first. Example:
                        // velocities 5 and 2 give 2 - 5 = -3, so the velocity-5 task leads. Ties
                        // fall back to the smaller distanceToItem first.
                        int delta = x22.viewVelocity - x11.viewVelocity;
                        if (delta == 0) {
                            delta = x11.distanceToItem - x22.distanceToItem;
                            if (delta == 0) {
                                return 0;
                            }
                        }
                        return delta;
                    } else {
                        if (a) {
                            return -1;
                        }
                        return 1;
                    }
                }
            case 3:
                final RankedEntry x12 = (RankedEntry) firstItem;
                final RankedEntry x23 = (RankedEntry) secondItem;
                return x12.rank - x23.rank;
            case 4:
                final byte[] a2 = (byte[]) firstItem;
                final byte[] a3 = (byte[]) secondItem;
                // Shorter arrays sort first; two arrays of equal length compare as equal, whatever
                // their contents.
                return a2.length - a3.length;
            default:
                View c = (View) firstItem;
                View c2 = (View) secondItem;
                WeakHashMap viewMap = ViewSupport.viewMap;

                // Z values are floats, so they are compared explicitly rather than subtracted, and
                // equal Z returns 0.
                float firstElevation = ViewLayering.getZ(c);
                float secondElevation = ViewLayering.getZ(c2);

                // higher views come first
                return (firstElevation > secondElevation) ? -1 :
                        ((firstElevation < secondElevation) ? 1 : 0);
        }
    }
}
