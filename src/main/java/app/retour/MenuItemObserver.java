/*
 * Mirrors a LiveData value onto one menu item: kind 0 sets whether it is enabled, kind 1 whether
 * it is visible, and any other kind sets its title.
 */
package app.retour;

import android.view.MenuItem;

import androidx.lifecycle.Observer;

public final class MenuItemObserver implements Observer {
    public final int kind;
    public final MenuItem menuItem;

    public MenuItemObserver(int i, MenuItem menuItem) {
        this.kind = i;
        this.menuItem = menuItem;
    }

    /**
     * For kinds 0 and 1 the value must be a non-null Boolean. For any other kind it must be a
     * String or null.
     */
    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                this.menuItem.setEnabled(((Boolean) value).booleanValue());
                break;
            case 1:
                this.menuItem.setVisible(((Boolean) value).booleanValue());
                break;
            default:
                this.menuItem.setTitle((String) value);
                break;
        }
    }
}
