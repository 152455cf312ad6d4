package com.lanberix.huabar.new_version.model;

import android.text.TextUtils;

/**
 * Pairs a permission string with the text describing it. Both getters return "" instead of null or
 * empty values.
 */
public class PermissionData {
    public String permission;
    public String description;

    public String getDescription() {
        // TextUtils.isEmpty covers null and "", so callers never receive null here.
        if (TextUtils.isEmpty(description)) return "";
        return description;
    }

    public String getPermission() {
        if (TextUtils.isEmpty(permission)) return "";
        return permission;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public PermissionData(String permission, String description) {
        this.permission = permission;
        this.description = description;
    }

}
