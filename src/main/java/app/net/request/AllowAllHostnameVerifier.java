/*
 * Checks a hostname by delegating to the default verifier of HttpsURLConnection and returns its
 * verdict unchanged.
 */
package app.net.request;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String s, SSLSession ssl) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, ssl);
    }
}
