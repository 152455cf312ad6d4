/*
 * Helpers for @-mention lists and for per-user extras holding a frame id and a remark. Mentions
 * are parsed from JSON, and their offsets are shifted when the text before them changes:
 * moveAtIndex shifts in place, while copyAtList builds shifted copies. The Crown helpers take an
 * optional varargs type, which getType reduces to its first element or 0. That value selects which
 * user's extras and nickname are read. getMarkedNickname and getCrownId rely on showRemark and
 * showCrown to check for null before reading extras.
 */
package com.lanberix.huabar.new_version.utils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserExUtil {

    /**
     * Mutates each entry through changeOffset, and does nothing when PGUtil.isListNull reports the
     * list null.
     */
    public static void moveAtIndex(List<UserAt> atList, int moveStep) {
        if (PGUtil.isListNull(atList)) return;
        for (UserAt userAt : atList) {
            userAt.changeOffset(moveStep);
        }
    }

    /**
     * A list reported null is returned as the same reference. Otherwise new entries are built with
     * shifted locations, for example location 5 with moveStep 3 becomes 8, and the originals stay
     * untouched.
     */
    public static List<UserAt> copyAtList(List<UserAt> list, int moveStep) {
        if (PGUtil.isListNull(list)) {
            return list;
        }
        List<UserAt> copyList = new ArrayList<>();
        for (UserAt atUser : list) {
            copyList.add(new UserAt(atUser.getJid(), atUser.getNickname(), atUser.getLocation() + moveStep));
        }
        return copyList;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. A missing jid or nickname
     * becomes "", and a missing location becomes -1. getJSONObject throws if an element is not an
     * object.
     */
    public static List<UserAt> parseAtList(JSONArray atUserArray) throws JSONException {
        List<UserAt> atUsers = null;
        if (atUserArray != null && atUserArray.length() > 0) {
            atUsers = new ArrayList<>();
            JSONObject atUserJsonObject;
            for (int i = 0; i < atUserArray.length(); i++) {
                atUserJsonObject = atUserArray.getJSONObject(i);
                UserAt atUser = new UserAt(atUserJsonObject.optString("jid", ""), atUserJsonObject.optString("nickname", ""));
                atUser.setLocation(atUserJsonObject.optInt("location", -1));
                atUsers.add(atUser);
            }
        }
        return atUsers;
    }

    /**
     * Missing "frameid" or "remark" keys become empty strings, never null.
     */
    public static UserExtras parseUserExtras(JSONObject userExtrasObject) {
        if (userExtrasObject == null) {
            return null;
        }
        UserExtras userExtras = new UserExtras();
        userExtras.setFrameId(userExtrasObject.optString("frameid", ""));
        userExtras.setUserRemark(userExtrasObject.optString("remark", ""));
        return userExtras;
    }

    /**
     * The whole string must consist of CJK ideographs U+4E00–U+9FA5 or word characters (letters,
     * digits, underscore). For example, "小明_2" passes, while "a b" and the empty string fail.
     */
    public static boolean isRemarkLegal(String remark) {
        return Pattern.compile("[\\u4e00-\\u9fa5\\w]+").matcher(remark).matches();
    }

    public static UserExtras checkNull(UserExtras userExtras) {
        return userExtras == null ? new UserExtras() : userExtras;
    }

    /**
     * When a remark exists, the remark and nickname are combined through the string resource
     * user_ex_remark_; otherwise only the nickname is returned.
     */
    public static String getMarkedNickname(Crown crown, int... type) {
        String nickName;
        int realType = getType(type);
        if (showRemark(crown, type)) {
            nickName = UiUtil.formatString(R.string.user_ex_remark_, crown.getUserExtras(realType).getUserRemark(), crown.getUserNick(realType));
        } else {
            nickName = crown.getUserNick(realType);
        }
        return nickName;
    }

    public static boolean showRemark(Crown crown, int... type) {
        if (crown == null) {
            return false;
        }
        int realType = getType(type);
        if (crown.getUserExtras(realType) == null) {
            return false;
        }
        return !PGUtil.isStringNull(crown.getUserExtras(realType).getUserRemark());
    }

    /**
     * True only when the crown, its extras for the type and a non-empty frame id all exist.
     */
    public static boolean showCrown(Crown crown, int... type) {
        if (crown == null) {
            return false;
        }
        int realType = getType(type);
        return crown.getUserExtras(realType) != null && !PGUtil.isStringNull(crown.getUserExtras(realType).getFrameId());
    }

    /**
     * Returns null whenever showCrown is false.
     */
    public static String getCrownId(Crown crown, int... type) {
        if (showCrown(crown, type)) {
            int realType = getType(type);
            return crown.getUserExtras(realType).getFrameId();
        }
        return null;
    }

    /**
     * Only the first argument counts. For example, calling with no argument gives 0, and (2, 5)
     * gives 2.
     */
    private static int getType(int... type) {
        return type != null && type.length > 0 ? type[0] : 0;
    }
}
