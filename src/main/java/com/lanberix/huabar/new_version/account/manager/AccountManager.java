/*
 * Wipes per-account state at logout. clearAccountData resets the stored account fields in shared
 * preferences and the Vip record, resets IM counters and logs out of IM. It then clears the bitmap
 * cache, deletes the local database and a hidden folder, and reloads the config. clearUiRelation
 * is separate: it cancels the app's notifications and stops the background service. Both methods
 * use UiUtil's context.
 */
package com.lanberix.huabar.new_version.account.manager;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.new_version.main.vip.Vip;
import com.lanberix.huabar.new_version.message.common.YwMessageManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.io.File;

public class AccountManager {
    /**
     * This explicit intent names the service by package and class, so stopService targets that
     * component.
     */
    private static final Intent SERVICE_INTENT = new Intent();

    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));

    }

    private NotificationManager mNotificationManager;

    public AccountManager(Context context) {

    }

    /**
     * Preferences are cleared first, then IM state, then caches and the database.
     */
    public void clearAccountData() {
        clearData();
        imLogout();
        clearCacheData();
    }

    /**
     * 清除账号相关信息
     */
    private void clearData() {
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
        // commit writes synchronously, so the cleared values are persisted before the IM logout
        // and the cache deletion run.
        editor.commit();
        Vip.get().clear();
    }

    /**
     * IM相关状态重置
     */
    public void imLogout() {
        YwMessageManager.getManager().resetAllMessageCount();
        PGUtil.unReadCount = 0;
        PGUtil.dailyTaskNum = 0;
        PGUtil.jinliEvent = 0;
        // Counters are reset in every case, but the IM logout call runs only when
        // PGUtil.isYWRight() returns true.
        if (PGUtil.isYWRight())
            LoginSampleHelper.getInstance().loginOut_Sample();
    }

    /**
     * 清除缓存是数据
     */
    private void clearCacheData() {
        BitmapCache.getInstance().clearCache();
        DBAdapter.getInstance(UiUtil.getContext()).deleteDB(UiUtil.getContext());
        String sdPath = BitmapCache.getInstance().getSdPath();
        String path = sdPath + "/.bar";
        File file = new File(path);
        // File.delete reports failure through its return value, not an exception, so a missing
        // path does not stop the steps that follow.
        file.delete();
        // The config is re-initialised only after the database and files are gone.
        PGUtil.initConfig();
    }

    /**
     * 清除UI相关（Notification、通信service）
     */
    public void clearUiRelation() {
        // The manager is fetched here rather than in the constructor. removeNotificationBeforeExit
        // uses it, so this assignment must come first.
        mNotificationManager = (NotificationManager) UiUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        removeNotificationBeforeExit();
        mNotificationManager.cancel(100);
        mNotificationManager.cancel(200);
        UiUtil.getContext().stopService(SERVICE_INTENT);
    }

    private void removeNotificationBeforeExit() {
        int size = PGUtil.notificationIdList.size();
        for (int i = 0; i < size; i++) {
            // Each entry's hashCode is used as the notification id, which for an Integer is its
            // own value. Clearing the list afterwards keeps a later call from cancelling the same
            // ids again.
            int notiId = PGUtil.notificationIdList.get(i).hashCode();
            mNotificationManager.cancel(notiId);
        }
        PGUtil.notificationIdList.clear();
    }
}
