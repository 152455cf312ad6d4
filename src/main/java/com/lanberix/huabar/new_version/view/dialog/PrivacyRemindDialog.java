/*
 * Shows a consent dialog that cannot be cancelled, whose text links two policy phrases. The agree
 * button closes it only while the read checkbox is checked. Accepting stores a preference value
 * and clears a static flag that show() sets.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.SettingsPrefs;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;

public class PrivacyRemindDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView mTvAgree;
    public CheckBox mCbRead;

    /**
     * Static, so it is shared by every instance; it becomes true in show() and false only when the
     * user accepts.
     */
    public static boolean isPrivacyDialogShowing = false;

    public PrivacyRemindDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = UiUtil.inflate(context, R.layout.layout_dialog_privacy_remind);
        setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            // Fixes the dialog width at 300 dp, converted to pixels.
            lp.width = UiUtil.dp2px(300);
        }
        TextView mTvRemindText = (TextView) ViewUtil.findView(R.id.tv_remind_text, contentView);
        setRemindText(context, mTvRemindText);
        mCbRead = (CheckBox) ViewUtil.findView(R.id.check_box_read, contentView);
        mTvAgree = (TextView) ViewUtil.findView(R.id.tv_remind_agree, contentView);
        // Attached before the checkbox is ever toggled, so the first tap on agree still reaches
        // onClick, which then checks the box state itself.
        mTvAgree.setOnClickListener(this);
        mCbRead.setOnCheckedChangeListener(this);
        // Back presses and outside taps are ignored, so accepting in onClick is the only path that
        // dismisses here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setRemindText(Context context, TextView tvText) {
        String content = "欢迎使用画吧！您需要阅读并同意《画吧用户服务协议》与《隐私政策》，方可使用画吧提供的各项服务。";
        PrivacyPolicyClickListener privacyPolicy = new PrivacyPolicyClickListener(this, context);
        // Both bracketed phrases become clickable spans in the accent colour, handled by one
        // listener that holds this dialog.
        SpanUtil.setClickableSpans(tvText, content, new String[]{"《画吧用户服务协议》", "《隐私政策》"}, UiUtil.getColor(R.color.new_color_29CC88), privacyPolicy);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box colours the agree text and enables its click; unchecking greys it and
        // detaches the listener.
        if (isChecked) {
            mTvAgree.setTextColor(UiUtil.getColor(R.color.new_color_29CC88));
            mTvAgree.setOnClickListener(this);
        } else {
            mTvAgree.setTextColor(UiUtil.getColor(R.color.new_color_B3B3B3));
            mTvAgree.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCbRead.isChecked()) {
            mCbRead.setOnCheckedChangeListener(null);
            // Remember that the user has accepted the terms
            SettingsPrefs.putInt("privacy_remind_times", 1);
            // Cleared before dismiss() so the flag already reads false once the dialog closes.
            isPrivacyDialogShowing = false;
            dismiss();
        } else {
            UiUtil.showToast("请先勾选“我已阅读”");
        }
    }

    @Override
    public void show() {
        super.show();
        isPrivacyDialogShowing = true;
    }
}
