package app.common.core.ui.user;

import app.util2.AppHelper;

import common.base.app.im.xmpp.JidUtils;

/**
 * The signed-in user's identities: the chat jid sent to the server, and the instant-messaging
 * account.
 */
public class UserInfoHelper {

    /** The signed-in user's jid ("" when signed out). */
    public static String getJid() {
        return AppHelper.getJid();
    }

    /** The instant-messaging account: the account part of the jid ("" when signed out). */
    public static String getLoginAccount() {
        String account = JidUtils.toImUserId(AppHelper.getJid());
        return account == null ? "" : account;
    }
}
