/*
 * A Runnable that hands its stored code and payload to the loader's listener.
 * AssetLoader.postResult creates one and passes it to its executor.
 */
package app.assets;

import java.io.Serializable;

public final class AssetLoadTask implements Runnable {

    public final AssetLoader loader;
    public final int code;
    public final Serializable payload;

    public AssetLoadTask(AssetLoader loader, int code, Serializable payload) {
        this.loader = loader;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        loader.listener.onResult(code, payload);
    }
}
