/*
 * Mutable holder of three ints; the two-argument constructor sets first and last and leaves second
 * at zero.
 */
package ui.widget;

public final class TripleInt {
    public int first;
    public int last;
    public int second;

    public TripleInt(int n, int n2) {
        this.first = n;
        this.last = n2;
    }

    public TripleInt() {
    }
}
