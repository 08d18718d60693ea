package views;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of the Retour leverancier "Lijst" tab (layout fragment_retour_list). */
public final class ArticlesBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;

    public ArticlesBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
