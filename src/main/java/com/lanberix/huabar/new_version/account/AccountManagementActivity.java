/*
 * Shows the signed-in account's type, nickname and phone. It lets the user bind WeChat or QQ, bind
 * or change a phone number, switch accounts, or apply to cancel the account. The account type is
 * read from the "login_account" preference, and it both sets the type label and decides through
 * isBind whether the third-party bind area is hidden. WeChat and QQ binds go through ThirdLogin
 * with mHandler as the reply target, and isOperating guards them.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.account.callback.AccountManagementHandler;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ThirdLogin;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;

public class AccountManagementActivity extends SubBaseActivity {
    /**
     * Label text chosen by initAccountType and shown in the account-type view.
     */
    public String mAccountType;
    /**
     * Reply target handed to ThirdLogin, and the receiver of the delayed message 3 posted by the
     * WeChat bind.
     */
    public Handler mHandler = new AccountManagementHandler(this);
    /**
     * Set true when a WeChat or QQ bind starts. While it stays true, further taps on either bind
     * row are ignored.
     */
    public boolean isOperating;
    /**
     * True for the five recognised login types and false otherwise. When true, the third-party
     * bind area is made invisible.
     */
    public boolean isBind;

    /**
     * Maps the stored type with exact, case-sensitive matching. For example, "weixin" gives isBind
     * true and the WeChat label. An empty, missing or unknown value falls back to isBind false
     * with the "look" label.
     */
    private void initAccountType() {
        String typeName = SettingsPrefs.getStringPref("login_account", "");
        if ("email".equals(typeName)) {
            isBind = true;
            mAccountType = UiUtils.getString2(R.string.type_curr_account_email);
        } else if ("qq".equals(typeName)) {
            isBind = true;
            mAccountType = UiUtils.getString2(R.string.type_curr_account_qq);
        } else if ("weibo".equals(typeName)) {
            isBind = true;
            mAccountType = UiUtils.getString2(R.string.type_curr_account_weibo);
        } else if ("weixin".equals(typeName)) {
            isBind = true;
            mAccountType = UiUtils.getString2(R.string.type_curr_account_weixin);
        } else if ("tel".equals(typeName)) {
            isBind = true;
            mAccountType = UiUtils.getString2(R.string.type_curr_account_phone);
        } else {
            isBind = false;
            mAccountType = UiUtils.getString2(R.string.type_curr_account_look);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.account_manager, -1, this);
        TextView tvTypeCurrAccount = (TextView) findViewById(R.id.tv_account_type);
        TextView tvMyAccountNickname = (TextView) findViewById(R.id.tv_account_nickname);
        TextView tvMyAccountPhone = (TextView) findViewById(R.id.tv_account_phone);
        TextView tvAccountBind = (TextView) findViewById(R.id.tv_account_bind);
        TextView tvCancelApplyCancelAccount = (TextView) findViewById(R.id.tv_cancel_account);
        tvCancelApplyCancelAccount.setOnClickListener(this);
        findViewById(R.id.tv_change_account).setOnClickListener(this);

        findViewById(R.id.root_bind_with_wechat).setOnClickListener(this);
        findViewById(R.id.root_bind_with_qq).setOnClickListener(this);

        initAccountType();
        tvTypeCurrAccount.setText(mAccountType);
        tvMyAccountNickname.setText(AppUtils.getNickname());

        String phone = SettingsPrefs.getStringPref("user_phone", "");
        // Unlike initAccountType, this read defaults to "look" and compares ignoring case. A
        // stored "TEL" therefore counts as a phone login here but maps to the "look" label above.
        String loginAccount = SettingsPrefs.getStringPref("login_account", "look");
        // A non-blank phone together with a phone login tags the row false and hides it. Every
        // other combination tags it true and shows the red "bind" text.
        if (!AppHelper.isBlank(phone) && loginAccount.equalsIgnoreCase("tel")) {
            tvMyAccountPhone.setText(phone);
            tvAccountBind.setText(R.string.account_change);
            tvAccountBind.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            // Both branches set a Boolean tag, so the cast in onClick always finds a Boolean.
            tvAccountBind.setTag(false);
            tvAccountBind.setVisibility(View.GONE);
        } else {
            tvAccountBind.setTag(true);
            tvAccountBind.setText(R.string.account_bind);
            tvAccountBind.setTextColor(UiUtils.getColor2(R.color.new_color_DF2E4F));
        }
        tvAccountBind.setOnClickListener(this);

        // INVISIBLE keeps the bind area's space in the layout while hiding its rows.
        if (isBind) {
            findViewById(R.id.root_account_bind).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.root_bind_with_wechat).setOnClickListener(this);
            findViewById(R.id.root_bind_with_qq).setOnClickListener(this);
        }
    }

    @Override
    public void onActivityDestroy() {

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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 微信绑定
            case R.id.root_bind_with_wechat:
                if (!isOperating) {
                    isOperating = true;
                    // Only the WeChat bind posts what=3 to mHandler 8000 ms later. The QQ bind
                    // posts no such delayed message.
                    mHandler.sendEmptyMessageDelayed(3, 8000);
                    showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
                    // Passes true for the single flag, whereas the login screen calls the
                    // two-argument form with false first.
                    ThirdLogin.getInstance(this, mHandler).loginWechat(true);
                }
                break;
            case R.id.tv_cancel_account:
                HIntent.create(this, ApplyCancelAccountActivity.class).start();
                break;

            case R.id.tv_change_account:
                startActivity(new Intent(this, AccountLoginActivity.class));
                break;

            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.root_bind_with_qq:
                if (!isOperating) {
                    isOperating = true;
                    showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
                    ThirdLogin.getInstance(this, mHandler).loginQQ(true);
                }
                break;
            case R.id.tv_account_bind:
                // A true tag opens the SMS screen with type 3 to bind a phone. A false tag, used
                // for an existing phone login, opens the change-phone screen.
                boolean isBindPhone = (boolean) view.getTag();
                if (isBindPhone) {
                    Intent intent = new Intent(this, SmsLoginActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    HIntent.create(this, ChangeAccountPhoneActivity.class)
                            .start();
                }
                break;

            default:
                break;
        }
    }
}
