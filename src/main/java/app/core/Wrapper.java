/*
 * Reads the licence expiry from a JSON answer and reveals the About dialog's licence row; target
 * is cast to DeviceInfoFragment whatever kind holds, so it must always be one.
 */
package app.core;

import android.view.View;

import app.screens.DeviceInfoFragment;

import callbacks.JsonObjectCallback;

import nl.prinevel.barcodescanner.R;

import org.json.JSONObject;

/**
 * Kind 10: fills the licence row of the About dialog (DeviceInfoFragment) from the stored Login
 * answer: the date the licence is valid until ("LicentieGeldigTot"). The row stays hidden when the
 * answer holds no date or the dialog's view is gone.
 */
public final class Wrapper implements JsonObjectCallback {
    public final int kind;
    public final Object target;

    public Wrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        DeviceInfoFragment fragment = (DeviceInfoFragment) this.target;
        // optString gives the default for a missing key, while a JSON null comes back as the text
        // "null", hence both checks below.
        String validUntil = result.optString("LicentieGeldigTot", "");
        // getView is null once the dialog's view is destroyed, so a late answer changes nothing.
        View view = fragment.getView();
        if (validUntil.isEmpty() || validUntil.equals("null") || view == null) {
            return;
        }
        // The leading space separates the value from its label, like the other rows.
        fragment.licenseText.setText(" " + validUntil);
        view.findViewById(R.id.licentieRow).setVisibility(View.VISIBLE);
    }
}
