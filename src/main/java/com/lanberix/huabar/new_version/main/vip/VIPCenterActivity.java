/*
 * Runs the VIP center screen, which offers three membership plans and a second payment area whose
 * parts are shown or hidden by stored switches. initData reads the membership flag and entry
 * source, and initView then builds the views and applies those switches. A plan click stores the
 * chosen plan in mCurrentVipType and shows a confirm dialog. Confirm launches HBPaymentActivity
 * with the plan's amount and subtype from vipArray, after registering a local receiver that marks
 * the user as a member. The other buttons start requests through HttpManager, passing handler
 * objects built around this activity. isMiguPay links ygPay to onActivityRestart, so a notice
 * appears when the user returns.
 */
package com.lanberix.huabar.new_version.main.vip;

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

import app.util2.AppHelper;
import app.vip.CancelMonthHandler;
import app.vip.CloseDialogClickListener;
import app.vip.DismissDialogClickListener;
import app.vip.LiantongPayClickListener;
import app.vip.MiguOrderHandler;
import app.vip.UnsubscribeHandler;
import app.common.lib.module.page.vip.UploadWebIdHandler;
import app.vip.VipOrderCallback;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.net.request.HttpManager;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class VIPCenterActivity extends SubBaseActivity {
    public TextView mTvVIPRemind; // vip提醒更新

    public TextView mTvMonthExtra, mTvSeasonExtra, mTvYearExtra;

    /**
     * Plan buttons; setVipRemindVisible switches their labels between obtain and renewal.
     */
    public Button btnMonth, btnSeason, btnYear;

    public String comeFrom; // VIP开通入口
    public String mCurrentUserJid;
    /**
     * Created lazily by registerReceiver and kept, so repeated purchases reuse one receiver.
     */
    public BroadcastReceiver mReceiver;

    //VIP 描述，金额，类型打表
    public int[][] vipArray = {{R.string.ping_month, R.string.ping_season, R.string.ping_year},
            {1000,2800,10000},
            {1,2,3}};
    public int isVip = 0; // 是否是VIP0不是1是
    /**
     * Plan picked by the last plan button (1 month, 2 season, 3 year), or -1 when none is pending;
     * confirm and cancel both reset it to -1.
     */
    public int mCurrentVipType = -1;

    /**
     * Sent to the payment screen as its "type" extra.
     */
    public static final int CURR_PAY_MODE = 1;
    public Button migu_pay;
    public TextView migu_unpay;
    public View migu_quanyi;

    /**
     * Set in ygPay when the web payment page opens; onActivityRestart shows a notice once and
     * clears it.
     */
    public boolean isMiguPay = false;
    /**
     * Loaded from the migu_flag setting in initView; 1 shows the pay and unsubscribe views, and
     * any other value hides the whole area.
     */
    public int miguPlay = 1;
    public int isMiguRead = 1;//控制咪咕按钮的显示

    /**
     * Created empty in initData; its fields feed the ygPay URL.
     */
    public MiguOrderInfo miGuInfo;
    /**
     * Loaded from the liantong_tag setting in initView, defaulting to 1.
     */
    public int liantongTag = 1;
    /**
     * Last mobile number given to liantongPay or liantongUnbuy.
     */
    public String phoneNum = "";

    /**
     * Puts the entry source under key_come_from, which initData reads back and attaches to every
     * reported event; returns the Intent it has already started.
     */
    public static Intent startVipCenter(Activity activity, String comeFrom) {
        Intent intent = new Intent(activity, VIPCenterActivity.class);
        intent.putExtra("key_come_from", comeFrom);
        activity.startActivity(intent);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads isVip to choose the button
        // labels and reminder text.
        setContentView(R.layout.activity_vip_center);
        initData();
        initView();
    }

    private void initData() {
        // 1 means member; any other value, including the default 0, shows the buy state.
        isVip = SettingsPrefs.getIntPref("user_is_member", 0);
        mCurrentUserJid = AppUtils.getAccountUsername();
        comeFrom = getIntent().getStringExtra("key_come_from");
        // Reports the screen visit, tagged with the entry source.
        AppHelper.reportEvent(this, "vip_activity", comeFrom, null);
        miGuInfo = new MiguOrderInfo();
    }

    @Override
    public void onActivityRestart() {
        // Only after a web payment page was opened: shows a one-button notice, then clears the
        // flag so it appears once per payment.
        if (isMiguPay) {
            CommonDialog commonDialog = new CommonDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
            TextView text = (TextView) dialogView.findViewById(R.id.sd_text);
            text.setText(R.string.migu_buy_toast);
            Button confirmBtn = (Button) dialogView.findViewById(R.id.confirm_button);
            confirmBtn.setText(R.string.i_know);
            confirmBtn.setOnClickListener(new DismissDialogClickListener(this, commonDialog));
            commonDialog.setContentView(dialogView);
            commonDialog.show();
            isMiguPay = false;
        }
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {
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

        // Runs after the plan buttons are found, because it sets their labels.
        setVipRemindVisible(isVip == 1);
        // Each switch falls back to 1 when unset, so by default the pay area is shown.
        isMiguRead = HuabaApplication.mSettings.getInt("migu_play_read", 1);
        miguPlay = HuabaApplication.mSettings.getInt("migu_flag", 1);
        liantongTag = HuabaApplication.mSettings.getInt("liantong_tag", 1);
        checkPayViewMode();
        setVipTitle();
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
            case R.id.vip_month_obtain:
                // When openAccountRemind returns true, the purchase stops before any plan is
                // recorded.
                if (AppUtils.openAccountRemind(this)) return;
                // Example: month sets 1, and the dialog text uses vipArray[0][0], the month
                // description.
                mCurrentVipType = 1;
                showConfirmDialog(UiUtils.getFormattedString(R.string.alert_buy_vip,
                        UiUtils.getString2(vipArray[0][0]),UiUtils.getString2(R.string.ping_month_detail1)), null, false);
                AppHelper.reportEvent(this, "vip_click", comeFrom, "" + mCurrentVipType);
                break;
            case R.id.vip_season_obtain:
                if (AppUtils.openAccountRemind(this)) return;
                mCurrentVipType = 2;
                showConfirmDialog(UiUtils.getFormattedString(R.string.alert_buy_vip,
                        UiUtils.getString2(vipArray[0][1]),UiUtils.getString2(R.string.ping_season_detail1)), null, false);
                AppHelper.reportEvent(this, "vip_click", comeFrom, "" + mCurrentVipType);
                break;
            case R.id.vip_year_obtain:
                if (AppUtils.openAccountRemind(this)) return;
                mCurrentVipType = 3;
                showConfirmDialog(UiUtils.getFormattedString(R.string.alert_buy_vip,
                        UiUtils.getString2(vipArray[0][2]),UiUtils.getString2(R.string.ping_year_detail1)), null, false);
                AppHelper.reportEvent(this, "vip_click", comeFrom, "" + mCurrentVipType);
                break;
            // These ids belong to the dialog from showConfirmDialog. Confirm opens payment for the
            // pending plan and then clears it, so a repeated click reaches openVip with -1 and
            // does nothing.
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
                // Pay requires the account check; unsubscribe below does not.
                if (AppUtils.openAccountRemind(this)) return;
                checkPayBtnClickMode();
                break;
            case R.id.migu_unpay:
                checkUnPayBtnClickMode();
                break;
            case R.id.migu_quanyi:
                // Opens a fixed benefits page in the in-app web view.
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", "http://h5.migufun.com/vip?from=YOUR_CHANNEL_ID");
                startActivity(intent);
                break;
        }

    }

    /**
     * Turns plan number 1..3 into a vipArray column: for example, 2 (season) becomes index 1,
     * which sends coin 2800 and subType 2. -1 returns at once.
     */
    private void openVip(int index) {
        if (index == -1) return;
        index--;
        EmptyActions.doNothing();
        // The receiver is registered before the payment screen starts, so its result broadcast can
        // be caught.
        registerReceiver();

        Intent intent = new Intent(this, HBPaymentActivity.class);
        // The result extra repeats the subtype as a string.
        intent.putExtra("type", CURR_PAY_MODE);
        intent.putExtra("have_pay_password", false);
        intent.putExtra("coin", vipArray[1][index]);
        intent.putExtra("subType", vipArray[2][index]);
        intent.putExtra("key", R.id.detail);
        intent.putExtra("jid", "");
        intent.putExtra("eventId", "vip_result");
        intent.putExtra("key_come_from", comeFrom);
        intent.putExtra("result", "" + vipArray[2][index]);
        startActivity(intent);
    }

    private void registerReceiver() {
        // One receiver per activity instance; later purchases reuse it.
        if (mReceiver != null) {
            return;
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // subType defaults to 0 when missing, which matches no plan.
                int vipType = intent.getIntExtra("subType", 0);
                if (("com.haowanlab.huabar.PAY".equals(intent.getAction()) &&
                        1 == vipType) ||
                        2 == vipType // 支付季度
                        || 3 == vipType) {
                    // Stores member status and announces success with a local broadcast.
                    SettingsPrefs.putIntPref("user_is_member", 1);
                    Intent action = new Intent("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
                    LocalBroadcastManager.getInstance(VIPCenterActivity.this).sendBroadcast(action);
                }
            }
        };

        // Registered through AppUtils for the pay action only.
        IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
        AppUtils.registerLocalReceiver(mReceiver, filter);
    }

    /**
     * 根据是否是VIP设置不同的文字
     */
    private void setVipRemindVisible(boolean visible) {
        if (visible) {
            // For a member with no stored end time, the reminder's visibility is left as the
            // layout set it.
            String remindTime = SettingsPrefs.getStringPref("vip_end_time", "");

            if (!AppHelper.isBlank(remindTime)) {
                mTvVIPRemind.setVisibility(View.VISIBLE);
                mTvVIPRemind.setText(getColoredText(remindTime));
            }
        } else {
            mTvVIPRemind.setVisibility(View.GONE);
        }

        // Members see renewal on all three buttons; everyone else sees obtain.
        btnMonth.setText(visible ? R.string.renewal : R.string.obtain);
        btnSeason.setText(visible ? R.string.renewal : R.string.obtain);
        btnYear.setText(visible ? R.string.renewal : R.string.obtain);
    }

    /**
     * Builds the start text, a gold "VIP", the end text and the end time in red. Spans are set on
     * each piece before it is appended, so the builder keeps them; range 0..3 covers exactly the
     * three letters of "VIP".
     */
    private SpannableStringBuilder getColoredText(String remindTime) {
        SpannableString vip = new SpannableString("VIP");
        SpannableString timeLimit = new SpannableString(remindTime);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan goldColor = new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_F6A623));
        ForegroundColorSpan redColor = new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_DF2E4F));

        vip.setSpan(goldColor, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeLimit.setSpan(redColor, 0, remindTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder.append(UiUtils.getString2(R.string.vip_remind_start)).append(vip).
                append(UiUtils.getString2(R.string.vip_remind_end)).append(timeLimit);
    }

    private void setVipTitle() {
    }

    /**
     * Non-static inner class, so each instance holds a reference to its activity; ygPay reads its
     * fields to build the payment URL.
     */
    public class MiguOrderInfo {
        public String spCode;
        public String channelCode;
        public String productDescribe;
        public String webId;
        public int monthStatus;
        public String serviceId;
    }

    private void checkPayBtnClickMode() {
        // Reports the click, then requests order data.
        AppHelper.reportEvent(this, "vip_migu", "1", null);
        getMiGuInfo();
    }

    private void checkUnPayBtnClickMode() {
        unbuyMigu();
    }

    private void getMiGuInfo() {
        // The response goes to a MiguOrderHandler built on this activity.
        HttpManager.getInstance().requestMiguOrder(new MiguOrderHandler(this));
    }

    private void checkPayViewMode() {
        // Here only the miguPlay switch decides what the pay area shows.
        showPayViewByMiguPlay();
    }

    private void showMiguViewByMiguRead() {
        // 0 hides the whole area; 1 shows only pay; 2 shows pay and unsubscribe and leaves the
        // benefits entry and divider as they are; other values change nothing.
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
        }
    }

    private void showPayViewByLiantong() {
        // Same switch keyed by liantongTag, except that 1 relabels the two buttons with the
        // liantong texts instead of changing their visibility.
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
        }
    }

    private void showPayViewByMiguPlay() {
        if (miguPlay == 1) {
            // When shown, the benefits entry and divider keep whatever visibility the layout gives
            // them.
            migu_pay.setVisibility(View.VISIBLE);
            migu_unpay.setVisibility(View.VISIBLE);
        } else {
            migu_pay.setVisibility(View.GONE);
            migu_unpay.setVisibility(View.GONE);
            migu_quanyi.setVisibility(View.GONE);
            findViewById(R.id.migu_line).setVisibility(View.GONE);
        }
    }

    /**
     * Shared by all three liantong requests, each of which passes its own tag: "order", "vcode" or
     * "unbuy".
     */
    public ResultCallback callback = new VipOrderCallback(this);

    //联通付购买
    public final void liantongPay(String mobile) {
        // Kept for later steps of the same flow.
        phoneNum = mobile;
        // Order request for goodCode 1002, carrying the mobile number and the getUsernameBase
        // value as param.
        String str2 = "http://203.0.113.10:8091/clientServlet?action=order&cpCode=YOUR_CP_CODE&cpKey=YOUR_CP_KEY&goodCode=1002&mobile=" +
                mobile + "&param=" + AppHelper.getUsernameBase();
        HttpManager.getInstance().requestUrl(str2, callback, "order");
    }

    //联通验证码
    public final void liantongValid(String t, String mobile) {
        // Despite its name, the mobile argument is sent as validCode, and t is sent as ordersId.
        String str2 = "http://203.0.113.10:8091/clientServlet?action=vcode&cpCode=YOUR_CP_CODE&cpKey=YOUR_CP_KEY&ordersId=" + t + "&validCode=" + mobile;
        HttpManager.getInstance().requestUrl(str2, callback, "vcode");
    }

    //联通取订
    public final void liantongUnbuy(String mobile) {
        // The unsubscribe request sends only the mobile number, with no user param.
        phoneNum = mobile;
        String str2 = "http://203.0.113.10:8091/clientServlet?action=unbuy&cpCode=YOUR_CP_CODE&cpKey=YOUR_CP_KEY&goodCode=1002&mobile=" + mobile;
        HttpManager.getInstance().requestUrl(str2, callback, "unbuy");
    }

    //咪咕取订
    private void unbuyMigu() {
        // Sends the account name loaded in initData.
        HttpManager.getInstance().unbuyMigu(new UnsubscribeHandler(this), mCurrentUserJid);
    }

    public final void uploadWebId(String key) {
        HttpManager.getInstance().syncUserId(new UploadWebIdHandler(this), key);
    }

    public final void unsubscribeMigu(String time) {
        // Passes the time string to cancelMarket, with the response going to CancelMonthHandler.
        HttpManager.getInstance().cancelMarket(new CancelMonthHandler(this), time);
    }

    private void miguReadPay() {
        Intent intent = new Intent(this, HuabaWebViewActivity.class);
        intent.putExtra("url", "http://203.0.113.20:8088/migu.html");
        startActivity(intent);
    }

    public final void ygPay(MiguOrderInfo order) {
        // Of the order fields, only productDescribe is URL-encoded before it is appended.
        StringBuffer mUrl = new StringBuffer("https://g.10086.cn:5443/h5pay/api/ygPay?");
        mUrl.append("spCode=");
        mUrl.append(order.spCode);
        mUrl.append("&channelCode=");
        mUrl.append(order.channelCode);
        mUrl.append("&productDescribe=");
        mUrl.append(AppHelper.urlEncode(order.productDescribe));
        mUrl.append("&webId=");
        mUrl.append(order.webId);
        mUrl.append("&monthStatus=");
        mUrl.append(1);
        mUrl.append("&serviceID=");
        mUrl.append(order.serviceId);
        String url1 = mUrl.toString();
        Log.i(TAG, "--------------url:" + url1);
        Intent migu = new Intent(this, HuabaWebViewActivity.class);
        migu.putExtra("url", url1);
        startActivity(migu);
        // Set after the page starts, so the next onActivityRestart shows the purchase notice.
        isMiguPay = true;
    }

    /**
     * toastId picks the dialog: 1 is order (asks for a mobile number and shows the note view), 2
     * is verification code, and 3 is unsubscribe (prefills phone). Other values leave the title
     * and hint unset. Confirm passes the id, field, dialog and orderId to
     * LiantongPayClickListener.
     */
    public final void showInputNumber(int toastId, String orderId, String phone) {
        CommonDialog commonDialog = new CommonDialog(this);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.edit_nickname_dialog, null);
        final EditText et = (EditText) dialogView.findViewById(R.id.nick_edit);
        // Numeric keyboard, since every mode takes a phone number or a code.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (toastId == 1) {
            commonDialog.setTitle("开通画吧10元包");
            et.setHint("请输入联通手机号");
            dialogView.findViewById(R.id.nick_toast).setVisibility(View.VISIBLE);
        } else if (toastId == 2) {
            commonDialog.setTitle("手机号验证");
            et.setHint("请输入验证码");
        } else
            if (toastId == 3) {
                commonDialog.setTitle("退订画吧10元包");
                et.setHint("请输入联通手机号");
                et.setText(phone);
            }
        Button dialogCancel = (Button) dialogView.findViewById(R.id.cancel_button);
        Button dialogConfirm = (Button) dialogView.findViewById(R.id.confirm_button);
        dialogCancel.setOnClickListener(new CloseDialogClickListener(this, commonDialog));
        dialogConfirm.setOnClickListener(new LiantongPayClickListener(this, toastId, et, commonDialog, orderId));
        commonDialog.setContentView(dialogView);
        // The dialog closes only through its buttons, not through outside touches.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }
}
