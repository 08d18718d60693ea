/*
 * The fields are not final and no constructor sets them, so each stays null until assigned and can
 * be reassigned later.
 */
package nl.prinevel.barcodescanner.databinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import nl.prinevel.barcodescanner.ui.BottomBar;

/** Views of the insert-order screen (layout activity_insert_order), filled in by the activity. */
public final class ActivityInsertOrderBinding {
    public BottomBar bottomBar;
    public MaterialToolbar toolbar;
    public TabLayout tabLayout;
}
