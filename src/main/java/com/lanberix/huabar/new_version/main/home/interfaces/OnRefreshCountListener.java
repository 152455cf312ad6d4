package com.lanberix.huabar.new_version.main.home.interfaces;

/**
 * Requests a count refresh of the given type, passing both strings through.
 */
public interface OnRefreshCountListener {

    void onRefreshCount(int RefreshType, String str1, String str2, boolean refreshTag);
}
