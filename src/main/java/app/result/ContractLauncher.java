/*
 * Starts a registered result request through a ResultRegistry. launch looks up the request code
 * stored for the key in keyToRequestCode, records the key in launchedKeys and passes the code, the
 * contract and the Intent to onLaunch. If onLaunch throws, the key is removed from launchedKeys
 * again and the exception is rethrown. The two kinds differ only in the contract's static type:
 * kind 0 casts it to ResultContract, any other kind passes it as an ActivityResultContract.
 */
package app.result;

import android.content.Intent;

import app.compat.ResultRegistry;

import androidx.activity.result.contract.ActivityResultContract;

import fragments.ResultContract;

import java.util.HashMap;

/**
 * {@link ActivityResultLauncher} that launches through a {@link ResultRegistry}
 * under its registered {@link #key}.
 */
public final class ContractLauncher extends ActivityResultLauncher {
    /**
     * 0 selects the branch that casts contract to ResultContract; every other value takes the
     * general branch.
     */
    public final int kind;
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultContract contract;

    public ContractLauncher(final ResultRegistry registry, final String key, final ActivityResultContract contract, int kind) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(final Intent intent) {
        switch (kind) {
            case 0: {
                ResultRegistry resultRegistry = this.registry;
                HashMap requestCodes = resultRegistry.keyToRequestCode;
                String launchKey = this.key;
                Integer requestCode = (Integer) requestCodes.get(launchKey);
                // Kind 0 requires contract to be a ResultContract; any other contract makes this
                // cast throw ClassCastException.
                ResultContract resultContract = (ResultContract) this.contract;
                // Without a request code the key counts as unregistered, and launch fails with
                // IllegalStateException before launchedKeys or onLaunch is touched.
                if (requestCode != null) {
                    // The key is recorded before onLaunch so it is already marked while the launch
                    // runs.
                    resultRegistry.launchedKeys.add(launchKey);
                    try {
                        resultRegistry.onLaunch(requestCode, resultContract, intent);
                        return;
                    } catch (Exception e) {
                        // Takes the mark back so a failed launch does not leave the key recorded
                        // as launched.
                        resultRegistry.launchedKeys.remove(launchKey);
                        throw e;
                    }
                } else {
                    throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + resultContract + " and input " + intent + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                }
            }
            // Same steps as case 0, except the contract is passed without a cast.
            default: {
                ResultRegistry resultRegistry = this.registry;
                HashMap requestCodes = resultRegistry.keyToRequestCode;
                String launchKey = this.key;
                Integer requestCode = (Integer) requestCodes.get(launchKey);
                final ActivityResultContract launchContract = this.contract;
                if (requestCode != null) {
                    resultRegistry.launchedKeys.add(launchKey);
                    try {
                        resultRegistry.onLaunch(requestCode, launchContract, intent);
                        return;
                    } catch (Exception e2) {
                        resultRegistry.launchedKeys.remove(launchKey);
                        throw e2;
                    }
                } else {
                    throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + launchContract + " and input " + intent + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                }
            }
        }
    }

    /**
     * Passes the key to the registry's unregister; the launcher keeps no state of its own to
     * clear.
     */
    public void unregister() {
        this.registry.unregister(this.key);
    }
}
