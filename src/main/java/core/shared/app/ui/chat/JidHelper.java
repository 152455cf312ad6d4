package core.shared.app.ui.chat;

import android.text.TextUtils;

import app.util2.AppHelper;

/**
 * Conversions from instant-messaging user ids back to chat (XMPP) jids.
 */
public class JidHelper {

    /** "123" gives "123@<chat domain>"; a value that already is a jid stays; blank gives "". */
    public static String getJidFromImUserId(String imUserId) {
        if (TextUtils.isEmpty(imUserId)) {
            return "";
        }
        if (imUserId.contains("@")) {
            return imUserId;
        }
        return imUserId + AppHelper.JID_DOMAIN;
    }
}
