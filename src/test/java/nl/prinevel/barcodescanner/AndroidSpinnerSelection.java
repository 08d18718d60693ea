/*
 * A Robolectric shadow for AbsSpinner that replaces only setSelection(int). The call is forwarded
 * through a reflector to the real AbsSpinner method, bypassing the shadow's own version;
 * everything else still comes from ShadowAbsSpinner.
 */
package nl.prinevel.barcodescanner;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Makes Spinner.setSelection behave as on Android: the new position is taken at the next layout,
 * which tells the listener (or calls onNothingSelected for -1). Robolectric's own shadow calls
 * onItemSelected at once with the position given, -1 included, which no device does.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinnerSelection extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // @Direct calls the framework's own implementation instead of this shadow again, so there
        // is no recursion.
        reflector(AbsSpinnerReflector.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
