/*
 * Static helpers for user data. They shift and parse mention lists, parse frame and remark extras
 * from JSON, and read a user's frame id or remark through the Crown interface. Optional varargs
 * pick the role index, defaulting to 0. The last group of methods are aliases that delegate to the
 * earlier helpers.
 */
package app.util;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class UserUtils {
    /**
     * Returns a new list with every location moved by offset, leaving the input unchanged.
     * Example: a location of 5 with an offset of 3 becomes 8. A null or empty list is returned as
     * it is.
     */
    public static List<UserAt> addLocationOffset(List<UserAt> atList, int offset) {
        List<UserAt> result = atList;
        if (!AppHelper.isListEmpty(atList)) {
            result = new ArrayList<>();
            for (UserAt userAt : atList)
                result.add(new UserAt(userAt.getJid(), userAt.getNickname(), userAt.getLocation() + offset));
        }
        return result;
    }

    /**
     * info must not be null. With a non-blank remark the name is the remark and nickname joined by
     * user_ex_remark_; otherwise it is just the nickname.
     */
    public static String getDisplayName(Crown info, int... index) {
        int index2 = firstOrZero(index);
        if (hasUserRemark(info, index))
            return UiUtils.getFormattedString(R.string.user_ex_remark_, info.getUserExtras(index2).getUserRemark(), info.getUserNick(index2));
        else
            return info.getUserNick(index2);
    }

    /**
     * Returns false for a null info, for missing extras, or for a blank frame id.
     */
    public static boolean hasFrameId(Crown info, int... index) {
        if (info == null) return false;
        int index2 = firstOrZero(index);
        return info.getUserExtras(index2) != null && !AppHelper.isBlank(info.getUserExtras(index2).getFrameId());
    }

    public static boolean hasUserRemark(Crown info, int... index) {
        if (info == null) return false;
        int index2 = firstOrZero(index);
        return info.getUserExtras(index2) != null && !AppHelper.isBlank(info.getUserExtras(index2).getUserRemark());
    }

    /**
     * Json list to javabean
     *
     * @return List<UserAt>
     */
    public static ArrayList<UserAt> parseUserAts(JSONArray atJsonList) throws JSONException {
        // A null or empty array yields null, not an empty list. Missing fields default to "" and a
        // missing location defaults to -1. A non-object element throws JSONException.
        ArrayList<UserAt> atList = null;
        if (atJsonList != null && atJsonList.length() > 0) {
            atList = new ArrayList<>();
            for (int i = 0; i < atJsonList.length(); i++) {
                JSONObject atObj = atJsonList.getJSONObject(i);
                UserAt at = new UserAt(atObj.optString("jid", ""), atObj.optString("nickname", ""));
                at.setLocation(atObj.optInt("location", -1));
                atList.add(at);
            }
        }
        return atList;
    }

    /**
     * Missing "frameid" or "remark" fields become empty strings. Only a null object yields null.
     */
    public static UserExtras parseUserExtras(JSONObject object) {
        if (object == null)
            return null;
        UserExtras userExtras = new UserExtras();
        userExtras.setFrameId(object.optString("frameid", ""));
        userExtras.setUserRemark(object.optString("remark", ""));
        return userExtras;
    }


    /**
     * Matches one or more CJK ideographs in the range U+4E00 to U+9FA5 or ASCII word characters
     * (letters, digits and underscore). An empty string does not match.
     */
    public static boolean isValidName(String string) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5\\w]+");
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    public static UserExtras defaultIfNull(UserExtras extras) {
        return null == extras ? new UserExtras() : extras;
    }

    /**
     * Returns the frame id only when hasFrameId is true for the same index, and null otherwise.
     */
    public static String getFrameId2(Crown info, int... index) {
        return hasFrameId(info, index) ? info.getUserExtras(firstOrZero(index)).getFrameId() : null;
    }

    /**
     * Extra indexes are ignored. For example, (2, 5) gives 2 and no argument gives 0.
     */
    public static int firstOrZero(int... index) {
        return index != null && index.length > 0 ? index[0] : 0;
    }

    // The names other screens call these helpers by.

    public static UserExtras checkUserExtras(UserExtras extras) {
        // Same as defaultIfNull: a null value becomes a new empty UserExtras.
        return defaultIfNull(extras);
    }

    /** Whether the user at the given role (Crown.TYPE_*, 0 if none) wears a crown (avatar frame). */
    public static boolean hasCrown(Crown info, int... index) {
        return hasFrameId(info, index);
    }

    /** The crown (avatar frame) id of the user at the given role, or null when there is none. */
    public static String getCrownId(Crown info, int... index) {
        return getFrameId2(info, index);
    }

    /**
     * Same result as getFrameId2 and getCrownId.
     */
    public static String getFrameId(Crown info, int... index) {
        return getFrameId2(info, index);
    }
}
