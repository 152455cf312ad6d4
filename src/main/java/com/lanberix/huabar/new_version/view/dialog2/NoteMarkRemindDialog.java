/*
 * Non-cancelable centered dialog asking for an age. The confirm button is enabled only while the
 * field has text, tracked by afterTextChanged. On show, the value saved under the "userMarkAge"
 * preference is prefilled with the cursor at its end. Each button calls dialogOperateListener, and
 * confirm passes the raw text; the dialog then dismisses. Dismissal removes the text watcher and
 * clears the listener. Reusing an instance therefore needs a new listener, and its confirm state
 * no longer follows the text.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * @desc: 作品标记提醒，填写用户年龄
 */

public class NoteMarkRemindDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, TextWatcher {
    public BaseDialog.OnDialogOperateListener dialogOperateListener;
    public EditText mEtUserAge;
    public TextView mTvConfirm;
    public static final String AGE_SECRET = "0" ;

    public NoteMarkRemindDialog(@NonNull Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View view = UiUtils.inflateLayout(context, R.layout.layout_dialog_note_mark_remind);
        mEtUserAge = ViewUtil.findView(R.id.et_user_age, view);
        mEtUserAge.addTextChangedListener(this);
        TextView btnCancel = ViewUtil.findView(R.id.tv_cancel, view);
        mTvConfirm = ViewUtil.findView(R.id.tv_confirm, view);
        btnCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // This must come after setOnClickListener, which makes a view clickable. Confirm starts
        // disabled to match the empty field.
        mTvConfirm.setClickable(false);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UiUtils.dpToPx(288);
        setOnDismissListener(this);
        // With cancelable off, the back key and outside taps do nothing, so the buttons or a
        // direct dismiss call are the only ways to close it.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // Prefill runs after super.show(). Its setText fires afterTextChanged, so a saved age
        // makes confirm clickable right away.
        String rememberAge = SettingsPrefs.getStringPref("userMarkAge", "");
        if(!AppHelper.isBlank(rememberAge)){
            mEtUserAge.setText(rememberAge);
            mEtUserAge.setSelection(rememberAge.length());
        }
        AppHelper.postDelayedAction(mEtUserAge);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_cancel:
                if(dialogOperateListener != null) {
                    dialogOperateListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_confirm:
                if(dialogOperateListener != null) {
                    dialogOperateListener.onRightBtnClicked(mEtUserAge.getText().toString());
                }
                break;
            default:
                break;
        }
        // Every click dismisses after the listener call, including ids matched by no case.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mEtUserAge.removeTextChangedListener(this);
        dialogOperateListener = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "1" switches confirm to the active color and makes it clickable; deleting back to
        // empty reverses both.
        if(s.length() > 0) {
            mTvConfirm.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            mTvConfirm.setClickable(true);
        } else {
            mTvConfirm.setClickable(false);
            mTvConfirm.setTextColor(UiUtils.getColor2(R.color.new_color_DDDDDD));
        }
    }

    public void setDialogOperateListener(BaseDialog.OnDialogOperateListener listener) {
        dialogOperateListener = listener;
    }
}
