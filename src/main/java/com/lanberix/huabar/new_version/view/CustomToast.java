/*
 * Shows toasts with a custom text layout, placed 50dp above the bottom edge, and skips any message
 * SequenceCache already holds. show records each displayed message in that cache, so the same text
 * is not shown again while the cache keeps it. ToastTask wraps a showToast call as a Runnable so
 * it can be posted elsewhere.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.adapter.SequenceCache;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class CustomToast extends Toast{

    public CustomToast(Context context) {
        super(context);
    }


    private void show(String msg, int duration){
        TextView textView = (TextView) UiUtils.inflateView(R.layout.layout_custom_toast);
        textView.setText(msg);
        setView(textView);
        setGravity(Gravity.BOTTOM, 0, UiUtils.dpToPx(50));
        setDuration(duration);
        super.show();
        SequenceCache.getInstance().add(msg);
    }

    public static void showToast(Context context, String msg, int duration){
        // Both the check and the later add key on the message text alone, so identical strings are
        // suppressed whatever their duration.
        if(!SequenceCache.getInstance().contains(msg)){
            new CustomToast(context).show(msg, duration);
        }
    }

    public static class ToastTask implements Runnable{
        public Context context;
        public String text;
        public int duration;

        public ToastTask(Context context, String text, int duration){
            this.context = context;
            this.text = text;
            this.duration = duration;
        }

        @Override
        public void run() {
            showToast(context, text, duration);
        }
    }
}
