/*
 * Callback contract for asset loading: an error signal or a coded result.
 */
package app.assets;

import java.io.Serializable;

public interface AssetLoadListener {
    void onError();

    void onResult(int code, Serializable payload);
}
