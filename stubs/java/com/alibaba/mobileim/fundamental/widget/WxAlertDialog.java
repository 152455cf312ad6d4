// Stand-in for the Alibaba OpenIM (mobileim) SDK: its alert dialog, the platform AlertDialog.
package com.alibaba.mobileim.fundamental.widget;

import android.app.AlertDialog;
import android.content.Context;

public class WxAlertDialog extends AlertDialog {

    protected WxAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
