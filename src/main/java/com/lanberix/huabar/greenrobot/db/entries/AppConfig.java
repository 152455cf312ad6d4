/*
 * A key/value settings row: each instance has an id, a shortJid owner, a key, a string value and
 * free-form extras. Every value is a String, so flags are stored as the BOOLEAN_VALUE_TRUE and
 * BOOLEAN_VALUE_FALSE constants rather than as Java booleans.
 */
package com.lanberix.huabar.greenrobot.db.entries;

public class AppConfig {
    /**
     * Compare stored values with equals against these two constants; any other string, including
     * null, matches neither of them.
     */
    public static final String BOOLEAN_VALUE_FALSE = "0";
    public static final String BOOLEAN_VALUE_TRUE = "1";

    public static final String JID_APP_COMMON = "appCommon";

    /**
     * 主键
     */
    public Long id;
    public String shortJid;
    public String key;
    public String value;
    public String extras;

    public String getExtras() {
        return extras;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getShortJid() {
        return shortJid;
    }

    public String getValue() {
        return value;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShortJid(String shortJid) {
        this.shortJid = shortJid;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
