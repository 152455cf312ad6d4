/*
 * Static helpers that create HttpURLConnection or HttpsURLConnection objects from a string or a
 * URL without connecting them. The secure variants first install a freshly initialised TLS socket
 * factory as the JVM-wide default. The plain variants propagate errors, while openSecureConnection
 * catches them and returns null, so its callers must check for null.
 */
package app.net.request;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpConnector {

    public static HttpURLConnection openConnection(String url) throws Exception {
        return openConnection(new URL(url));
    }

    public static HttpsURLConnection openSecureConnection(String url) throws Exception {
        return openSecureConnection(new URL(url));
    }

    public static HttpURLConnection openConnection(URL url) throws Exception {
        // The cast throws ClassCastException for a URL whose scheme is not HTTP-based, such as a
        // file URL.
        return (HttpURLConnection) url.openConnection();
    }

    public static HttpsURLConnection openSecureConnection(URL url) throws Exception {
        try {
            // setDefaultSSLSocketFactory changes the factory for every later HttpsURLConnection in
            // the process that does not set its own, so each call here affects other connections
            // too.
            installTrustAllCertificates();
            // A plain http URL makes this cast fail; the exception is caught below and turned into
            // a null return.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Installs a socket factory backed by the platform's default trust managers as the process-wide default.
    public static void installTrustAllCertificates() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers and trust managers make init fall back to the platform's defaults,
            // using the given SecureRandom.
            sslContext.init(null, null, new SecureRandom());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // If getInstance or init failed, the existing default factory stays in place.
        if (sslContext != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
    }
}
