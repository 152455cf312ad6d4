/*
 * Runnable that, when run, sends an ordered broadcast through the application context, carrying
 * the stored code as the "code" extra under a fixed action string.
 */
package app.net.request;

import android.content.Intent;

import app.util.UiUtils;

public final class AccountExceptionBroadcast implements Runnable {
    public final int code;

    public AccountExceptionBroadcast(int code) {
        this.code = code;
    }

    @Override public void run() {
        Intent intent = new Intent("com.haowanlab.huabar.security.AccountException");
        intent.putExtra("code", code);
        UiUtils.getAppContext().sendOrderedBroadcast(intent, null);
    }
}
