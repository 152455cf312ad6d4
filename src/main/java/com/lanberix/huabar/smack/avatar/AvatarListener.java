/*
 * Callback that receives the previous and new avatar values together with a list of avatar
 * entries.
 */
package com.lanberix.huabar.smack.avatar;

import app.avatar.model.AvatarInfo;

import java.util.List;

public interface AvatarListener {
    void onAvatarChange(String oldAvatar, String newAvatar, List<AvatarInfo.AvatarEntry> avatarEntries);
}
