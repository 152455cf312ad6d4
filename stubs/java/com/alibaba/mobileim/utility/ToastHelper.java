// Stand-in for the Alibaba OpenIM (mobileim) SDK: shows a toast.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToastMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
