/*
 * Holds a user's remark text and frame id, both adjusted when set through their setters.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

import java.io.Serializable;

public class UserExtras implements Serializable {
    // 用户额外信息类
    public String userRemark = "";
    public String frameId;

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(final String frameId) {
        // Maps "0" to an empty string and stores anything else as given, including null. For
        // example, "0" becomes "" and "7" stays "7".
        this.frameId = "0".equals(frameId) ? "" : frameId;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(final String userRemark) {
        this.userRemark = EmojiText.replaceFaceCodes(userRemark);
    }
}
