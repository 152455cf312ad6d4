// Stand-in for the OpenIM UI sample's notification helper: shows a toast.
package com.taobao.openimui.common;

import android.content.Context;
import android.widget.Toast;

public class Notification {

    public static void showToastMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
