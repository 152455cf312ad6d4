/*
 * Runs a slide-to-verify check for SMS verification: the SmsAuthLayout reports a finished drag
 * back through DragAuthCallback. startUserAuth has to be called before a successful drag to store
 * the phone number and callback. onDragSuccess hands that number to the callback, shows the pass
 * message and schedules SmsDragAuthRunnable two seconds later.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.galvera.dialog.SmsDragAuthRunnable;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.widgets.SmsAuthLayout;

/**
 * @desc 短信验证码拖动验证对话框
 */
public class SmsDragAuthDialog extends Dialog implements SmsAuthLayout.DragAuthCallback {

    public TextView mTvTip;
    public String mPhoneNumber;
    public UserAuthCallback mCallback;

    public SmsDragAuthDialog(Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = UiUtils.inflateView(R.layout.layout_dialog_sms_drag_auth);

        mTvTip = (TextView) rootView.findViewById(R.id.tv_auth_tip);

        SmsAuthLayout mAuthRoot = (SmsAuthLayout) rootView.findViewById(R.id.root_sms_slider);
        // This dialog is the layout's drag callback, which is how onDragSuccess gets called.
        mAuthRoot.setDragCallback(this);

        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = UiUtils.cardWidth;
        // An outside touch does not close this dialog; only the drag flow or other cancel paths
        // do.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDragSuccess() {
        // The callback runs before the tip text changes. mPhoneNumber is passed as it stands,
        // which is null if startUserAuth was never called.
        if(mCallback != null){
            mCallback.userAuthSuccess(mPhoneNumber);
        }
        mTvTip.setText(R.string.sms_slider_pass);
        // The runnable receives this dialog and runs 2000 ms later through the tip view's queue,
        // so the pass message stays visible during that time.
        mTvTip.postDelayed(new SmsDragAuthRunnable(this), 2000L);
    }

    /**
     * @desc 设置待认证的手机号码及认证回调
     */
    public void startUserAuth(String pn, UserAuthCallback callback){
        this.mPhoneNumber = pn;
        this.mCallback = callback;
    }

    /**
     * @desc 拖动认证后回调手机号码
     */
    public interface UserAuthCallback{
        void userAuthSuccess(String phoneNumber);
    }
}
