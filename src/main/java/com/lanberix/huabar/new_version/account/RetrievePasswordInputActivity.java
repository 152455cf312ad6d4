/*
 * Collects a new password twice and submits it to the server along one of several request paths
 * chosen by the integer "type" extra. A tap on the finish button first requires both entries to
 * match, then requires a length of 6 to 14, and only then sends a request. Server results go to
 * the callback objects built here with this activity. The text watchers and those callbacks also
 * get this activity, whose public fields and changeFinishState are how they reach the page.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.callback.BindResultHandler;
import app.account.callback.ChainedRequestCallback;
import app.account.callback.FinishButtonReenabler;
import app.account.callback.PasswordResetCallback;
import app.account.callback.PasswordTextWatcherOne;
import app.account.callback.PasswordTextWatcherTwo;
import app.account.callback.RetrievePasswordRemoteLoginDialog;
import app.account.logout.AccountLogoutHelper;
import app.util.AppUtils;
import app.util.UiUtils;
import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.view.dialog.ForceUpdateDialog;

/**
 * 两次输入密码 页面
 *
 */
public class RetrievePasswordInputActivity extends SubBaseActivity {
    /**
     * Instance constants compared with the "type" extra; SmsLoginActivity sends 0 for its
     * password-retrieval path and 2 for its bind-phone path.
     */
    public final int TYPE_MODIFY_PASSWORD = 0; // 修改密码
    public final int TYPE_USER_REGISTER = 1; // 用户注册
    public final int TYPE_SET_PASSWORD = 2; // 设置密码
    public final int TYPE_MODIFY_PASSWORD_AND_LOGIN = 3; // 修改密码并登录

    public EditText mEtPwdOne;
    public EditText mEtPwdTwo;
    public TextView mTvFinish;
    public TextView mTvPwdIncorrect;
    /**
     * Read from the "user_phone" extra, so it is null when the starting intent omits it.
     */
    public String mCurrentPhone;// 当前正操作的手机号码
    public int mPageType; // 页面类型
    /**
     * Starts false; read only for type 2, to choose a direct reset (true) or binding the phone
     * first (false).
     */
    public boolean haveBond = false; // 是否已经绑定了手机号码

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_input);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:// 返回，关闭当前页面
                finish();
                break;
            case R.id.tv_retrieve_finish:
                String password = mEtPwdOne.getText().toString();
                String passwordAgain = mEtPwdTwo.getText().toString();
                // The match test runs before the length test, so a mismatch shows the inline
                // warning and never the length toast.
                if (!password.equals(passwordAgain)) {
                    mTvPwdIncorrect.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mTvPwdIncorrect.setVisibility(View.INVISIBLE);
                }

                // Accepts 6 to 14 characters inclusive; for example "abc12" has length 5 and is
                // rejected with a toast, leaving the button enabled.
                if (password.length() > 14 || password.length() < 6 || passwordAgain.length() > 14  || passwordAgain.length() < 6) {
                    UiUtils.showShortToast(R.string.password_length_limit);
                    return;
                }

                // The button is disabled for 1000 ms so a quick second tap cannot send a duplicate
                // request; FinishButtonReenabler restores it even if a branch below returns early.
                mTvFinish.setClickable(false);
                mTvFinish.postDelayed(new FinishButtonReenabler(this), 1000);
                // One reset callback serves every branch; for types 0 and unbound 2 it is handed
                // to a wrapping callback together with the password instead of being passed
                // straight to the request.
                PasswordResetCallback resetCallback = new PasswordResetCallback(this);
                if (mPageType == TYPE_MODIFY_PASSWORD) {
                    HttpManager.getInstance().verifyPhoneAccount(new ChainedRequestCallback(this, resetCallback, password), "tel", "", mCurrentPhone);
                } else if (mPageType == TYPE_SET_PASSWORD) { // 如果是设置密码
                    if(haveBond){
                        HttpManager.getInstance().resetPasswordByPhone(resetCallback, AppUtils.getAccountUsername(), 11, password, 0);
                    } else {
                        HttpManager.getInstance().bindPhoneNumber(new BindResultHandler(this, resetCallback, password), "tel", "", AppUtils.getAccountUsername(), mCurrentPhone);
                    }

                } else {
                    // Every other type, including 1, 3 and unknown values, resets by the stored
                    // account username, which must be non-blank.
                    String loginName = AppUtils.getAccountUsername();
                    if (AppHelper.isBlank(loginName)) {
                        UiUtils.showShortToast(R.string.data_wrong_retry);
                        return;
                    }
                    HttpManager.getInstance().resetPasswordByPhone(resetCallback, loginName, 11, password, 0);
                }
                break;
        }
    }

    @Override
    public void initView() {
        mCurrentPhone = getIntent().getStringExtra("user_phone");
        // Defaults to 0, the modify-password path, when the extra is missing.
        mPageType = getIntent().getIntExtra("type", 0);
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_top_bar_center);
        int tvTitle;
        // Types 2 and 3 share one title; 0 and any unlisted value get the retrieve-by-phone title.
        if (mPageType == TYPE_SET_PASSWORD) {
            tvTitle = R.string.set_login_password;
        } else if(mPageType == TYPE_USER_REGISTER) {
            tvTitle = R.string.register;
        } else if (mPageType == TYPE_MODIFY_PASSWORD_AND_LOGIN){
            tvTitle = R.string.set_login_password;
        } else {
            tvTitle = R.string.retrieve_password_by_phone;
        }
        title.setText(tvTitle);

        mEtPwdOne = (EditText) findViewById(R.id.et_retrieve_password_one);
        mEtPwdTwo = (EditText) findViewById(R.id.et_retrieve_password_two);
        mTvFinish = (TextView) findViewById(R.id.tv_retrieve_finish);

        // 如果不是找回密码页面，隐藏提示文字
        if (mPageType != TYPE_MODIFY_PASSWORD) {
            // The two hint texts stay visible only for type 0.
            findViewById(R.id.tv_retrieve_title_one).setVisibility(View.GONE);
            findViewById(R.id.tv_retrieve_title_two).setVisibility(View.GONE);
        }

        mTvFinish.setOnClickListener(this);
        // Starts disabled; changeFinishState is what enables it and swaps its style.
        mTvFinish.setClickable(false);

        mTvPwdIncorrect = (TextView) findView(R.id.tv_password_incorrect_remind);
        mEtPwdOne.addTextChangedListener(new PasswordTextWatcherOne(this));
        mEtPwdTwo.addTextChangedListener(new PasswordTextWatcherTwo(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child page started with request code 1 that comes back makes this page pass result 1
        // on to its own caller and close, so the whole chain closes together.
        if (requestCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * Sets the background, the text color and clickability together, so the button's look always
     * matches whether it responds: full colors when enabled, half-alpha when disabled.
     */
    public final void changeFinishState(boolean clickable) {
        if (clickable) {
            mTvFinish.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
            mTvFinish.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
        } else {
            mTvFinish.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
            mTvFinish.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF_half_alpha));
        }
        mTvFinish.setClickable(clickable);
    }

    private void doRemind(int remind) {
        if (201 == remind) {
            clearPageInfo();
            showAccountRemindDialog();
        }

        if (202 == remind) {
            UiUtils.showShortToast(R.string.please_retry_login);
        }

        if (301 == remind) {
            ForceUpdateDialog mUpdateDialog = new ForceUpdateDialog(this);
            mUpdateDialog.show();
        }
    }

    private void showAccountRemindDialog() {
        RetrievePasswordRemoteLoginDialog mAccountRemindDialog = new RetrievePasswordRemoteLoginDialog(this, this);
        mAccountRemindDialog.show();
    }

    /**
     * Resets the session state through AccountLogoutHelper and then exits the whole application,
     * not only this page.
     */
    @Override
    public void clearPageInfo() {
        new AccountLogoutHelper(this).resetSessionState();
        ExitApplication.getInstance().exit();
    }
}
