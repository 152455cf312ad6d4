/*
 * Asks the user for a 4-character password for drawing together and hands it back to the calling
 * activity. initView styles a PayPwdEditText with 4 hidden cells and passes this activity to a
 * DrawPwdInputListener. pwd is read on confirm but never assigned in this class. Confirm returns
 * RESULT_OK with the "pwd" extra only when it has exactly 4 characters; otherwise it shows a toast
 * and the screen stays open.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.note.detail.DrawPwdInputListener;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

public class DrawTogetherPwdActivity extends BaseActivity {

    public PayPwdEditText payPwdEditText;
    public String pwd;

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.noteinfo_title_together, -1, this);
        payPwdEditText = (PayPwdEditText) findViewById(R.id.ppe_pwd);
        // The 4 sets the number of input cells; the other values are passed on unchanged.
        payPwdEditText.initStyle(R.drawable.edit_num_bg, 4,
                0.33f, R.color.new_color_999999, R.color.new_color_999999, 20);
        // The typed characters stay hidden.
        payPwdEditText.setShowPwd(false);
        payPwdEditText.setOnTextFinishListener(new DrawPwdInputListener(this));
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.together_activity);
        initView();
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.confirm_btn:
                // For example, "1234" is returned; a null or empty pwd gets the no-input toast,
                // and "12" gets the length toast.
                if (pwd != null && pwd.length() == 4) {
                    // The component in the result intent does not route it; setResult delivers it
                    // to whichever activity started this one for a result.
                    Intent intent = new Intent(DrawTogetherPwdActivity.this, SubmitNoteSettingActivity.class);
                    intent.putExtra("pwd", pwd);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (AppHelper.isEmpty(pwd)) {
                    UiUtils.showShortToastRes(R.string.note_input_noinput);
                } else if (pwd.length() != 4) {
                    UiUtils.showShortToastRes(R.string.note_input_length);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
