/*
 * Holds the executor, listener and paths used to load a packaged asset. At construction it picks a
 * format-version byte array based on the running SDK level. openAsset opens an asset through the
 * AssetManager. postResult queues a result so that the listener's onResult runs on whatever thread
 * the executor uses, not inside the caller.
 */
package app.assets;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetLoader {

    public boolean loaded = false;
    public final Executor executor;
    public final AssetLoadListener listener;
    public final String assetPath;
    public final File cacheFile;
    public byte[] key;
    public ProfileSegment[] segments;
    public final byte[] keyBytes;

    public AssetLoader(AssetManager assets, Executor executor, AssetLoadListener listener, String assetPath, File cacheFile) {
        this.executor = executor;
        this.listener = listener;
        this.assetPath = assetPath;
        this.cacheFile = cacheFile;

        // Levels 31 to 34 share one array, and 29 and 30 share another. Any other level leaves
        // keyBytes null, so code that reads it must handle null.
        byte[] selected = null;
        // Only known SDK levels get a format version
        if (Build.VERSION.SDK_INT <= 34) {
            switch (Build.VERSION.SDK_INT) {
                case 31:
                case 32:
                case 33:
                case 34:
                    selected = FormatVersions.FOR_SDK_31;
                    break;
                case 29:
                case 30:
                    selected = FormatVersions.FOR_SDK_29;
                    break;
            }
        }
        this.keyBytes = selected;
    }

    public final FileInputStream openAsset(AssetManager assets, String path) throws IOException {
        FileInputStream fis = null;
        try {
            fis = assets.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("compressed")) {
                listener.onError();
            }
        }
        return fis;
    }

    public final void postResult(int code, Serializable payload) {
        Runnable e = new AssetLoadTask(this, code, payload);
        executor.execute(e);
    }
}
