/*
 * Owner that TextDrawableHelper refreshes and whose drawable state it reads.
 */
package ui.widget;

public interface StatefulTarget {

    void refresh();

    int[] getState();

    boolean onStateChange(int[] state);
}
