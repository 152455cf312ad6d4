/*
 * Callbacks for a home page: go-to-top with a flag, view id and index, changes in user visibility,
 * and sub-page selection by position.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnHomePageOperateListener {

    void onGoTopClicked(boolean bool, int viewId, int currentIndex);

    void setUserVisibleHint(boolean isVisibleToUser);

    void onSubPageSelected(int mPosition);
}
