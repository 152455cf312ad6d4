package com.lanberix.huabar.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Opens the connections HttpRequestUtil sends its requests over.
 */
public class HttpUtil {

    public static HttpURLConnection openHttpConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * A URL that is not https (e.g. after ServerAddress pointed the https base at a plain http
     * server) gets a plain connection.
     */
    public static HttpURLConnection openHttpsConnection(String url) throws IOException {
        HttpURLConnection conn = openHttpConnection(url);
        if (conn instanceof HttpsURLConnection) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, new SecureRandom());
                ((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return conn;
    }
}
