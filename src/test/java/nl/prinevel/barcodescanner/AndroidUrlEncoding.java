/*
 * Shadows HurlStack.createConnection so that every connection Volley opens uses a URL with its
 * spaces replaced by %20; nothing else in the URL changes. For example, a path segment 'Some
 * Warehouse' is sent as 'Some%20Warehouse'.
 */
package nl.prinevel.barcodescanner;

import com.android.volley.toolbox.HurlStack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes Volley's connections encode a space in a URL (the warehouse "Filiaal Utrecht") as %20, as Android's
 * HTTP client does; the JDK's, which Robolectric gives the app, sends it as it is and breaks the request line.
 */
@Implements(HurlStack.class)
public class AndroidUrlEncoding {
    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString().replace(" ", "%20")).openConnection();
        // Redirect following is set from the JVM-wide default.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }
}
