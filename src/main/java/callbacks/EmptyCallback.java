/*
 * Single-method interface with no arguments; callers supply any empty-list handling.
 */
package callbacks;

/** Told that a list answer of the API was empty. */
public interface EmptyCallback {
    void onEmpty();
}
