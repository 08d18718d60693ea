/*
 * Single-method interface with no arguments, usable as a lambda.
 */
package callbacks;

/** Told that a request or action succeeded. */
public interface SuccessCallback {
    void onSuccess();
}
