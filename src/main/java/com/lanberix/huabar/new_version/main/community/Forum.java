package com.lanberix.huabar.new_version.main.community;

/**
 * Holds forum board IDs as constants; interface fields are implicitly public static final, so they
 * can serve as switch labels. ID_CIYUAN is the only one without a description.
 */
public interface Forum {
    /**
     * 公告板ID
     */
    int ID_ANNOUNCEMENT = 10001;
    /**
     * 问题反馈板ID
     */
    int ID_FEEDBACK = 10002;
    /**
     * 位置板ID
     */
    int ID_LOCATION = 111;
    /**
     * 精华区设ID
     */
    int ID_ESSENCE = 20001;
    int ID_CIYUAN = 20002;
    /**
     * 画友交流板ID
     */
    int ID_ART = 20003;
    /**
     * 闲聊灌水板ID
     */
    int ID_WATER = 20005;
    /**
     * 钓鱼岛板ID
     */
    int ID_FISH = 20009;
    /**
     * 投稿板ID
     */
    int ID_MANUSCRIPT = 20008;

}
