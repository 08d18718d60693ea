/*
 * Holds the purchase-order details screen's views as final references given to the constructor.
 * The toolbar here is a MaterialToolbar, not an appcompat Toolbar.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/** Views of the purchase-order details screen (layout activity_purchase_order_details). */
public final class ActivityPurchaseOrderDetailsBinding {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;
    public final TabLayout tabLayout;
    /** The "received/to receive" counter. */
    public final TextView counterView;

    /**
     * counterView comes last and is the only TextView, so its position can't be confused with
     * another view.
     */
    public ActivityPurchaseOrderDetailsBinding(ConstraintLayout root, MaterialToolbar toolbar, TabLayout tabLayout, TextView counterView) {
        this.root = root;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.counterView = counterView;
    }
}
