/*
 * Callbacks for the post composer's expand, opus, album and send actions.
 */
package com.lanberix.huabar.new_version.main.community.interfaces;

/**
 * 功能描述：发帖操作回调
 */
public interface PostOperatingCallback {
    void onExpand();

    void onChoseOpus();

    void onChoseAlbum();

    void onSend();
}
