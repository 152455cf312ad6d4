/*
 * Runs the account-cancellation page: it shows an agreement page in a web view, keeps the send
 * button locked until the agreement is ticked, and sends a signed unregister request once the user
 * confirms. The ticked state is stored as a Boolean tag on the apply button rather than in a
 * field, and the agreement row flips it. The confirm dialog's listener and the request callback
 * are each built with this activity, so cancelAccount, cancelAccountSucceed and
 * showCloseFailedDialog are public for them to reach.
 */
package com.lanberix.huabar.new_version.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.account.logout.AccountLogoutHelper;
import app.account.callback.CancelAccountDialogListener;
import app.account.callback.CancelAccountCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version._3d.web.HWebView;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;

import java.util.Map;

public class ApplyCancelAccountActivity extends SubBaseActivity {
    public ImageView mImgAgreementCheck;
    public TextView mTvApplyCancel;

    /**
     * A tag that is missing or not a Boolean counts as unticked, which is the state before the
     * first toggle, so the apply button starts locked.
     */
    private boolean isAgreementChecked() {
        boolean checked = false;
        Object object = mTvApplyCancel.getTag();
        if (object instanceof Boolean)
            checked = (boolean) object;
        return checked;
    }

    /** 账号注销成功返回 */
    public final void cancelAccountSucceed() {
        // Each teardown step below uses this one helper, built on the application context rather
        // than the activity that is about to be closed.
        AccountLogoutHelper manager = new AccountLogoutHelper(getApplicationContext());
        /* 1. 注销登录相关操作 */
        manager.logout();
        /* 2. 重置数据 */
        manager.resetSessionState();
        /* 3. 关闭Service和Notification */
        manager.stopServiceAndNotifications();
        /* 4. 恢复默认皮肤 */
        AppUtils.resetSkin();
        /* 5. 退出APP时无需杀死进程 */
        MainPageActivity.needKillProcess = false;
        /* 6. 跳转到登录页面 */
        HIntent.create(this, AccountLoginActivity.class).start();
        /* 7. 关闭所有Activity 仅保留登录页面 */
        ExitApplication.getInstance().exitWithoutAccountLogin();
    }

    /** 注销账号 */
    public final void cancelAccount() {
        // The loading dialog appears before the request is built; nothing in this method dismisses
        // it, so it stays up until the response path handles it.
        showLoadingDialog(null, UiUtils.getString(R.string.handling), false);
        String userJid = AppHelper.getUserDirectory();
        // A missing invitation code reads as 0 and is still signed.
        int id = SettingsPrefs.getIntPref("my_invitation_code", 0);
        String jid = AppHelper.getNameBeforeAt(userJid);
        // int plus String concatenates as text, so id 1234 with jid "alice" signs the string
        // "1234alice".
        String signature = Md5Util.md5(id + jid);
        // The full user jid is sent as reqjid, while the signature covers only the shortened jid
        // from getNameBeforeAt.
        Map<String, String> map = ParamMap.create()
                .add("reqtype", "unregister_huaba_account")
                .add("reqjid", userJid)
                .add("signature", signature);
        // The result is delivered to CancelAccountCallback, which holds this activity.
        HttpManager.getInstance().getRankWithMap(new CancelAccountCallback(this), map);
    }

    /**
     * Shows a titleless dialog that the user can cancel. The caller's listener runs when it is
     * dismissed, so the caller decides what happens after a failure.
     */
    public final void showCloseFailedDialog(String message, DialogInterface.OnDismissListener listener) {
        OperationRemindDialog.Builder builder = new OperationRemindDialog.Builder();
        builder.setContext(this);
        builder.setTitle(null);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setOnDismissListener(listener);
        builder.show();
    }

    @Override
    public void initView() {
        // This activity is passed as the click handler, which is why onClick handles
        // iv_top_bar_left. The -1 fills the right-hand slot.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.cancel_account, -1, this);
        /* 勾选本页面的注销声明 */
        mImgAgreementCheck = (ImageView) findView(R.id.iv_agreement_check);
        /* 申请注销，跳到二次确认弹框 */
        mTvApplyCancel = (TextView) findView(R.id.tv_apply_cancel_account);
        // The button is clickable even when unticked; onClick drops the tap until the agreement is
        // ticked.
        mTvApplyCancel.setOnClickListener(this);

        findView(R.id.agree_account_policy).setOnClickListener(this);

        /* 加载协议网页 */
        HWebView webView = (HWebView) findView(R.id.web_view);
        // The page is loaded first, then the web view cache, including disk files, is cleared.
        webView.loadUrl("http://www.site.example/agreement3.html");
        webView.clearCache(true);
    }

    @Override
    public boolean isChangeSkin() {
        // Returning false keeps this page out of app-wide skin changes.
        return false;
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
    public void onActivityDestroy() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;

            // Each tap inverts the stored tag, then swaps the checkbox icon and the button
            // background to match: green when ticked, grey when not.
            case R.id.agree_account_policy:
                boolean checked = !isAgreementChecked();
                mTvApplyCancel.setTag(checked);
                if (checked) {
                    mImgAgreementCheck.setImageResource(R.drawable.icon_checkbox_checked_green);
                    mTvApplyCancel.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
                } else {
                    mImgAgreementCheck.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
                    mTvApplyCancel.setBackgroundResource(R.drawable.shape_bg_999_r20);
                }
                break;

            case R.id.tv_apply_cancel_account:
                // Unticked taps do nothing at all, with no toast.
                if (!isAgreementChecked()) {
                    return;
                }
                OperationRemindDialog.Builder builder = new OperationRemindDialog.Builder();
                builder.setContext(this);
                builder.setCancelable(true);
                builder.setMessage(UiUtils.getString(R.string.apply_cancel_account_tip));
                // The cancellation itself starts only from this confirm listener, never directly
                // from the button tap.
                builder.setConfirmListener(new CancelAccountDialogListener(this));
                builder.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cancel_account);
        // initView must run after setContentView, because findView needs the inflated layout.
        initView();
    }
}
