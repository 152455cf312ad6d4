/*
 * Listens for the account exception broadcast and reads its int "code" extra, which defaults to
 * 200 and is then ignored. Codes 201, 202 and 301 are handed to the held callback. When the
 * callback returns true, the broadcast is aborted so later receivers do not get it. For 201 and
 * 202, HttpHeaderCache is first asked to reload asynchronously. Once clearCallback runs, onReceive
 * does nothing.
 */
package com.lanberix.huabar.new_version.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.share.HttpHeaderCache;

import com.lanberix.huabar.new_version.receivers.interfaces.AccountExceptionCallback;

public class AccountExceptionReceiver extends BroadcastReceiver {

    public AccountExceptionCallback callback;

    public AccountExceptionReceiver(AccountExceptionCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) {
            return;
        }
        if ("com.haowanlab.huabar.security.AccountException".equals(intent.getAction())) {
            int code = intent.getIntExtra("code", 200);
            if (201 == code) {
                HttpHeaderCache.getInstance().loadAsync("");
                if (callback.on_201_Coming()) {
                    abortBroadcast();
                }
            }
            if (202 == code) {
                HttpHeaderCache.getInstance().loadAsync("");
                if (callback.on_202_Coming()) {
                    abortBroadcast();
                }
            }
            if (301 == code && callback.on_301_Coming()) {
                abortBroadcast();
            }
        }

    }
}
