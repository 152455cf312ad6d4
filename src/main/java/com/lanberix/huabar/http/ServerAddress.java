package com.lanberix.huabar.http;

/**
 * The one setting that points every back-end address of the app at another server: the Java
 * system property "huabar.server" (e.g. -Dhuabar.server=http://127.0.0.1:8900), read once when
 * this class is first used. When it is set, map() swaps the scheme, host and port of a back-end
 * URL or domain for the property's value and keeps the path; when it is unset, every address stays
 * as the code writes it.
 */
public final class ServerAddress {

    public static final String PROPERTY = "huabar.server";

    private static final String SERVER = read();

    private ServerAddress() {
    }

    private static String read() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * The configured server ("http://host:port", no trailing slash), or null when unset.
     */
    public static String get() {
        return SERVER;
    }

    public static boolean isSet() {
        return SERVER != null;
    }

    /**
     * "https://s.host.example:8008/RegisterDemo1/servlet/" becomes
     * SERVER + "/RegisterDemo1/servlet/"; a bare domain becomes SERVER. Other text is returned
     * unchanged.
     */
    public static String map(String url) {
        if (SERVER == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme <= 0 || !url.substring(0, scheme).toLowerCase().startsWith("http")) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? SERVER : SERVER + url.substring(path);
    }
}
