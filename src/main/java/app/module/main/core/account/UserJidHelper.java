package app.module.main.core.account;

import app.util2.AppHelper;

/**
 * The signed-in user's chat jid.
 */
public class UserJidHelper {

    /** The jid ("" when signed out). */
    public static String getUserJid() {
        return AppHelper.getJid();
    }
}
