/*
 * Single-method interface, so a lambda can show or log the message.
 */
package callbacks;

/** Receives an error (or, for raw-text API answers, the text) as a message. */
public interface ErrorCallback {
    void onError(String message);
}
