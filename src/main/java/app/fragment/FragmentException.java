package app.fragment;

import fragments.FragmentState;

import util.ObjectUtils;

/**
 * Runtime exception that carries the {@link FragmentState} it was raised for.
 */
public final class FragmentException extends RuntimeException {
    /** The {@link FragmentState} associated with this exception. */
    public final FragmentState fragment;

    /**
     * The fragment must be non-null; it is checked once the message is passed to the superclass.
     */
    public FragmentException(final FragmentState fragment, final String msg) {
        super(msg);
        ObjectUtils.checkNotNull(fragment, "fragment");
        this.fragment = fragment;
    }
}
