/*
 * Holds the retour screen's views as final references set once: the outer root and the inner
 * content layout, the creditor header and list, the tab container and tabs, the toolbar, and the
 * search bar with its input.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/** Views of the retour screen (layout activity_retour). */
public final class ActivityRetourBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout content;
    public final LinearLayout creditorHeader;
    public final RecyclerView creditorList;
    public final FrameLayout tabContainer;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final EditText searchInput;
    public final LinearLayout searchBar;

    /**
     * Nine positional arguments with repeated types: root and content are both ConstraintLayouts,
     * and creditorHeader and searchBar are both LinearLayouts, so a swap compiles and wires the
     * wrong view.
     */
    public ActivityRetourBinding(ConstraintLayout root, ConstraintLayout content, LinearLayout creditorHeader,
                                 RecyclerView creditorList, FrameLayout tabContainer, TabLayout tabLayout,
                                 Toolbar toolbar, EditText searchInput, LinearLayout searchBar) {
        this.root = root;
        this.content = content;
        this.creditorHeader = creditorHeader;
        this.creditorList = creditorList;
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
        this.searchBar = searchBar;
    }
}
