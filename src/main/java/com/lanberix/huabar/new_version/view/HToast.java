/*
 * Shows toast-style messages one at a time from a first-in first-out queue, as a window added
 * directly through WindowManager. show(String) enqueues a message and tries to display it. The
 * private show() pops the next message into a single reused TextView, adds that view to the window
 * and posts this object to the main-thread handler for the message's duration. run removes the
 * view, clears isShowing and calls show() again, so queued messages play in order. When
 * UiUtil.isHuabaTop reports false, the whole queue is dropped instead.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;

import java.util.LinkedList;

public class HToast implements Runnable {
    /**
     * Durations are in milliseconds and are used directly as the postDelayed delay.
     */
    public final static int LENGTH_SHORT = 1000;
    public final static int LENGTH_LONG = 2000;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView mTvContent;
    private Context mContext;
    private WindowManager mWM;

    private boolean isShowing = false;

    public HToast(Context context){
        mContext = context;
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mParams.gravity = Gravity.BOTTOM;
        mParams.x = 0;
        mParams.y = UiUtil.getDimen(R.dimen.new_dimen_65dp);
        mParams.verticalMargin = 0;
        mParams.horizontalMargin = 0;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.Toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public void show(int resId, int duration){
        show(UiUtil.getString(resId), duration);
    }

    public void show(String s, int duration){
        // The content view is inflated once and reused for every message.
        if (mTvContent == null) {
            mTvContent = (TextView) UiUtil.inflate(mContext, R.layout.layout_custom_toast);
        }
        Toast toast = new Toast();
        toast.text = s;
        toast.duration = duration;
        mMessageQueue.add(toast);

        show();
    }

    private void show(){
        if (mMessageQueue.size() == 0) return;
        // While one message is on screen, new ones wait in the queue; run() pulls the next one
        // when the current message times out.
        if (isShowing) return;

        if (UiUtil.isHuabaTop()) {
            isShowing = true;

            Toast toast = mMessageQueue.remove(0);
            mTvContent.setText(toast.text);

            addView();

            mHandler.postDelayed(this, toast.duration);
        } else {
            mMessageQueue.clear();
        }
    }

    private void addView(){
        try {
            // Removing first stops addView from failing when the TextView is still attached from
            // the previous message.
            removeView();

            mWM.addView(mTvContent, mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeView(){
        if (mTvContent.getParent() != null) mWM.removeView(mTvContent);
    }

    @Override
    public void run() {
        removeView();
        isShowing = false;

        show();
    }

    private LinkedList<Toast> mMessageQueue = new LinkedList<>(); // 消息队列

    private static class Toast {
        String text;
        int duration;
    }

    /**
     * Wraps UiUtil.showToast in a Runnable so a message can be posted to a handler.
     */
    public static class ToastRunnable implements Runnable{

        private String mToast;

        public ToastRunnable(String message){
            this.mToast = message;
        }

        @Override
        public void run() {
            UiUtil.showToast(mToast);
        }
    }
}
