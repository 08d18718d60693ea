/*
 * Sorts creditors by name without regard to case, and the kind field is never read. A null name on
 * either side makes compare throw NullPointerException.
 */
package sorting;

import java.util.Comparator;

import nl.prinevel.barcodescanner.models.Creditor;

/**
 * Orders the creditors of the goods-receipt list by name, ignoring case. Every kind compares by
 * name; the list asks for kind 1.
 */
public final class CreditorComparator implements Comparator<Creditor> {
    public final int kind;

    public CreditorComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Creditor first, Creditor second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
