// Stand-in for the ShareSDK (MobTech) platform account store: an in-memory map that stays empty, as no account is ever authorised.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserGender() {
        return get("gender");
    }

    public synchronized void removeAccount() {
        values.clear();
    }

    public boolean isValid() {
        return getToken() != null && getUserId() != null;
    }
}
