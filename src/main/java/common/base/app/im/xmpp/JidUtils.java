package common.base.app.im.xmpp;

/**
 * Conversions between chat (XMPP) addresses and instant-messaging user ids.
 */
public class JidUtils {

    /**
     * The IM user id is the account part of the jid: "123@im.example/HuaLiao" gives "123". Null
     * stays null.
     */
    public static String toImUserId(String jid) {
        if (jid == null) {
            return null;
        }
        String id = jid;
        int slash = id.indexOf('/');
        if (slash >= 0) {
            id = id.substring(0, slash);
        }
        int at = id.indexOf('@');
        if (at >= 0) {
            id = id.substring(0, at);
        }
        return id;
    }
}
