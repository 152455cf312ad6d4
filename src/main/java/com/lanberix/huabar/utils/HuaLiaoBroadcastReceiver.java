/*
 * Reacts to broadcasts. A connectivity change refreshes the global network flag and rebroadcasts a
 * reconnect action. Each of three storage-failure actions sets a matching settings flag to false
 * and opens an error screen with its message.
 */
package com.lanberix.huabar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util2.NetworkUtil;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.ErrorToastActivity;

public class HuaLiaoBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set at the start of onReceive; showErrorToast reads it, so it must only run after that
     * assignment.
     */
    public Context context;

    public final void showErrorToast(int id) {
        Intent showIntent = new Intent(context, ErrorToastActivity.class);
        showIntent.putExtra("titleid", id);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(showIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            HuabaApplication.mIsNetworkConnect = NetworkUtil
                    .isNetworkAvailable(context);
            Intent intent1 = new Intent(
                    "HuaLiaoConnectionReconnect");
            context.sendBroadcast(intent1);
        } else if (action.equals("no.sdcard.action")) {
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            // commit writes the flag synchronously, before the error activity is launched.
            editor.putBoolean("no_sdard", false);
            editor.commit();
            showErrorToast(R.string.no_sd_save_fail);
        } else if (action.equals("no.sdcard.space.action")) {
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            editor.putBoolean("no_space", false);
            editor.commit();
            showErrorToast(R.string.no_space_save_fail);
        } else if (action.equals("write.sdcard.error.action")) {
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            editor.putBoolean("write_error", false);
            editor.commit();
            showErrorToast(R.string.fail);
        }

    }

}
