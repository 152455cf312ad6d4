/*
 * Runs the account login screen. It reads its mode from the launching Intent and requires the
 * agreement checkbox before any login, registration, SMS or password-recovery action. Password
 * lookups go to HttpManager and third-party logins go to ThirdLogin, both with mHandler as the
 * reply target. The checkbox state lives in the checkbox view's tag. When the Intent action is the
 * account-exception action, the screen calls ExitApplication.exitWithoutAccountLogin on create,
 * posts an AccountRemindRunnable after 500 ms, and kills the process when the user leaves by back
 * or close. A privacy-policy dialog is scheduled on every create and appears only if the agreement
 * has not yet been accepted.
 */
package com.lanberix.huabar.new_version.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.callback.AccountLoginHandler;
import app.account.callback.AccountLoginDialogListener;
import app.account.callback.LoginInputTextWatcher;
import app.account.callback.AccountRemindRunnable;
import app.account.callback.AccountRemoteLoginDialog;
import app.account.callback.PrivacyPolicyNotAgreeListener;
import app.account.callback.PolicySpanClickListener;
import app.account.callback.PrivacyPolicyDialogListener;
import app.account.callback.ColoredClickableSpan;
import app.account.logout.AccountLogoutHelper;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ThirdLogin;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountLoginActivity extends BaseActivity {
    /**
     * Guard for the remote-login reminder. showAccountRemindDialog returns early once this is set,
     * and nothing here clears it, so this activity shows at most one such dialog however many
     * 201/202 events arrive.
     */
    public BaseDialog sLoginRemindDialog;

    public EditText mEtAccount;
    public Dialog mLoadingDialog;
    public EditText mEtPassword;
    public TextView mTvLogin;
    public TextWatcher textWatcher;

    /**
     * Set true when a WeChat or QQ login starts. While it stays true, further taps on either
     * button are ignored.
     */
    public boolean isOperating = false;
    /**
     * Account and password captured from the two fields at the moment the login button is tapped,
     * so later edits don't change an in-flight request.
     */
    public String mAccount;
    public String mPwd;
    /**
     * Read once when the activity object is constructed, before any login on this screen can run.
     */
    public final String mPreJid = AppHelper.getUserDirectory();
    /**
     * Taken from the "subType" extra, defaulting to 0. The value 5 sends the SMS route through
     * startActivityForResult and passes false as the last ThirdLogin argument.
     */
    public int mPageSubType;
    public ImageView mImageAgree;
    /**
     * Taken from the "key" extra, defaulting to true. It only decides whether onBackPressed
     * applies the left-to-right exit animation.
     */
    public boolean needTransition = true;
    /**
     * Reply target for HttpManager and ThirdLogin, and the receiver of the delayed message 3
     * posted by the WeChat path.
     */
    public Handler mHandler = new AccountLoginHandler(this);

    /**
     * The agreement state is read only from the checkbox view's tag, not from the saved
     * preference. Before the first tap the tag is null, which is not a Boolean, so the result is
     * false until the user ticks the box.
     */
    private boolean isAgreePolicy() {
        Object agree = mImageAgree.getTag();
        if (agree instanceof Boolean) {
            return (boolean) agree;
        }
        return false;
    }

    @Override
    public void initView() {
        needTransition = getIntent().getBooleanExtra("key", true);
        mPageSubType = getIntent().getIntExtra("subType", 0);
        findViewById(R.id.image_login_close).setOnClickListener(this);
        mEtAccount = (EditText) findViewById(R.id.et_login_account);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mTvLogin = (TextView) findViewById(R.id.tv_confirm_login);
        mTvLogin.setOnClickListener(this);
        // The login button starts disabled and dimmed by the layout. loginClickable is the single
        // place that switches both its look and its clickability.
        mTvLogin.setClickable(false);
        findViewById(R.id.tv_confirm_register).setOnClickListener(this);
        findViewById(R.id.tv_verify_sms).setOnClickListener(this);
        findViewById(R.id.tv_forget_secret).setOnClickListener(this);
        findViewById(R.id.login_with_wechat).setOnClickListener(this);
        findViewById(R.id.login_with_qq).setOnClickListener(this);

        mImageAgree = findView(R.id.iv_agree_policy);
        mImageAgree.setOnClickListener(this);

        TextView agreeTv = findView(R.id.tv_user_agreement);
        TextView policyTv = findView(R.id.tv_privacy_policy);
        setUnderlineText(agreeTv);
        setUnderlineText(policyTv);

        // One watcher instance is shared by both fields, so onActivityDestroy can detach it from
        // each using the same reference.
        textWatcher = new LoginInputTextWatcher(this);
        mEtAccount.addTextChangedListener(textWatcher);
        mEtPassword.addTextChangedListener(textWatcher);

        // In account-exception mode the reminder is posted 500 ms later on the main handler, after
        // the layout has been set up.
        if ("com.haowanlab.huabar.security.AccountException".equals(getIntent().getAction())) {
            UiUtils.getMainHandler().postDelayed(new AccountRemindRunnable(this), 500);
        }
    }

    /**
     * Static, so it holds no hidden reference to the outer activity. Its activity field is nulled
     * after the first run, so any later run returns without showing the dialog again.
     */
    private static class PrivacyPolicyRunnable implements Runnable {
        public AccountLoginActivity activity;

        public PrivacyPolicyRunnable(AccountLoginActivity act) {
            activity = act;
        }

        @Override
        public void run() {
            if (null == activity) {
                return;
            }
            activity.showPrivacyPolicyDialog();
            activity = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        // The null checks cover a destroy that happens before initView has assigned the fields.
        if (mEtAccount != null) {
            mEtAccount.removeTextChangedListener(textWatcher);
        }
        if (mEtPassword != null) {
            mEtPassword.removeTextChangedListener(textWatcher);
        }
        textWatcher = null;
    }

    /**
     * Turns the whole label, from index 0 to its length, into one ColoredClickableSpan with a grey
     * underline colour. The highlight colour is set to transparent so a tap doesn't paint a block
     * behind the text.
     */
    private void setUnderlineText(TextView textView) {
        int underlineColor = UiUtils.getColor2(R.color.new_color_999999);
        textView.setHighlightColor(UiUtils.getColor2(R.color.transparent));
        SpannableString spannableString = new SpannableString(textView.getText());
        ColoredClickableSpan clickableSpan = new ColoredClickableSpan(this, underlineColor);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpanUtil.enableLinkMovement(textView);
        textView.setText(spannableString);
    }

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
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Every startActivity(Intent) call on this activity gets the right-to-left slide, including
     * the SMS, recovery and splash launches.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从短信登录页面返回
        if (Activity.RESULT_OK == resultCode && 5 == requestCode) {
            // Request code 5 is used only by the SMS route when mPageSubType is 5. An OK result
            // from that screen closes this one as well.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after super.onBackPressed so that it overrides the
        // default close transition.
        if (needTransition) {
            overridePendingTransition(R.anim.flipper_in_fromleft, R.anim.flipper_out_fromright);
        }
        if ("com.haowanlab.huabar.security.AccountException".equals(getIntent().getAction())) {
            // Leaving an account-exception login by back ends the whole process. The analytics
            // agent is told first so it can save its session before killProcess.
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_login_close:
                finish();
                // The close button follows the same rule as back: finish, then kill the process in
                // account-exception mode.
                if ("com.haowanlab.huabar.security.AccountException".equals(getIntent().getAction())) {
                    MobclickAgent.onKillProcess(this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;

            case R.id.login_with_wechat:// 微信登录
                // Each gated case returns before any work when the box is unticked.
                // checkAgreementPassed has already shown the toast by then.
                if (!checkAgreementPassed()) {
                    return;
                }
                if (!isOperating) {
                    isOperating = true;
                    // Only the WeChat path posts what=3 to mHandler 8000 ms later. The QQ path
                    // below posts no such delayed message.
                    mHandler.sendEmptyMessageDelayed(3, 8000);
                    mLoadingDialog = UiUtils.createNoSkinLoadingDialog(this, UiUtils.getString2(R.string.login_toast));
                    // The last argument is false only when mPageSubType is 5. For example, subType
                    // 0 passes true and subType 5 passes false.
                    ThirdLogin.getInstance(this, mHandler).loginWechat(false, mPageSubType != 5);
                }
                break;

            case R.id.login_with_qq:// QQ登录
                if (!checkAgreementPassed()) {
                    return;
                }
                if (!isOperating) {
                    isOperating = true;
                    mLoadingDialog = UiUtils.createNoSkinLoadingDialog(this, UiUtils.getString2(R.string.login_toast));
                    ThirdLogin.getInstance(this, mHandler).loginQQ(false, mPageSubType != 5);
                }
                break;

            case R.id.tv_confirm_register:
                if (!checkAgreementPassed()) {
                    return;
                }
                // Registration opens the SMS screen with type 2 and does not forward mPageSubType.
                HIntent.create(this, SmsLoginActivity.class).putExtra("type", 2).start();
                break;

            case R.id.tv_verify_sms:
                if (!checkAgreementPassed()) {
                    return;
                }
                Intent smsIntent = new Intent(this, SmsLoginActivity.class);
                smsIntent.putExtra("type", 0);
                smsIntent.putExtra("subType", mPageSubType);
                // With subType 5 the SMS screen is opened for a result under request code 5, and
                // the typed account is not forwarded. onActivityResult depends on that code.
                if (5 == mPageSubType) {
                    startActivityForResult(smsIntent, 5);
                    break;
                }
                String account = mEtAccount.getText().toString();
                // A non-empty or empty entry that AppHelper.isPatternMatch rejects is forwarded as
                // "user_phone" to prefill the SMS screen. An entry it accepts is not passed on.
                if (!AppHelper.isPatternMatch(account)) {
                    smsIntent.putExtra("user_phone", account);
                }
                startActivity(smsIntent);
                break;

            case R.id.tv_confirm_login:
                if (!checkAgreementPassed()) {
                    return;
                }
                // The loading dialog is created before the request. The account text picks the
                // lookup: one that isPatternMatch accepts goes to getJidByMailbox, and any other
                // goes to getJidByTel. Both use mHandler for the reply.
                mLoadingDialog = UiUtils.createNoSkinLoadingDialog(this, UiUtils.getString2(R.string.login_toast));
                mAccount = mEtAccount.getText().toString();
                mPwd = mEtPassword.getText().toString();
                if (AppHelper.isPatternMatch(mAccount)) {
                    HttpManager.getInstance().getJidByMailbox(mHandler, mAccount, mPwd);
                } else {
                    HttpManager.getInstance().getJidByTel(mHandler, mAccount, mPwd);
                }
                break;

            case R.id.tv_forget_secret:
                if (!checkAgreementPassed()) {
                    return;
                }
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;

            // The two policy links are not gated by the checkbox, so the user can read the
            // documents before agreeing.
            case R.id.tv_privacy_policy:
                startWebPolicy(false);
                break;

            case R.id.tv_user_agreement:
                startWebPolicy(true);
                break;

            case R.id.iv_agree_policy:
                // Toggles from the tag value, so the first tap always ticks the box because the
                // untagged state reads as false.
                setImageAgreeChecked(!isAgreePolicy());
                break;

            default:
                break;
        }
    }

    /**
     * The enabled state uses full white text on the solid background, and the disabled state uses
     * the half-alpha colour and drawable. Clickability follows the same flag, so a dimmed button
     * never responds.
     */
    public final void loginClickable(boolean clickable) {
        if (clickable) {
            mTvLogin.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            mTvLogin.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            mTvLogin.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF_half_alpha));
            mTvLogin.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
        }
        mTvLogin.setClickable(clickable);
    }

    /**
     * The same jid is passed for both identifier arguments of HttpManager.getUserInfo.
     */
    public final void getUserInfo(ResultCallback callback, String jid) {
        HttpManager.getInstance().getUserInfo(callback, jid, jid);
    }

    /**
     * Shows a toast asking the user to tick the agreement first, and returns false when the box is
     * not ticked.
     */
    private boolean checkAgreementPassed() {
        if (isAgreePolicy()) {
            return true;
        }
        UiUtils.showToast("请先勾选同意协议政策后再操作。");
        return false;
    }

    /**
     * The flag chooses between the two policy pages, and either one is shown in the in-app web
     * view through its "url" extra.
     */
    public final void startWebPolicy(boolean isAgreement) {
        if (isAgreement) {
            HIntent.create(this, HuabaWebViewActivity.class)
                    .putExtra("url", "http://www.policy.example/agreement.html")
                    .start();
        } else {
            HIntent.create(this, HuabaWebViewActivity.class)
                    .putExtra("url", "http://www.policy.example/agreement2.html")
                    .start();
        }
    }

    /**
     * Persists the choice under "isUserAgreeAgreement" and also stores it as the view tag, which
     * is what isAgreePolicy reads. The green or grey drawable mirrors the flag.
     */
    private void setImageAgreeChecked(boolean checked) {
        SettingsPrefs.putBooleanPref("isUserAgreeAgreement", checked);
        mImageAgree.setTag(checked);
        int imgRes;
        if (checked) {
            imgRes = R.drawable.checkbox_checked_solid_green;
        } else {
            imgRes = R.drawable.checkbox_checked_solid_gray;
        }
        mImageAgree.setImageResource(imgRes);
    }

    /**
     * 显示账号提醒弹窗
     */
    public final void showAccountRemindDialog() {
        if (sLoginRemindDialog != null) {
            return;
        }
        sLoginRemindDialog = new AccountRemoteLoginDialog(this, this);
        sLoginRemindDialog.show();
    }

    /**
     * 显示手机号未绑定弹窗
     */
    public final void showAccountWithoutPhoneDialog() {
        // Non-cancelable, so the user must press either "got it" or "go bind".
        // AccountLoginDialogListener receives that choice.
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setCancelable(false);
        builder.setTitle(UiUtils.getString2(R.string.bind_phone_number));
        builder.setMessage(UiUtils.getString2(R.string.no_phone_number_bind_detected));
        builder.setCancelText(UiUtils.getString2(R.string.got_it));
        builder.setConfirmText(UiUtils.getString2(R.string.go_bind));
        builder.setListener(new AccountLoginDialogListener(this));
        builder.show();
    }

    public final void showPrivacyPolicyDialog() {
        // This runs from a runnable posted 500 ms after onCreate, so the activity may already be
        // gone by then.
        if (isDestroyed()) {
            return;
        }
        // Once the agreement has been accepted through AppUtils, this dialog is never shown again.
        if (AppUtils.isAgreementAccepted()) {
            return;
        }
        String ofPolicy = "《画吧用户服务协议》";
        String priPolicy = "《隐私政策》";
        String defaultPolicyMessage = "欢迎使用画吧！您需要阅读并同意"
                + ofPolicy + "与" + priPolicy
                + "，方可使用画吧提供的各项服务。";
        // Both bracketed titles appear inside the message. SpanUtil highlights each one in green
        // and routes taps on them to PolicySpanClickListener.
        String[] spanStrs = {ofPolicy, priPolicy};
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setCancelText("不同意");
        builder.setConfirmText("同意");
        // Not cancelable, so the user must answer "agree" or "disagree".
        // PrivacyPolicyNotAgreeListener handles both buttons.
        builder.setCancelable(false);
        builder.setSpanEnabled(true);
        builder.setMessage(SpanUtil.buildHighlightSpan(defaultPolicyMessage, spanStrs, UiUtils.getColor2(R.color.new_color_29CC88), new PolicySpanClickListener(this)));
        builder.setListener(new PrivacyPolicyNotAgreeListener(this));
        builder.show();
    }

    /**
     * A second, non-cancelable prompt with "exit app" and "view agreement" buttons, handled by
     * PrivacyPolicyDialogListener.
     */
    public final void showPrivacyPolicyNotAgreeDialog() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setCancelable(false);
        builder.setMessage("您需要同意画吧用户协议与隐私政策才能使用画吧App。");
        builder.setCancelText("退出应用");
        builder.setConfirmText("查看协议");
        builder.setListener(new PrivacyPolicyDialogListener(this));
        builder.show();
    }

    /**
     * 跳转到启动页
     */
    public final void startSplash() {
        // Clears the "key_hassyncbcount" flag with apply(), which writes asynchronously, then
        // opens the splash screen and finishes this one.
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putBoolean("key_hassyncbcount", false);
        editor.apply();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public boolean on_201_Coming() {
        // Acts only when this activity is on top. In that case it resets the session, calls
        // exitWithoutAccountLogin, resets the skin and shows the reminder, then returns true.
        // Otherwise it returns false and does nothing.
        if (UiUtils.isTopActivity(this)) {
            AccountLogoutHelper logoutHelper = new AccountLogoutHelper(this);
            logoutHelper.resetSessionState();
            ExitApplication.getInstance().exitWithoutAccountLogin();
            AppUtils.resetSkin();
            showAccountRemindDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean on_202_Coming() {
        // Runs exactly the same steps as on_201_Coming under the same top-activity condition.
        if (UiUtils.isTopActivity(this)) {
            AccountLogoutHelper logoutHelper = new AccountLogoutHelper(this);
            logoutHelper.resetSessionState();
            ExitApplication.getInstance().exitWithoutAccountLogin();
            AppUtils.resetSkin();
            showAccountRemindDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearPageInfo() {
        // Switches this screen into account-exception mode, so that a later back or close press
        // kills the process.
        getIntent().setAction("com.haowanlab.huabar.security.AccountException");
        AccountLogoutHelper logoutHelper = new AccountLogoutHelper(this);
        logoutHelper.resetSessionState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is reset before super.onCreate and before the layout is inflated.
        UiUtils.resetFullscreenFlag();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);

        // initView must run first, because the exception-mode check reads the Intent and the line
        // below posts onto mImageAgree.
        initView();

        if ("com.haowanlab.huabar.security.AccountException".equals(getIntent().getAction())) {
            // In account-exception mode this sets MainPageActivity.needKillProcess to false before
            // calling exitWithoutAccountLogin.
            MainPageActivity.needKillProcess = false;
            ExitApplication.getInstance().exitWithoutAccountLogin();
        }
        // Posted on the checkbox view, so the privacy dialog is attempted about 500 ms after
        // create, on every create.
        mImageAgree.postDelayed(new PrivacyPolicyRunnable(this), 500);
    }

}
