package app.result;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Pair of an {@link ActivityResultCallback} and the activity-result contract it was
 * registered with.
 */
public final class ResultCallbackPair {
    public final ActivityResultCallback callback; // The callback that handles the result.
    public final ActivityResultContract contract; // The contract that created the result.

    /**
     * Both fields are fixed at construction and neither is checked for null.
     */
    public ResultCallbackPair(ActivityResultCallback callback, ActivityResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
