/*
 * Function whose kind picks one step of parsing "key=value" text: 0 splits at "=", 1 takes the
 * key, 2 the value, and any other kind reads a DispatchUnit's unit code.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import java.util.function.Function;

import nl.prinevel.barcodescanner.models.DispatchUnit;

public final class OrderMapper implements Function {

    // selects which mapping this instance applies
    public final int kind;

    public OrderMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // A part without "=" yields a one-element array, so kind 2 then throws
                // ArrayIndexOutOfBoundsException.
                return ((String) obj).split("=");
            case 1:
                return ((String[]) obj)[0];
            case 2:
                return ((String[]) obj)[1];
            default:
                return ((DispatchUnit) obj).getUnitCode();
        }
    }
}
