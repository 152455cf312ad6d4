/*
 * Hosts a course web page and serves its JavaScript bridge: phone binding, QQ wallet payment
 * through Ping++, and delayed closing. Page calls reach CourseJsDispatcher, which calls into the
 * activity. Network replies return through onSuccess and onFailure, routed by loadType. The
 * isQQPaying flag and run link the steps: after a payment, resume posts run to report the order id
 * to the page, while a goBack request posts the same run to finish. initData must run before
 * initView, which loads mContentUrl.
 */
package com.lanberix.huabar.new_version.main.course;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.apply.EventBusHelper;
import app.apply.StringHolder;
import app.course.CourseWebDownloadListener;
import app.net.request.ApiClient;
import app.net.request.UrlManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.web.bridge.BridgeUrlCallback;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.JsBridgeDispatcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetChargeBuyCourse;
import com.lanberix.huabar.http.model.GetChargeBuyCourseResult;
import com.lanberix.huabar.new_version._3d.web.HWebView;
import com.lanberix.huabar.new_version._3d.web.interfaces.OverrideLoadingDispatcher;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.CourseWebExitRemindDialog;
import com.pingplusplus.android.Pingpp;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseWebActivity extends SubBaseActivity implements Runnable,
        BaseDialog.OnDialogOperateListener, ResultCallback, OnChoseSectionCodeCallback {
    /**
     * goBack waits this long before run; resume after a payment waits 100 ms more, 400 ms in all.
     */
    public final long TIME_DELAY = 300;//返回间隔延时

    public final String CHARGE_BUY_COURSE = "chargeBuyCourse";//充值购买课程
    public final String BIND_PHONE = "bindPhone";//绑定手机

    public OverrideLoadingDispatcher mDispatcher;

    /**
     * True from the start of a Ping++ payment until run reports it; while it is true, run reports
     * the payment instead of finishing.
     */
    public boolean isQQPaying = false;

    public HWebView mWebView;
    public View mImageBack;
    public String mContentUrl;
    public BridgeWebViewClient webClient;

    public String mCurrentPayId;//获取支付后的订单号

    public PhoneNumCheckDialog phoneNumCheckDialog;

    @Override
    public void onSuccess(Object data, String loadType) {
        if (isDestroyed) {
            return;
        }
        if (BIND_PHONE.equals(loadType)) {
            Map<String, Object> map = (Map<String, Object>) data;
            String status = (String) map.get("status");
            String phoneNum = (String) map.get("user_phone");
            if ("1".equals(status)) {
                UiUtils.showShortToastRes(R.string.bind_success);
                SettingsPrefs.putStringPref("user_phone", phoneNum);
                SettingsPrefs.putStringPref("login_account", "tel");
                mDispatcher.getUserJid(mWebView);
            } else if ("3".equals(status)) {
                UiUtils.showShortToastRes(R.string.account_already_bound);
            } else {
                UiUtils.showDataErrorToast();
            }
        } else if (CHARGE_BUY_COURSE.equals(loadType)) {
            if (data instanceof GetChargeBuyCourseResult) {
                GetChargeBuyCourseResult result = (GetChargeBuyCourseResult) data;
                if (AppHelper.isBlank(result.getCharge())) {
                    UiUtils.showDataErrorToast();
                    mWebView.qqPayResult(mCurrentPayId);
                    return;
                }
                mCurrentPayId = JSON.parseObject(result.getCharge()).getString("id");
                if (AppHelper.isBlank(mCurrentPayId)) {
                    UiUtils.showDataErrorToast();
                    mWebView.qqPayResult(mCurrentPayId);
                    return;
                }
                isQQPaying = true;
                Pingpp.createPayment(CourseWebActivity.this, result.getCharge(), "qwalletYOUR_QQ_APP_ID");
            } else {
                UiUtils.showDataErrorToast();
                mWebView.qqPayResult(mCurrentPayId);
            }
        }
    }

    @Override
    public void onFailure(Object data, String loadType) {
        if (isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
        if (CHARGE_BUY_COURSE.equals(loadType)) {
            mWebView.qqPayResult(mCurrentPayId);
        }
    }

    public OverrideLoadingDispatcher getDispatcher() {
        return new CourseJsDispatcher();
    }

    /**
     * A blank or missing "url" extra falls back to the configured "course" URL. The EventBus
     * registration, which onSectionCode needs, is undone in onActivityDestroy.
     */
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (AppHelper.isBlank(url)) {
            mContentUrl = UrlManager.getInstance().getUrl("course");
        } else {
            mContentUrl = url;
        }
        EventBusHelper.register(this);
    }

    @Override
    public boolean isChangeSkin() {
        return false;
    }

    @Override
    public void initView() {
        mWebView = findView(R.id.web_view);
        mWebView.loadUrl(mContentUrl);
        // getDispatcher is overridable, so subclasses supply their own bridge here; the same
        // object is also kept in mDispatcher.
        webClient = new BridgeWebViewClient(new BridgeUrlCallback(mDispatcher = getDispatcher()));
        webClient.setActivity(this);
        mWebView.setWebViewClient(webClient);
        mWebView.setDownloadListener(new CourseWebDownloadListener(this));
        mImageBack = findView(R.id.iv_course_exit);
        mImageBack.setOnClickListener(this);
    }

    @Override
    public void onActivityDestroy() {
        UiUtils.getMainHandler().removeCallbacks(this);
        if (null != mWebView) {
            mWebView.removeCallbacks(this);
            mWebView.setWebViewClient(null);
            mWebView.onDestroy();
        }
        mWebView = null;
        if (null != webClient) {
            webClient.release();
        }
        webClient = null;
        AppUtils.dismissDialogSafely(phoneNumCheckDialog);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityPause() {
        // Leaving again before the report has run drops it; the next resume posts it again.
        if (isQQPaying) {
            mWebView.removeCallbacks(this);
        }
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
        if (mWebView != null) {
            mWebView.onActivityResume();
        }
        if (isQQPaying) {
            mWebView.postDelayed(this, TIME_DELAY + 100);
        }
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onBackPressed() {
        mWebView.onBackPressed();
        String curUrl = mWebView.getOriginalUrl();
        if (!AppHelper.isBlank(curUrl) && curUrl.contains("h_b_course")) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        if (data == null) {
            finish();
            return;
        }
        String phone = data.toString();
        ParamMap paramMap = ParamMap.create().add("type", "tel").add("token", "").add("tel", phone).add("loadType", BIND_PHONE);
        ApiClient.getInstance().bindJid(this, paramMap);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_course_exit) {
            String curUrl = mWebView.getOriginalUrl();
            if (!AppHelper.isBlank(curUrl)) {
                if (curUrl.contains("h_b_course")) {
                    //代表当前页面是课程页面，需要提示
                    CourseWebExitRemindDialog dialog = new CourseWebExitRemindDialog(this);
                    dialog.setOnDialogOperateListener(this);
                    dialog.show();
                    return;
                } else if (curUrl.contains("3dshop")) {
                    CourseWebExitRemindDialog dialog = new CourseWebExitRemindDialog(this);
                    dialog.setOnDialogOperateListener(this);
                    dialog.show(UiUtils.getString2(R.string.whether_exit_model_shop));
                    return;
                }
            }
            onBackPressed();
        }
    }

    @Override
    public void run() {
        //回调通知webView继续支付
        if (isQQPaying) {
            mWebView.removeCallbacks(this);
            mWebView.qqPayResult(mCurrentPayId);
            isQQPaying = false;
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_web);
        initData();
        initView();
    }

    /**
     * A blank "courseid" or user jid only shows a toast and does not tell the page. The request
     * uses the "qpay" channel and is tagged CHARGE_BUY_COURSE so that onSuccess routes the charge.
     */
    private void getCoursePayCharge(String paramsJsonStr) {
        JSONObject paramJson = JSON.parseObject(paramsJsonStr);
        String id = paramJson.getString("courseid");
        String jid = AppHelper.getUserDirectory();
        if (AppHelper.isBlank(id) || AppHelper.isBlank(jid)) {
            UiUtils.showDataErrorToast();
            return;
        }
        GetChargeBuyCourse getChargeBuyCourse = new GetChargeBuyCourse();
        getChargeBuyCourse.setJid(jid);
        getChargeBuyCourse.setCourseid(id);
        getChargeBuyCourse.setChannel("qpay");
        ParamMap postParams = ParamMap.create().add("data", JSON.toJSONString(getChargeBuyCourse)).add("loadType", CHARGE_BUY_COURSE);
        ApiClient.getInstance().buyCourse(this, postParams);
    }

    private void showBindDialog() {
        // A dialog that is still showing is reused; otherwise a new one is built and wired to this
        // activity for button clicks and area-code choice.
        if (null == phoneNumCheckDialog || !phoneNumCheckDialog.isShowing()) {
            phoneNumCheckDialog = (PhoneNumCheckDialog) UiUtils.createTitleContentDialog(this, -2, "", "");
            phoneNumCheckDialog.setOnDialogOperateListener(this);
            phoneNumCheckDialog.setCallback(this);
        }
    }

    @Override
    public void onChoseSectionCode() {
        SectionCodeActivity.choseSectionCode(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSectionCode(StringHolder stringHolder) {
        // The code is dropped if the bind dialog has closed in the meantime.
        if (null != phoneNumCheckDialog && phoneNumCheckDialog.isShowing()) {
            phoneNumCheckDialog.setCurrentAreaCode(stringHolder.value);
        }
    }

    public class CourseJsDispatcher extends JsBridgeDispatcher {
        @Override
        public void setNavHeight(int navHeight) {
            // Moves the exit button down by half of the amount by which the page's nav height
            // exceeds 44 dp. At 3 px per dp, 44 dp is 132 px, so navHeight 200 gives (200 - 132) /
            // 2 = 34 px; smaller heights leave the margin unchanged.
            int normalNavHeight = UiUtils.dpToPx(44);
            if (navHeight > normalNavHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageBack.getLayoutParams();
                layoutParams.topMargin = (navHeight - normalNavHeight) / 2;
                mImageBack.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void bindAccount() {
            showBindDialog();
        }

        @Override
        public void handleBuyCourse(String paramsJsonStr) {
            getCoursePayCharge(paramsJsonStr);
        }

        @Override
        public void getUserJid(WebView view) {
            // Cancels a delayed finish still pending from goBack before the page gets the user
            // jid.
            UiUtils.getMainHandler().removeCallbacks(CourseWebActivity.this);
            super.getUserJid(view);
        }

        @Override
        public void goBack(WebView view) {
            // Leaves only after TIME_DELAY, through run, unless a payment is pending or getUserJid
            // cancels it first.
            UiUtils.getMainHandler().postDelayed(CourseWebActivity.this, TIME_DELAY);
        }
    }
}
