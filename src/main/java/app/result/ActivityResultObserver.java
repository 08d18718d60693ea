/*
 * Ties the registration of a result callback in a ResultRegistry to a lifecycle. On ON_START the
 * callback and contract are stored in keyToCallback under the key, and any result already held for
 * that key is delivered. pendingResults is checked first, then the ActivityResult in
 * pendingResultBundle, and each entry is removed before the callback runs. ON_STOP removes only
 * the callback mapping, and ON_DESTROY asks the registry to unregister the key.
 */
package app.result;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.compat.ResultRegistry;

import fragments.ResultContract;

import java.util.HashMap;

/**
 * {@link LifecycleEventObserver} that registers an {@link ActivityResultCallback} with a
 * {@link ResultRegistry} on start, removes it on stop and unregisters its key on destroy.
 * On start, results already waiting for the key are delivered to the callback.
 */
public final class ActivityResultObserver implements LifecycleEventObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ResultContract contract;

    public ActivityResultObserver(ResultRegistry registry, String key, ActivityResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if(Lifecycle.Event.ON_START.equals(event)) {
            final String key2 = this.key;
            // Re-added on every start, because ON_STOP removes the mapping.
            this.registry.keyToCallback.put(key2, new ResultCallbackPair(this.callback, this.contract));
            HashMap keyedResults = this.registry.pendingResults;
            if(keyedResults.containsKey(key2)) {
                Object keyedResult = keyedResults.get(key2);
                // Removing the entry before the callback runs keeps the same result from being
                // delivered again on a later start.
                keyedResults.remove(key2);
                this.callback.onActivityResult(keyedResult);
            }
            Bundle pendingResultBundle = this.registry.pendingResultBundle;
            // getParcelable returns null when nothing is stored under the key, so that null
            // doubles as the absence check.
            ActivityResult keyedActivityResult = (ActivityResult) pendingResultBundle.getParcelable(key2);
            if(keyedActivityResult != null) {
                pendingResultBundle.remove(key2);
                // The callback receives a new ActivityResult carrying the stored code and data.
                this.callback.onActivityResult(new ActivityResult(keyedActivityResult.resultCode, keyedActivityResult.data));
            }
        } else if(Lifecycle.Event.ON_STOP.equals(event)) {
            // While stopped the key has no callback in keyToCallback; ON_START puts it back and
            // checks the pending stores again.
            this.registry.keyToCallback.remove(this.key);
        } else if(Lifecycle.Event.ON_DESTROY.equals(event)) {
            this.registry.unregister(this.key);
        }
    }

}
