/*
 * Holds settings for one brush with fixed defaults. userUrl is read from the user_url preference
 * once, when the object is created, so later changes to that preference don't reach existing
 * objects.
 */
package app.brush2;

import app.util.SettingsPrefs;

public class BrushSettings {
    public boolean selected;
    public String name = "笔刷";
    public int brushType = 1;
    public String userUrl = SettingsPrefs.getStringPref("user_url", "");
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getBrushType() {
        return brushType;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
