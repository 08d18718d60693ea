package app.extras;

import support.Extras;

import utils.ObjectUtils;

/**
 * An implementation of {@link Extras} that allows values to be added.
 */
public final class MutableCreationExtras extends Extras {
    /**
     * Create a {@link MutableCreationExtras} that is initially empty.
     */
    public MutableCreationExtras() {
        // Starts from the shared empty extras, so the new map begins with no entries.
        this(EmptyCreationExtras.INSTANCE);
    }

    /**
     * Create a {@link MutableCreationExtras} from {@code initialExtras} with a snapshot of the
     * data contained within {@code initialExtras}.
     *
     * @param initialExtras other extras to be used as the basis for these extras
     */
    public MutableCreationExtras(Extras initialExtras) {
        // Fails fast on null rather than failing later inside putAll.
        ObjectUtils.checkNotNull(initialExtras, "initialExtras");
        // Entries are copied once here and initialExtras is not kept. Later changes to either
        // object do not reach the other.
        map.putAll(initialExtras.map);
    }
}
