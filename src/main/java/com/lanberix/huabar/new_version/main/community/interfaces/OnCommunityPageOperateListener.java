/*
 * Callbacks for community forum pages, keyed by forum id: creating a post, page selection, going
 * to top, area changes and visibility.
 */
package com.lanberix.huabar.new_version.main.community.interfaces;

/**
 * 功能描述：精华，此园，绘友页面操作监听
 */
public interface OnCommunityPageOperateListener {

    void onCreateNewPost(int getForumId);

    void onPageSelected(int getForumId);

    void onGoTop(int forumId);

    void onAreaChanged(int forumId,int areaId, String areaName);

    void setUserVisibleHint(boolean isVisibleToUser);
}
