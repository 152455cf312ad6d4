package lib.common.app.ui.util;

import app.util.UserUtils;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.List;

/**
 * Helpers for the lists of users mentioned (@) in a text.
 */
public class AtListHelper {

    /**
     * A shifted copy (location + offset) of the list, e.g. when the text gets a prefix; null or
     * empty lists come back as they are.
     */
    public static List<UserAt> addLocationOffset(List<UserAt> atList, int offset) {
        return UserUtils.addLocationOffset(atList, offset);
    }
}
