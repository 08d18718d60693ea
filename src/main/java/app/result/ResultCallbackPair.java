package app.result;

import dialog.DialogHelper;

/**
 * Pair of a {@link ResultCallback} and the activity-result contract it was
 * registered with.
 */
public final class ResultCallbackPair {
    public final ResultCallback callback; // The callback that handles the result.
    public final DialogHelper contract; // The contract that created the result.

    /**
     * Both fields are fixed at construction and neither is checked for null.
     */
    public ResultCallbackPair(ResultCallback callback, DialogHelper contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
