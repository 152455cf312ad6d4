/*
 * Handles two jobs around the chat connection and the stored account. sendStatus pushes the user's
 * nickname and signature as a status through the XMPP facade, but only when the facade exists and
 * the network flag is set. restoreAccount first clears the brush and recent-paint caches. It then
 * auto-logs in with the account from settings, or with one recovered from the backup file. Failing
 * both, it calls HttpManager.autoRegister with a server UUID.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import app.brush2.BrushManager;
import app.net.request.HttpManager;
import app.util.AppLogger;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

public class XmppStatusHelper {
    public static XmppStatusHelper instance;

    /**
     * Created on the first call and reused for every later one.
     */
    public static XmppStatusHelper getInstance() {
        XmppStatusHelper s;
        if (instance == null) {
            instance = new XmppStatusHelper();
        }
        s = instance;
        return s;
    }

    /**
     * context is not used; the result depends only on a non-null facade and the application's
     * network flag.
     */
    public boolean isConnected(IXmppFacade facade, Context context) {
        return facade != null && HuabaApplication.mIsNetworkConnect;
    }

    public void sendStatus(IXmppFacade facade, Context context) {
        // Nickname and signature are joined with the same #*#**#*# separator used in the backup
        // file, and emoji codes are replaced before changeStatus is called with 500. Exceptions
        // other than RemoteException are discarded silently.
        String statusMsg = AppHelper.getNicknameOrUsername() + "#*#**#*#" + AppHelper.getUserSignature();
        try {
            if (this.isConnected(facade, context)) {
                Log.i("ReqUtil", "--------changeStatusUtil--------");
                facade.changeStatus(500, EmojiText.replaceEmojiCodes(statusMsg));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e2) {
        }
    }

    public static String restoreAccount(Context context, Handler handler) {
        String email = HuabaApplication.mSettings.getString("account_email", "");
        String account = AppHelper.stripAppFolder(HuabaApplication.mSettings.getString("account_username", ""));
        String password = HuabaApplication.mSettings.getString("account_password", "");
        AppLogger.logDebug("testzh", "cleanCBData!");
        BrushManager.clearCache();
        AppLogger.logDebug("testzh", "cleanRecentlyUsedList!");
        CurrentPaintInfo.cleanRecentlyUsedList();
        // A stored account takes priority; it is written out with saveToFile before the
        // auto-login.
        if (!AppHelper.isBlank(account)) {
            AppHelper.saveToFile(email, account, password);
            AppHelper.autoLogin(context, handler);
        } else {
            // Backup content is "email#*#**#*#account#*#**#*#password"
            String barContent = AppHelper.readBarFile();
            if (!AppHelper.isBlank(barContent)) {
                int idx = barContent.indexOf("#*#**#*#");
                String barEmail = barContent.substring(0, idx);
                String rest = barContent.substring(idx + "#*#**#*#".length());
                idx = rest.indexOf("#*#**#*#");
                account = AppHelper.stripAppFolder(rest.substring(0, idx));
                if (!AppHelper.isBlank(account)) {
                    String rest2 = rest.substring(idx + "#*#**#*#".length());
                    SharedPreferences.Editor ed = HuabaApplication.mSettings.edit();
                    ed.putString("account_email", barEmail);
                    // The saved username has stripHuaLiaoSuffix applied, while the returned
                    // account only has stripAppFolder applied. An empty password field is saved as
                    // a fixed default.
                    ed.putString("account_username", AppHelper.stripHuaLiaoSuffix(account));
                    ed.putString("account_password", "".equals(rest2) ? "123456" : rest2);
                    ed.commit();
                    AppHelper.autoLogin(context, handler);
                } else {
                    // A backup with a blank account is treated like a missing backup. The server
                    // UUID comes from settings, or from readServerUuid when settings have none.
                    String serverUuid = HuabaApplication.mSettings.getString("account_serveruuid", "");
                    if (AppHelper.isBlank(serverUuid)) {
                        serverUuid = AppHelper.readServerUuid();
                    }
                    HttpManager.getInstance().autoRegister(context, handler, serverUuid);
                }
            } else {
                String serverUuid = HuabaApplication.mSettings.getString("account_serveruuid", "");
                if (AppHelper.isBlank(serverUuid)) {
                    serverUuid = AppHelper.readServerUuid();
                }
                HttpManager.getInstance().autoRegister(context, handler, serverUuid);
            }
        }
        // Returns the account used for auto-login, or the blank name when autoRegister was called
        // instead.
        return account;
    }
}
