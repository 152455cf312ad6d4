/*
 * Shows the membership purchase screen and starts purchases through three routes: in-app coin
 * plans (month, season, year), a web payment page opened in a web view, and a phone-number order
 * flow whose requests all report to one shared result callback. onCreate reads saved settings in
 * initData, then initView binds the views and decides which payment controls are visible from
 * stored flags. A plan click stores the chosen tier in mCurrentVipType and shows a confirm dialog,
 * and confirming hands the tier to openVip, which registers a local receiver and opens
 * HBPaymentActivity. Separate handler objects receive this activity and call its public methods
 * (ygPay, showInputNumber, uploadWebId and others) when server replies arrive.
 */
package com.lanberix.huabar.new_version.main.vip.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.vip.callback.VipCenterDismissListener;
import app.vip.callback.VipCenterUnsubscribeHandler;
import app.vip.callback.VipCenterCancelHandler;
import app.vip.callback.VipCenterMiGuHandler;
import app.core.base.ui.main.vip.callback.VipCenterWebIdHandler;
import app.vip.callback.VipCenterDialogDismissListener;
import app.vip.callback.UnicomPayClickListener;
import app.vip.callback.VipOrderResultCallback;
import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Activity for buying or renewing membership; click events for every bound view and for both
 * confirm-dialog buttons all go through onClick.
 */
public class VIPCenterActivity extends SubBaseActivity {

    /**
     * Source tag taken from the launching intent's "key_come_from" extra; it is sent with each
     * analytics event and passed on to the payment screen.
     */
    public String comeFrom;
    public String mCurrentUserJid;
    /**
     * Cached "user_is_member" preference; 1 means a member, and any other value is treated as not
     * a member.
     */
    public int isVip = 0;
    /**
     * Row 0 holds plan label resources, row 1 coin prices and row 2 subType codes, all indexed
     * 0..2 for month, season and year; openVip reads one column, so all three rows must stay the
     * same length and order.
     */
    public int[][] vipArray = {{R.string.ping_month, R.string.ping_season, R.string.ping_year},
            {1000, 2800, 10000}, {1, 2, 3}};
    /**
     * Tier picked before the confirm dialog: 1, 2 or 3, with -1 meaning no pending choice, which
     * openVip ignores.
     */
    public int mCurrentVipType = -1;
    /**
     * Set by ygPay just before opening the web payment page, so the next onActivityRestart shows a
     * notice once and then clears it.
     */
    public boolean isMiguPay = false;
    /**
     * Created on the first openVip and reused after that; registerReceiver returns early when it
     * is not null.
     */
    public BroadcastReceiver mReceiver;
    public static final int CURR_PAY_MODE = 1;
    public TextView mTvVIPRemind;
    public Button btnMonth;
    public Button btnSeason;
    public Button btnYear;
    public TextView mTvMonthExtra;
    public TextView mTvSeasonExtra;
    public TextView mTvYearExtra;
    public Button migu_pay;
    public TextView migu_unpay;
    public View migu_quanyi;

    /**
     * Display flags loaded from HuabaApplication.mSettings in initView with a default of 1; only
     * miguPlay is used by checkPayViewMode.
     */
    public int isMiguRead = 1;

    public int miguPlay = 1;
    /**
     * Created empty in initData and filled in by other code before it is passed to ygPay.
     */
    public YgPayInfo miGuInfo;
    public int liantongTag = 1;
    /**
     * Last phone number given to liantongPay or liantongUnbuy, kept so later steps of the flow can
     * read it.
     */
    public String phoneNum = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vip_center);
        // initData must run before initView, because initView calls setVipRemindVisible, which
        // reads isVip.
        initData();
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText(R.string.vip_center);
        mTvVIPRemind = (TextView) findViewById(R.id.tv_center_vip_remind);
        mTvMonthExtra = (TextView) findViewById(R.id.vip_month_extra);
        mTvSeasonExtra = (TextView) findViewById(R.id.vip_season_extra);
        mTvYearExtra = (TextView) findViewById(R.id.vip_year_extra);

        btnMonth = (Button) findViewById(R.id.vip_month_obtain);
        btnMonth.setOnClickListener(this);

        btnSeason = (Button) findViewById(R.id.vip_season_obtain);
        btnSeason.setOnClickListener(this);

        btnYear = (Button) findViewById(R.id.vip_year_obtain);
        btnYear.setOnClickListener(this);


        migu_pay = (Button) findViewById(R.id.migu_pay);
        migu_pay.setOnClickListener(this);

        migu_unpay = (TextView) findViewById(R.id.migu_unpay);
        migu_unpay.setOnClickListener(this);


        migu_quanyi = findViewById(R.id.migu_quanyi);
        migu_quanyi.setOnClickListener(this);

        // Must come after the three plan buttons are bound, since setVipRemindVisible sets their
        // text.
        setVipRemindVisible(isVip == 1);
        isMiguRead = HuabaApplication.mSettings.getInt("migu_play_read", 1);
        miguPlay = HuabaApplication.mSettings.getInt("migu_flag", 1);
        liantongTag = HuabaApplication.mSettings.getInt("liantong_tag", 1);
        // The flags must be loaded before this call, because it reads miguPlay to show or hide the
        // payment controls.
        checkPayViewMode();
        setVipTitle();
    }


    private void setVipTitle() {

    }

    /**
     * Parameters for the web payment link; ygPay places spCode, channelCode, productDescribe
     * (URL-encoded), webId and serviceId into the query, and it sends monthStatus as a fixed 1
     * instead of reading this field.
     */
    public class YgPayInfo {
        public String spCode;
        public String channelCode;
        public String productDescribe;
        public String webId;
        public String serviceId;
        public int monthStatus;
    }

    private void initData() {
        isVip = SettingsPrefs.getIntPref("user_is_member", 0);
        mCurrentUserJid = AppUtils.getAccountUsername();

        // May be null when the intent has no such extra; null is then passed on unchanged to
        // reportEvent and the payment screen.
        comeFrom = getIntent().getStringExtra("key_come_from");
        AppHelper.reportEvent(this, "vip_activity", comeFrom, null);
        miGuInfo = new YgPayInfo();
    }

    /**
     * Shows the expiry line only for members with a non-blank saved end time; a member with a
     * blank end time leaves the line as the layout set it. The plan buttons read "renewal" for
     * members and "obtain" otherwise.
     */
    private void setVipRemindVisible(boolean isVip) {
        if (isVip) {
            String endTime = SettingsPrefs.getStringPref("vip_end_time", "");
            if (!AppHelper.isBlank(endTime)) {
                mTvVIPRemind.setVisibility(View.VISIBLE);
                mTvVIPRemind.setText(getColoredText(endTime));
            }
        } else {
            mTvVIPRemind.setVisibility(View.GONE);
        }

        btnMonth.setText(isVip ? R.string.renewal : R.string.obtain);
        btnSeason.setText(isVip ? R.string.renewal : R.string.obtain);
        btnYear.setText(isVip ? R.string.renewal : R.string.obtain);
    }

    /**
     * Builds the reminder from start text, a colored "VIP", end text and the end time in a second
     * color; an end time of "2020-01-01" gets a span covering its 10 characters.
     */
    private SpannableStringBuilder getColoredText(String endTime) {
        SpannableString redVip = new SpannableString("VIP");
        SpannableString redTime = new SpannableString(endTime);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(UiUtils
                .getColor2(R.color.new_color_F6A623));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(UiUtils
                .getColor2(R.color.new_color_DF2E4F));

        // The end index 3 equals the length of the literal "VIP", so changing that literal means
        // changing this bound as well.
        redVip.setSpan(yellowSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        redTime.setSpan(redSpan, 0, endTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(UiUtils.getString2(R.string.vip_remind_start)).append(redVip)
                .append(UiUtils.getString2(R.string.vip_remind_end)).append(redTime);
        return builder;
    }

    /**
     * Runs when the user comes back, for example from the payment web view. The one-button notice
     * appears only when ygPay set isMiguPay, and clearing the flag afterwards stops it from
     * showing again on later restarts.
     */
    @Override
    public void onActivityRestart() {
        if (isMiguPay) {
            final CommonDialog dialog = new CommonDialog(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
            TextView text = (TextView) layout.findViewById(R.id.sd_text);
            text.setText(R.string.migu_buy_toast);
            Button confirmButton = (Button) layout.findViewById(R.id.confirm_button);
            confirmButton.setText(R.string.i_know);
            confirmButton.setOnClickListener(new VipCenterDismissListener(this, dialog));
            dialog.setContentView(layout);
            dialog.show();
            isMiguPay = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_month_obtain:
                // When openAccountRemind returns true the click stops here, so no tier is stored
                // and no event is reported.
                if (AppUtils.openAccountRemind(this)) return;
                // The stored tier is 1-based; openVip turns it into a column index, so 1 reads
                // column 0 of vipArray.
                mCurrentVipType = 1;
                showConfirmDialog(UiUtils.getFormattedString(R.string.alert_buy_vip,
                        UiUtils.getString2(vipArray[0][0]),
                        UiUtils.getString2(R.string.ping_month_detail1)), null, false);
                AppHelper.reportEvent(this, "vip_click", comeFrom, mCurrentVipType + "");
                break;
            case R.id.vip_season_obtain:
                if (AppUtils.openAccountRemind(this)) return;
                mCurrentVipType = 2;
                showConfirmDialog(UiUtils.getFormattedString(R.string.alert_buy_vip,
                        UiUtils.getString2(vipArray[0][1]),
                        UiUtils.getString2(R.string.ping_season_detail1)), null, false);
                AppHelper.reportEvent(this, "vip_click", comeFrom, mCurrentVipType + "");
                break;
            case R.id.vip_year_obtain:
                if (AppUtils.openAccountRemind(this)) return;
                mCurrentVipType = 3;
                showConfirmDialog(UiUtils.getFormattedString(R.string.alert_buy_vip,
                        UiUtils.getString2(vipArray[0][2]),
                        UiUtils.getString2(R.string.ping_year_detail1)), null, false);
                AppHelper.reportEvent(this, "vip_click", comeFrom, mCurrentVipType + "");
                break;
            // Confirm and cancel belong to the dialog from showConfirmDialog; both reset
            // mCurrentVipType to -1, so a later confirm with no new plan click reaches openVip(-1)
            // and returns at once.
            case R.id.confirm_button:
                dismissDialog();
                openVip(mCurrentVipType);
                mCurrentVipType = -1;
                break;
            case R.id.cancel_button:
                dismissDialog();
                mCurrentVipType = -1;
                break;
            case R.id.migu_pay:
                // The account check applies only to paying; the unsubscribe button just below
                // skips it.
                if (AppUtils.openAccountRemind(this)) return;
                checkPayBtnClickMode();
                break;
            case R.id.migu_unpay:
                checkUnPayBtnClickMode();
                break;
            // Opens a fixed page in the app's web view with no account check.
            case R.id.migu_quanyi: {
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", "http://h5.migufun.com/vip?from=YOUR_CHANNEL_ID");
                startActivity(intent);
                break;
            }
            case R.id.iv_top_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Expects 1..3 or -1. Any other value would make the vipArray lookups below throw
     * ArrayIndexOutOfBoundsException.
     */
    private void openVip(int i) {
        if (i == -1) return;

        // Converts the 1-based tier to a column index: a season purchase (2) reads column 1, so
        // coin 2800 and subType 2.
        i--;
        EmptyActions.doNothing();
        // The receiver has to be registered before the payment screen starts, so that it catches
        // the result broadcast.
        registerReceiver();
        Intent in = new Intent(VIPCenterActivity.this, HBPaymentActivity.class);
        in.putExtra("type", CURR_PAY_MODE);
        in.putExtra("have_pay_password", false);
        in.putExtra("coin", vipArray[1][i]);
        in.putExtra("subType", vipArray[2][i]);
        in.putExtra("key", UiUtils.getString2(vipArray[0][i]));
        in.putExtra("jid", "");
        in.putExtra("eventId", "vip_result");
        in.putExtra("key_come_from", comeFrom);
        // Sends the same subType a second time as a string, for example "2" for the season plan.
        in.putExtra("result", vipArray[2][i] + "");
        startActivity(in);
    }

    /**
     * Registers one listener for the "com.haowanlab.huabar.PAY" local broadcast. Repeat calls
     * return early, so no second receiver is ever added.
     */
    private void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int subType = intent.getIntExtra("subType", 0);
                // Because && binds tighter than ||, subType 1 counts only with the matching
                // action, while 2 or 3 count whatever the action is; a missing extra gives 0 and
                // changes nothing.
                if (("com.haowanlab.huabar.PAY".equals(intent.getAction()) && 1 == subType)
                        || 2 == subType || 3 == subType) {
                    SettingsPrefs.putIntPref("user_is_member", 1);
                    // After marking the user as a member in prefs, it sends a local
                    // "openvipsuccess" broadcast so that other listeners can update.
                    LocalBroadcastManager.getInstance(VIPCenterActivity.this).sendBroadcast(new Intent("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess"));
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
        AppUtils.registerLocalReceiver(mReceiver, filter);
    }


    /**
     * Logs the pay click, then asks the server for payment info through VipCenterMiGuHandler,
     * which holds this activity for the reply.
     */
    private void checkPayBtnClickMode() {
        AppHelper.reportEvent(this, "vip_migu", "1", null);
        getMiGuInfo();
    }

    /**
     * Starts unsubscribing right away for mCurrentUserJid, with no confirmation step and no
     * account check.
     */
    private void checkUnPayBtnClickMode() {
        unbuyMigu();
    }

    private void checkPayViewMode() {
        showPayViewByMiguPlay();
    }

    /**
     * When miguPlay is 1 the pay and unsubscribe controls are shown; any other value hides them
     * together with the separator and the benefits view.
     */
    private void showPayViewByMiguPlay() {
        if (miguPlay == 1) {
            migu_pay.setVisibility(View.VISIBLE);
            migu_unpay.setVisibility(View.VISIBLE);
        } else {
            migu_pay.setVisibility(View.GONE);
            migu_unpay.setVisibility(View.GONE);
            migu_quanyi.setVisibility(View.GONE);
            findViewById(R.id.migu_line).setVisibility(View.GONE);
        }
    }

    private void showMiguViewByMiguRead() {
        switch (isMiguRead) {
            case 0:
                migu_pay.setVisibility(View.GONE);
                migu_unpay.setVisibility(View.GONE);
                migu_quanyi.setVisibility(View.GONE);
                findViewById(R.id.migu_line).setVisibility(View.GONE);
                break;
            case 1:
                migu_pay.setVisibility(View.VISIBLE);
                migu_unpay.setVisibility(View.GONE);
                migu_quanyi.setVisibility(View.GONE);
                findViewById(R.id.migu_line).setVisibility(View.GONE);
                break;
            case 2:
                migu_pay.setVisibility(View.VISIBLE);
                migu_unpay.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    private void showPayViewByLiantong() {
        switch (liantongTag) {
            case 0:
                migu_pay.setVisibility(View.GONE);
                migu_unpay.setVisibility(View.GONE);
                migu_quanyi.setVisibility(View.GONE);
                findViewById(R.id.migu_line).setVisibility(View.GONE);
                break;
            case 1:
                migu_pay.setText("联通支付");
                migu_unpay.setText("退订联通画吧会员");
                migu_quanyi.setVisibility(View.GONE);
                findViewById(R.id.migu_line).setVisibility(View.GONE);
                break;
            case 2:
                migu_pay.setVisibility(View.VISIBLE);
                migu_unpay.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    private void miguReadPay() {
        Intent intent = new Intent(this, HuabaWebViewActivity.class);
        intent.putExtra("url", "http://203.0.113.20:8088/migu.html");
        startActivity(intent);

    }

    /**
     * The request is asynchronous; this returns before any reply arrives, and the handler object
     * deals with the result.
     */
    private void getMiGuInfo() {
        VipCenterMiGuHandler miGuHandler = new VipCenterMiGuHandler(this);
        HttpManager.getInstance().getMiguInfo(miGuHandler);
    }

    private void unbuyMigu() {
        VipCenterUnsubscribeHandler handler = new VipCenterUnsubscribeHandler(this);
        HttpManager.getInstance().unbuyMigu(handler, mCurrentUserJid);
    }

    /**
     * Sends the given data string to the server with syncUserId; VipCenterWebIdHandler receives
     * the reply.
     */
    public final void uploadWebId(String dataString) {
        VipCenterWebIdHandler webIdHandler = new VipCenterWebIdHandler(this);
        HttpManager.getInstance().syncUserId(webIdHandler, dataString);
    }
    /**
     * Launches this screen with the given source tag and returns the same intent object that was
     * started.
     */
    public static Intent startVipCenter(Activity activity, String come) {
        Intent intent = new Intent(activity, VIPCenterActivity.class);
        intent.putExtra("key_come_from", come);
        activity.startActivity(intent);
        return intent;
    }
    /**
     * Sends a cancelMarket request for the given user; VipCenterCancelHandler receives the reply.
     */
    public final void unsubscribeMigu(String user) {
        VipCenterCancelHandler callback = new VipCenterCancelHandler(this);
        HttpManager.getInstance().cancelMarket(callback, user);
    }

    /**
     * Builds the payment URL from payInfo, opens it in the web view and marks isMiguPay. Fields
     * are appended without encoding except productDescribe, so a null field becomes the text
     * "null" in the query.
     */
    public final void ygPay(YgPayInfo payInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://g.10086.cn:5443/h5pay/api/ygPay?").append("spCode=").append(payInfo.spCode).append("&channelCode=").append(payInfo.channelCode)
                .append("&productDescribe=").append(AppHelper.urlEncode(payInfo.productDescribe)).append("&webId=").append(payInfo.webId)
                .append("&monthStatus=1&serviceID=").append(payInfo.serviceId);

        Log.i(TAG, "--------------url:" + sb.toString());

        Intent intent = new Intent(this, HuabaWebViewActivity.class);
        intent.putExtra("url", sb.toString());
        startActivity(intent);
        // Set after startActivity, so the flag is already true when this activity comes back and
        // onActivityRestart shows the notice.
        isMiguPay = true;
    }

    /**
     * Shows a number-only input dialog for three steps: 1 asks for the phone number and shows the
     * extra hint, 2 asks for the verification code, and 3 asks for the phone number prefilled from
     * number. Any other type shows the dialog with no title or hint.
     */
    public final void showInputNumber(int type, String orderID, String number) {
        final CommonDialog dialog = new CommonDialog(this);
        View pwdView = LayoutInflater.from(this).inflate(R.layout.edit_nickname_dialog, null);
        final EditText nickNameEdit = (EditText) pwdView.findViewById(R.id.nick_edit);
        nickNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (type == 1) {
            dialog.setTitle("开通画吧10元包");
            nickNameEdit.setHint("请输入联通手机号");
            pwdView.findViewById(R.id.nick_toast).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            dialog.setTitle("手机号验证");
            nickNameEdit.setHint("请输入验证码");
        } else if (type == 3) {
            dialog.setTitle("退订画吧10元包");
            nickNameEdit.setHint("请输入联通手机号");
            nickNameEdit.setText(number);
        }
        Button cancelButton = (Button) pwdView.findViewById(R.id.cancel_button);
        Button confirmButton = (Button) pwdView.findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(new VipCenterDialogDismissListener(this, dialog));
        // The confirm listener gets the type, the input field, the dialog and orderID, so it can
        // read the input and choose the next step for that type.
        confirmButton.setOnClickListener(new UnicomPayClickListener(this, type, nickNameEdit, dialog, orderID));

        dialog.setContentView(pwdView);
        // Only the buttons can close the dialog; with this set, a tap outside it does not dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds an order request for the given number and sends it; each request in this group passes
     * the shared callback along with a different tag ("order", "vcode" or "unbuy").
     */
    public final void liantongPay(final String phone) {
        phoneNum = phone;
        final String s = "http://203.0.113.10:8091/clientServlet?action=order&cpCode=YOUR_CP_CODE&cpKey=YOUR_CP_KEY&goodCode=1002"
                + "&mobile=" + phone + "&param=" + AppHelper.getUsernameBase();
        HttpManager.getInstance().requestUrl(s, callback, "order");
    }

    /**
     * Sends the order ID and the code typed in step 2 of showInputNumber as the "vcode" request.
     */
    public final void liantongValid(final String orderId, final String validCode) {
        final String s = "http://203.0.113.10:8091/clientServlet?action=vcode&cpCode=YOUR_CP_CODE&cpKey=YOUR_CP_KEY&ordersId="
                + orderId + "&validCode=" + validCode;
        HttpManager.getInstance().requestUrl(s, callback, "vcode");
    }

    /**
     * Sends an unsubscribe request for the number and stores it in phoneNum, as liantongPay does.
     */
    public final void liantongUnbuy(final String phone) {
        phoneNum = phone;
        final String s = "http://203.0.113.10:8091/clientServlet?action=unbuy&cpCode=YOUR_CP_CODE&cpKey=YOUR_CP_KEY&goodCode=1002"
                + "&mobile=" + phone;
        HttpManager.getInstance().requestUrl(s, callback, "unbuy");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {

    }

    /**
     * Assigned in the field initializer, so it already exists before onCreate and before any
     * request method uses it; it receives this activity.
     */
    public ResultCallback callback = new VipOrderResultCallback(this);


}
