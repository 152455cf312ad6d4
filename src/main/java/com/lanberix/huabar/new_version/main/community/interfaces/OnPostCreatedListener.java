/*
 * Callback that receives the user's profile once a post has been created.
 */
package com.lanberix.huabar.new_version.main.community.interfaces;

import app.model.UserProfile;

/**
 * 功能描述：发帖成功后回掉
 */
public interface OnPostCreatedListener {
    void onPostCreatedSuccessfully(final UserProfile userProfile);
}
