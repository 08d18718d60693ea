/*
 * Deferred action whose run method picks one of four behaviours by kind. Kind 0 delivers a
 * synchronous activity result to its registered callback, or keeps it as a parsed pending result.
 * Kind 1 turns an IntentSender failure into a result Intent and dispatches it to the registry.
 * Kind 2 applies a typeface and style to a TextView. Kind 3 starts a bottom sheet settling.
 */
package app.compat;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.result.ResultCallbackPair;

import contract.SyncResult;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;
    /**
     * Also carries the typeface style for kind 2 and the state passed to startSettling for kind 3.
     */
    public final int requestCode;

    /**
     * The TextView is stored as payload and the Typeface as target, matching the casts in case 2.
     */
    public ResultRunnable(final TextView target, final Typeface payload, final int requestCode) {
        this.kind = 2;
        this.payload = target;
        this.target = payload;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                final var activityResult = ((SyncResult) payload).value;
                final var target = (ResultRegistry) this.target;
                final var requestCode = this.requestCode;
                // With no key for this request code, the result is dropped.
                final var key = (String) target.requestCodeToKey.get(requestCode);
                if (key != null) {
                    final var callbackEntry = (ResultCallbackPair) target.callbacks.get(key);
                    if (callbackEntry != null) {
                        final var callback = callbackEntry.callback;
                        // The callback fires only if the key was still marked launched; removing
                        // it means a result reaches the callback at most once per launch.
                        if (target.launchedKeys.remove(key)) {
                            callback.onResult(activityResult);
                        }
                    } else {
                        // With no callback, the result moves from the raw pending bundle to the
                        // parsed map under its key.
                        target.pendingResults.remove(key);
                        target.parsedPendingResults.put(key, activityResult);
                    }
                }
            }
            case 1 -> {
                final var intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                (IntentSender.SendIntentException) payload);
                ((ResultRegistry) target).dispatchResult(requestCode, 0, intent);
            }
            case 2 -> {
                final var typeface = (Typeface) target;
                final var style = requestCode;
                ((TextView) payload).setTypeface(typeface, style);
            }
            default -> ((BottomSheetBehavior) target).startSettling((View) payload, this.requestCode, false);
        }
    }

    /**
     * Used for kinds 0 and 1. The target must be a ResultRegistry, and payload a SyncResult for
     * kind 0 or a SendIntentException for kind 1.
     */
    public ResultRunnable(final ResultRegistry target, final int requestCode, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    public ResultRunnable(final BottomSheetBehavior target, final View payload, final int requestCode) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
        this.requestCode = requestCode;
    }
}
