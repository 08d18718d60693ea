/*
 * Holds the stock check screen's root, toolbar and tab bar as final references passed to the
 * constructor. It finds no views itself and is not a ViewBinding.
 */
package nl.prinevel.barcodescanner.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

/** Views of the stock check screen (layout activity_checkstock). */
public final class CheckStockBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;

    public CheckStockBinding(ConstraintLayout root, Toolbar toolbar, TabLayout tabLayout) {
        this.root = root;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
    }
}
