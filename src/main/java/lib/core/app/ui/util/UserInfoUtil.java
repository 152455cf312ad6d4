package lib.core.app.ui.util;

import com.lanberix.huabar.new_version.interfaces.Crown;

import app.util.UserUtils;

/**
 * User display helpers for items that carry user extras (frame id, remark).
 */
public class UserInfoUtil {

    /** False for null info, missing extras or a blank frame id. */
    public static boolean hasFrameId(Crown info, int... index) {
        return UserUtils.hasFrameId(info, index);
    }

    /** The frame (crown) id, or null when none is set. */
    public static String getFrameId2(Crown info, int... index) {
        return UserUtils.getFrameId2(info, index);
    }

    /** The nickname, with the user's remark when one is set. */
    public static String getNickname(Crown info, int... index) {
        return UserUtils.getDisplayName(info, index);
    }
}
