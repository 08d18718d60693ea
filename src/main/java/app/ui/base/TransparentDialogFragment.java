/*
 * Dialog fragment that shows the dialog_loading layout as a frameless dialog in the LoadingDialog
 * style, with a transparent window background.
 */
package app.ui.base;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.prinevel.barcodescanner.R;

public class TransparentDialogFragment extends DialogFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs only when verbose logging is enabled for the FragmentManager tag; the "2" in the
        // message is the value of STYLE_NO_FRAME passed below.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 2, R.style.LoadingDialog");
        }
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public final void onStart() {
        // This runs before super.onStart, which shows the dialog, so the background is transparent
        // from the first frame. getDialog() is null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.onStart();
    }
}
