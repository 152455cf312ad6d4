/*
 * Removes per-account state from the app. logout() clears preferences, resets session counters and
 * clears local data, in that order. stopServiceAndNotifications is a separate step and is the only
 * place notificationManager gets assigned. The constructor ignores its Context; every method uses
 * the application context from UiUtils instead.
 */
package app.account.logout;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.brush.BitmapCache;
import app.db.DbAdapter;
import app.vip.VipCardCache;
import app.order.message.OrderMessageManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.io.File;

public class AccountLogoutHelper {

    /**
     * Built once and shared by all instances, this intent targets the service by explicit package
     * and class name.
     */
    public static final Intent serviceIntent;

    static {
        serviceIntent = new Intent();
        ComponentName cn = new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService");
        serviceIntent.setComponent(cn);
    }

    /**
     * This stays null until stopServiceAndNotifications runs, so cancelAllNotifications is valid
     * only after that call.
     */
    public NotificationManager notificationManager;

    public AccountLogoutHelper(Context context) {
    }

    public void logout() {
        clearPreferences();
        resetSessionState();
        clearLocalData();
    }

    public final void clearLocalData() {
        BitmapCache.getInstance().clear();
        DbAdapter db = DbAdapter.getInstance(UiUtils.getAppContext());
        db.prepareDatabase(UiUtils.getAppContext());
        // The result of delete is ignored, so a missing file or a failed delete passes silently.
        String imageCachePath = BitmapCache.getInstance().getDiskPath() + "/" + ".bar";
        File imageCacheFile = new File(imageCachePath);
        imageCacheFile.delete();
        AppHelper.resetState();
    }

    public final void clearPreferences() {
        // Account fields are reset to empty or 0, but sync_sp is set to 2. commit() writes
        // synchronously before the VIP cache is cleared.
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putString("account_email", "");
        editor.putString("account_password", "");
        editor.putString("account_username", "");
        editor.putInt("my_points", 0);
        editor.putInt("my_coins", 0);
        editor.putInt("my_invitation_code", 0);
        editor.putInt("sync_sp", 2);
        editor.putString("cover_url", "");
        editor.putInt("fans_num", 0);
        editor.putInt("follow_num", 0);
        editor.putInt("note_num", 0);
        editor.putInt("book_num", 0);
        editor.putInt("user_is_member", 0);
        editor.putBoolean("have_pay_password", false);
        editor.commit();
        VipCardCache.getInstance().clear();
    }

    public void stopServiceAndNotifications() {
        notificationManager = (NotificationManager) UiUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        cancelAllNotifications();
        // Fixed IDs 100 and 200 are cancelled in addition to the per-path notifications.
        notificationManager.cancel(100);
        notificationManager.cancel(200);
        // Any exception from stopService is swallowed so the rest of the logout continues.
        try {
            UiUtils.getAppContext().stopService(serviceIntent);
        } catch (Exception e) {
            /*无动作*/
        }
    }

    public void resetSessionState() {
        OrderMessageManager.getInstance().resetAllCounts();
        AppHelper.bannerIndex = 0;
        AppHelper.countD = 0;
        AppHelper.countE = 0;
        // The IM logout runs only when shouldShowCloseTip returns true.
        if (AppHelper.shouldShowCloseTip()) {
            LoginSampleHelper.getInstance().loginOut_Sample();
        }

    }

    public final void cancelAllNotifications() {
        // Each notification ID is the hashCode of a path in pathList. The list is cleared
        // afterwards, so those IDs are not cancelled again on a later call.
        int currentSize = AppHelper.pathList.size();
        for (int i = 0; i < currentSize; i++) {
            int key = AppHelper.pathList.get(i).hashCode();
            notificationManager.cancel(key);
        }
        AppHelper.pathList.clear();
    }
}
