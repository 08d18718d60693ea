/*
 * Saves state for the host activity in one of two ways, chosen by kind. Kind 0 writes the activity
 * result registry's request codes, registered keys, launched keys and pending results into a new
 * Bundle. Any other kind has no state to save: it marks the host's fragments as created, then
 * moves the fragment lifecycle to stopped and returns an empty Bundle.
 */
package app.compat;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

import state.StateProvider;

import app.menu.HostActivity;

public final class ActivityStateSaver implements StateProvider {
    /**
     * Selects the branch in saveState: 0 saves result-registry state, and any other value runs the
     * fragment stop path.
     */
    public final int kind;
    public final HostActivity activity;

    public ActivityStateSaver(final HostActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Bundle saveState() {
        return switch (kind) {
            case 0 -> {
                final var activity2 = activity;
                final var outBundle = new Bundle();
                final var registry = activity2.resultRegistry;
                final var registeredCodes = registry.keyToRequestCode;
                // Codes and keys are written as two lists taken from the same map, so entry i of
                // one list pairs with entry i of the other.
                outBundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS",
                        new ArrayList<>(registeredCodes.values()));
                outBundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS",
                        new ArrayList<>(registeredCodes.keySet()));
                outBundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
                // A clone is stored so later changes to the registry's pending results do not
                // alter the saved bundle.
                outBundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registry.pendingResults.clone());
                yield outBundle;
            }
            default -> {
                final var activity2 = activity;
                // Repeat until the call reports no further change
                while (HostActivity.markFragmentsCreated(activity2.fragmentManager())) ;
                // ON_STOP is sent only after the loop ends, so every pass of the marking is done
                // first.
                activity2.fragmentLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                yield new Bundle();
            }
        };
    }
}
