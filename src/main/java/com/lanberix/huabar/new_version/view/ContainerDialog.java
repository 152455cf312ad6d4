/*
 * Shows a centered, non-cancelable dialog that wraps a caller's view under an optional title, at a
 * fixed width of 300dp. The dialog can also close itself. postDelayed queues this object as a
 * Runnable on the content view, and run dismisses the dialog eight seconds later if it is still
 * showing. dismiss removes that pending callback, so a manual close leaves nothing queued.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ContainerDialog extends Dialog implements Runnable{

    public Context mContext;
    public LinearLayout mContentView;
    public TextView mTitle;
    public View mDialogView;

    public ContainerDialog(Context context){
        this(context, R.style.center_dialog_style);
    }

    public ContainerDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    public ContainerDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
    }

    private void init(){
        // Back presses and outside touches no longer cancel the dialog, so closing depends on
        // dismiss or the eight-second timer.
        setCancelable(false);
        mDialogView = UiUtils.inflateLayout(mContext, R.layout.common_dialog_container);
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_common_dialog_title);
        mContentView = (LinearLayout) mDialogView.findViewById(R.id.common_dialog_container);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(mContentView != null){
            mContentView.removeCallbacks(this);
        }
    }

    public void postDelayed(){
        if(mContentView != null){
            mContentView.postDelayed(this, 8000);
        }
    }

    @Override
    public void run() {
        if(isShowing()){
            dismiss();
        }
    }

    public void setTitleTxt(String text){
        // Null or empty text hides the title view completely rather than leaving an empty gap.
        if(text == null || TextUtils.isEmpty(text)){
            mTitle.setVisibility(View.GONE);
            return;
        }
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(text);
    }

    public void setView(View view){
        mContentView.removeAllViews();
        mContentView.addView(view);
        setContentView(mDialogView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is forced, to 300dp converted to pixels; the height keeps whatever the
        // window attributes already hold.
        layoutParams.width = UiUtils.dpToPx(300);
        getWindow().setAttributes(layoutParams);
    }


}
