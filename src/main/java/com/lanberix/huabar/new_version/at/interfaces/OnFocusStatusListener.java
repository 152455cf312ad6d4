package com.lanberix.huabar.new_version.at.interfaces;

import com.lanberix.huabar.new_version.model.UserBean;

/**
 * Told when the follow icon of a user row is tapped; the user's follow type says what to do.
 */
public interface OnFocusStatusListener {

    void onFocusChanged(UserBean user);
}
