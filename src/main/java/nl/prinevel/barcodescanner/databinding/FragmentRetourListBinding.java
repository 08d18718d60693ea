/*
 * Holds the retour list tab's root and its RecyclerView as final references. The binding sets no
 * adapter or layout manager; whoever uses it must supply them.
 */
package nl.prinevel.barcodescanner.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of the Retour leverancier "Lijst" tab (layout fragment_retour_list). */
public final class FragmentRetourListBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;

    public FragmentRetourListBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
