/*
 * Holds a tab's icon as an int resource id and its name as a string, both stored as given with no
 * checks.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

public class Tab implements Serializable {
    private int iconResId;
    private String tabName;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
