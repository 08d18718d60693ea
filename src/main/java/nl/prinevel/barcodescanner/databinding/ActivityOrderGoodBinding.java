/*
 * Holds the order-goods screen's root, toolbar and tab bar as final references set once in the
 * constructor. Unlike the list-row bindings, it is not a ViewBinding.
 */
package nl.prinevel.barcodescanner.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

/** Views of the order-goods screen (layout activity_order_good). */
public final class ActivityOrderGoodBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;

    public ActivityOrderGoodBinding(ConstraintLayout root, Toolbar toolbar, TabLayout tabLayout) {
        this.root = root;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
    }
}
