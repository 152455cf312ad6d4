/*
 * Single callback that passes a refresh type, the current and total counts as strings, and a
 * refresh flag.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnRefreshCountListener {

    void onRefreshCount(int RefreshType, String currentCount, String totalCount, boolean refreshTag);
}
