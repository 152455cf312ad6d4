/*
 * Gives a user's nickname or extras for one of three roles chosen by the TYPE_ constants.
 */
package com.lanberix.huabar.new_version.interfaces;

import com.lanberix.huabar.new_version.model.UserExtras;

public interface Crown {
    int TYPE_AUTHOR = 0; // 第一作者
    int TYPE_OWNER = 1; // 使用者
    int TYPE_TOGETHER = 2; // 合拼者

    String getUserNick(int type);
    UserExtras getUserExtras(int type);
}
