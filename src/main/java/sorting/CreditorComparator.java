package sorting;

import java.util.Comparator;

import nl.prinevel.barcodescanner.models.Creditor;

/**
 * Orders the creditors of the goods-receipt list by name. kind is the number R8 gave this
 * comparator among the merged ones; only kind 1 (by name) is used.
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
