// Stand-in for the Taobao device-id (dp) SDK's session manager: holds the app data and an in-memory id store.
package com.taobao.dp.init;

import com.taobao.dp.http.HttpRequestType;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {

    /** Told when the id request has finished. */
    public interface InitListener {
        void onInitFinished(SessionManager manager, int statusCode);
    }

    /** Keeps the ids and token the callbacks save. */
    public static class Store {
        private final Map<String, String> values = new HashMap<String, String>();

        public synchronized void saveUuid(String uuid, String appKey, String appVersion, String channel) {
            values.put("uuid", uuid);
        }

        public synchronized void saveExactId(String exactId, String channel) {
            values.put("exactid", exactId);
        }

        public synchronized void saveToken(String token, String appKey, String appVersion) {
            values.put("token", token);
        }

        public synchronized String get(String key) {
            return values.get(key);
        }
    }

    private final String appKey;
    private final String appVersion;
    private final String channel;
    private final String appListHost;
    private final InitListener listener;
    private final Store store = new Store();
    private HttpRequestType idSource;
    private String uuid;
    private String exactId;
    private String failedToken;

    public SessionManager(String appKey, String appVersion, String channel, String appListHost,
            InitListener listener) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.appListHost = appListHost;
        this.listener = listener;
    }

    public static String getAppKey(SessionManager m) {
        return m.appKey;
    }

    public static String getAppVersion(SessionManager m) {
        return m.appVersion;
    }

    public static String getChannel(SessionManager m) {
        return m.channel;
    }

    public static String getAppListHost(SessionManager m) {
        return m.appListHost;
    }

    public static InitListener getListener(SessionManager m) {
        return m.listener;
    }

    public static Store getStore(SessionManager m) {
        return m.store;
    }

    public static void saveIds(SessionManager m, HttpRequestType type, String uuid, String exactId) {
        m.idSource = type;
        m.uuid = uuid;
        m.exactId = exactId;
    }

    public static void fail(SessionManager m, String token) {
        m.failedToken = token;
        if (m.listener != null) {
            m.listener.onInitFinished(m, -1);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getExactId() {
        return exactId;
    }
}
