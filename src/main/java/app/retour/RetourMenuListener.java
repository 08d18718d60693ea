/*
 * Answers a menu item click by asking for confirmation before the retour is processed. The yes
 * button runs RetourDialogListener kind 1, which posts the articles.
 */
package app.retour;

import android.view.MenuItem;

import app.barcode.ActivityDialogClickListener;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

public final class RetourMenuListener implements MenuItem.OnMenuItemClickListener {
    public final RetourActivity activity;

    public RetourMenuListener(RetourActivity retourActivity) {
        this.activity = retourActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        RetourActivity retourActivity = this.activity;
        dialogs.DialogHelper.showDialog(Boolean.FALSE, retourActivity, R.string.retour_process_title, R.string.retour_process_message, R.string.all_yes, R.string.all_no, new RetourDialogListener(retourActivity, 1), new ActivityDialogClickListener(9));
        // Returning true marks the click as consumed.
        return true;
    }
}
