/*
 * Runs a login screen whose two pages sit in a ViewFlipper: page 0 offers QQ, Weibo, WeChat, trial
 * and "account login" buttons, and page 1 holds an email/password list with login and back
 * buttons. Every click goes through onClick, where third-party and email logins show a progress
 * dialog and pass the one shared handler to the login helpers. The trial button writes a marker
 * into shared settings and restarts at the splash screen. The activity registers with
 * ExitApplication on create and unregisters on destroy, and Back returns from page 1 to page 0
 * before it leaves.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import app.callback.LoginAccountHandler;
import app.callback.RemoteLoginDialog;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ThirdLogin;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.EditListAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.view.dialog.ForceUpdateDialog;

@Deprecated
public class LoginAccountActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoginAccountActivity";

    /**
     * 用户邮箱
     */
    public String userEmail;
    /**
     * 用户登录密码
     */
    public String userPass;

    /**
     * 临时登录的用户邮箱
     */
    public String email;
    /**
     * 临时登录的用户登录密码
     */
    public String pwd;

    /**
     * button_layout is flipper child 0 and login_layout is child 1; onBackPressed compares the
     * current view against login_layout to tell which page is shown.
     */
    public LinearLayout button_layout, login_layout;

    public ListView mListView;

    public Button qq_btn, weibo_btn, weixin_btn, lookBtn, loginBtnShow,
            back_btn, loginBtn, registerBtn, findPwdBtn;

    public EditListAdapter editAdapter;
    /**
     * Each row has one column per input: column 0 is the account and column 1 the password,
     * matching the two icons passed with it in initView; row 0 is spacing, row 1 holds labels and
     * row 2 holds hints.
     */
    public int[][] inputArray;

    public ViewFlipper login_flipper;

    /**
     * One handler is given to the progress dialogs, the third-party logins and the HTTP request,
     * so all of them report back to this same object.
     */
    public Handler handler = new LoginAccountHandler(this);
    /**
     * Set to true when a QQ, Weibo or WeChat login starts, and further taps on those three buttons
     * are ignored while it stays true; nothing in this class sets it back to false.
     */
    public boolean isOperating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_account);
        // initData must run before initView, because the adapter is built from inputArray.
        initData();
        initView();
    }

    private void initData() {
        ExitApplication.getInstance().addActivity(this);
        userEmail = getIntent().getStringExtra("email");
        userPass = getIntent().getStringExtra("pwd");
        inputArray = new int[][]{{R.string.space1, R.string.space1},
                {R.string.account_str, R.string.pwd_str},
                {R.string.login_account_hint, R.string.login_pwd_hint}};
    }

    private void initView() {
        editAdapter = new EditListAdapter(this, inputArray, new int[]{
                R.drawable.login_account_icon, R.drawable.login_password_icon});

        LayoutInflater inflater = LayoutInflater.from(this);
        login_flipper = (ViewFlipper) findViewById(R.id.login_flipper);
        // Both pages are inflated with a null parent so they can be added to the flipper
        // afterwards; with no parent, the root layout params from their XML are not applied.
        button_layout = (LinearLayout) inflater.inflate(
                R.layout.login_account_btn, null);
        login_layout = (LinearLayout) inflater.inflate(
                R.layout.login_account_edit, null);
        // The insertion order fixes the page indices, so showNext moves from the buttons to the
        // form and showPrevious moves back.
        login_flipper.addView(button_layout, 0);
        login_flipper.addView(login_layout, 1);

        // The list lives inside login_layout, so it is looked up there rather than in the activity
        // layout.
        mListView = (ListView) login_layout.findViewById(R.id.edit_content);
        mListView.setAdapter(editAdapter);

        qq_btn = (Button) button_layout.findViewById(R.id.qq_btn);
        weibo_btn = (Button) button_layout.findViewById(R.id.weibo_btn);
        weixin_btn = (Button) button_layout.findViewById(R.id.weixin_btn);
        lookBtn = (Button) button_layout.findViewById(R.id.look_btn);
        loginBtnShow = (Button) button_layout.findViewById(R.id.login_btn_show);

        loginBtn = (Button) login_layout.findViewById(R.id.login_btn);
        back_btn = (Button) login_layout.findViewById(R.id.back_btn);

        // These two buttons come from the activity layout, so they stay reachable whichever
        // flipper page is shown.
        registerBtn = (Button) findViewById(R.id.register_btn);
        findPwdBtn = (Button) findViewById(R.id.find_pwd_btn);

        findViewById(R.id.tv_agreement).setOnClickListener(this);

        qq_btn.setOnClickListener(this);
        weibo_btn.setOnClickListener(this);
        weixin_btn.setOnClickListener(this);
        lookBtn.setOnClickListener(this);
        loginBtnShow.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        findPwdBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(this, HuabaWebViewActivity.class);
                agreementIntent.putExtra("url", "http://www.appmaker.example/agreement.html");
                startActivity(agreementIntent);
                break;
            case R.id.qq_btn:/** qq快速登陆*/
                if (!isOperating) {
                    Log.i(TAG, "------qq快速登录-----");
                    isOperating = true;
                    AppHelper.showProgressDialog(this, handler,
                            R.string.login_toast);
                    ThirdLogin.getInstance(this, handler).loginQQ(false);
                }
                break;
            case R.id.weibo_btn:/** 微博快速登陆*/
                if (!isOperating) {
                    isOperating = true;
                    AppHelper.showProgressDialog(this, handler,
                            R.string.login_toast);
                    ThirdLogin.getInstance(this, handler).loginWeibo(false);
                }
                break;
            case R.id.weixin_btn:/** 微信快速登陆*/
                if (!isOperating) {
                    isOperating = true;
                    // Only the WeChat path queues message 3, to arrive 8000 ms later, and it is
                    // queued before the dialog and the login call.
                    handler.sendEmptyMessageDelayed(3, 8000);
                    AppHelper.showProgressDialog(this, handler, R.string.login_toast);
                    ThirdLogin.getInstance(this, handler).loginWechat(false);
                }
                break;
            case R.id.look_btn:/** 试用*/
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putString("login_account", "look");
                // commit writes the marker synchronously, so it is stored before SplashActivity
                // starts.
                editor.commit();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                break;
            case R.id.login_btn_show:/** 账号登陆*/
                login_flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.flipper_in_fromright));
                login_flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.flipper_out_fromleft));
                login_flipper.showNext();
                break;
            case R.id.back_btn:/** 返回*/
                back();
                break;
            case R.id.login_btn:/** 登陆*/
                // getChildAt returns on-screen row views, so this relies on both rows being
                // visible; index 0 is the email row and index 1 the password row, as in
                // inputArray.
                EditText emailET = (EditText) mListView.getChildAt(0).findViewById(R.id.input_content);
                EditText pwdET = (EditText) mListView.getChildAt(1).findViewById(R.id.input_content);
                email = emailET.getText().toString();
                pwd = pwdET.getText().toString();

                // Blankness is checked before the email pattern; either failure shows a toast and
                // returns before any dialog or request.
                if (AppHelper.isBlank(email) || AppHelper.isBlank(pwd)) {
                    AppHelper.showToastRes(this, R.string.pwd_name_email_notnull);
                    return;
                }
                if (!AppHelper.isPatternMatch(email)) {
                    AppHelper.showToastRes(this, R.string.email_pattern_wrong);
                    return;
                }
                // This path neither checks nor sets isOperating.
                AppHelper.showProgressDialog(this, handler, R.string.login_wait);
                HttpManager.getInstance().getJidByMailbox(handler, email, pwd);
                break;
            case R.id.register_btn:/** 注册*/
                registerFindPwd(0);
                break;
            case R.id.find_pwd_btn:/** 找丢失的密码*/
                registerFindPwd(1);
                break;
        }
    }

    /**
     * flag is 0 for register and 1 for find-password, as passed from onClick; "register_come" is
     * always 0 here. finish() removes this screen, so Back from the next screen will not return to
     * it.
     */
    private void registerFindPwd(int flag) {
        Intent intent = new Intent(LoginAccountActivity.this,
                RegisterFindPwdActivity.class);
        intent.putExtra("register_findpwd", flag);
        intent.putExtra("register_come", 0);
        startActivity(intent);
        finish();
    }

    private void back() {
        // The animation directions are the mirror of the forward flip, so the button page slides
        // back in from the left.
        login_flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.flipper_in_fromleft));
        login_flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.flipper_out_fromright));
        login_flipper.showPrevious();
    }

    @Override
    public void onBackPressed() {
        // On the form page, Back only flips to the button page; on the button page, the normal
        // Back handling runs.
        if (login_flipper.getCurrentView() == login_layout) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }


    /**
     * 201：账号提醒对话框；202：提示重新登录；301：强制更新对话框
     */
    public final void doRemind(int remind) {
        // The checks are separate ifs, so one code triggers at most one action: for example, 202
        // shows only the retry toast, and any code other than 201, 202 or 301 does nothing.
        if (201 == remind) {
            showAccountRemindDialog();
        }
        if (202 == remind) {
            UiUtils.showShortToastRes(R.string.please_retry_login);
        }
        if (301 == remind) {
            new ForceUpdateDialog(this).show();
        }
    }

    private void showAccountRemindDialog() {
        // This activity is passed as both constructor arguments.
        RemoteLoginDialog dialog = new RemoteLoginDialog(this, this);
        dialog.show();
    }
}
