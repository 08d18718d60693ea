/*
 * Registers a BarcodeReceiver for an IntentFilter that each subclass builds, and caches wrappers
 * for menu items. Subclasses also supply the type and the scan callback. register always
 * unregisters first, so repeated calls keep at most one registration. unregister clears the
 * receiver field, so the next register creates a fresh receiver.
 */
package app.menu;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import app.collection.SimpleMap;
import app.menuitem.CompatMenuItem;
import app.menuwrap.MenuItemWrapper;

public abstract class ScanReceiverRegistrar {

    public Object receiver;
    public Object host;

    public ScanReceiverRegistrar(Context context) {
        this.receiver = context;
    }

    public ScanReceiverRegistrar(HostDelegate host) {
        this.host = host;
    }

    public abstract int getType();

    public abstract void onScanReceived();

    public abstract IntentFilter buildFilter();

    public void register() {
        unregister();

        IntentFilter filter = buildFilter();
        // An empty filter skips registration, and receiver stays null after the unregister call
        // above.
        if (filter.countActions() == 0) return;
        if (receiver == null) receiver = new BarcodeReceiver(0, this);

        ((HostDelegate) host).context.registerReceiver(
                (BarcodeReceiver) receiver,
                filter
        );
    }

    public void unregister() {
        if (receiver != null) {
            try {
                ((HostDelegate) host).context.unregisterReceiver((BarcodeReceiver) receiver);
            } catch (IllegalArgumentException ignored) {
            }
            // Android throws IllegalArgumentException for a receiver that is not registered.
            // Ignoring it means the field is still cleared.
            receiver = null;
        }
    }

    public MenuItem wrapMenuItem(MenuItem item) {
        // Wrapped items are cached per original item
        if (item instanceof CompatMenuItem) {
            CompatMenuItem impl = (CompatMenuItem) item;
            // host serves as a lazily created SimpleMap cache, and receiver is the Context given
            // to each new wrapper.
            if ((SimpleMap) host == null) host = new SimpleMap();
            MenuItem wrappedItem = (MenuItem) ((SimpleMap) host).getOrDefault(impl, null);
            if (wrappedItem == null) {
                wrappedItem = new MenuItemWrapper((Context) receiver, impl);
                ((SimpleMap) host).put(impl, wrappedItem);
            }
            return wrappedItem;
        } else {
            return item;
        }
    }
}
