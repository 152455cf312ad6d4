/*
 * Extends the course web screen for a 3D model shop page. ModelShopJsDispatcher adds three page
 * calls. Buying a model follows the same Ping++ charge, resume and run path as a course purchase,
 * under its own loadType. Closing can post an event. A trial play needs model data from the page,
 * then either membership or a watched rewarded video ad, before NewOpengl3DWriter starts in demo
 * mode. User info is requested as soon as initData runs.
 */
package com.lanberix.huabar.new_version.main.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import app.apply.EventBusHelper;
import app.apply.TripleCounter;
import app.course.ModelShopDialogListener;
import app.course.ModelShopResultCallback;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.net.request.UrlManager;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetChargeBuy3DResult;
import com.lanberix.huabar.new_version._3d.web.interfaces.OverrideLoadingDispatcher;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model._3d.Data_3D;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.pingplusplus.android.Pingpp;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class ModelShopWebActivity extends CourseWebActivity implements RewardVideoADListener, ResultCallback {
    public final String CHARGE_BUY_MODEL = "chargeBuyModel";//充值支付模型

    /**
     * Created on the first loadVideo call and reused for later loads.
     */
    public RewardVideoAD mRewardVideoAD;
    /**
     * Load attempts for the current ad request; loadVideo resets it to 1, and onADLoad stops
     * reloading at 3.
     */
    public int mVideoRetryTimes = 0;
    /**
     * Blocks a second loadVideo until the ad is shown, fails, or runs out of retries.
     */
    public boolean isVideoLoading = false;

    /**
     * Model chosen by the last tryPlay call; startTryPlay does nothing while it is null.
     */
    public Data_3D mData3D;

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    public OverrideLoadingDispatcher getDispatcher() {
        return new ModelShopJsDispatcher();
    }

    public static String getModelPaymentUrl(String eid) {
        String url = UrlManager.getInstance().getUrl("payFor3D");
        url = url.replace("EID", eid);
        return url;
    }

    public static String getShopUrl() {
        return UrlManager.getInstance().getUrl("modelShop3D");
    }

    @Override
    public void onSuccess(Object data, String loadType) {
        if (isDestroyed) {
            return;
        }
        super.onSuccess(data, loadType);
        if (CHARGE_BUY_MODEL.equals(loadType)) {
            if (data instanceof GetChargeBuy3DResult) {
                GetChargeBuy3DResult result = (GetChargeBuy3DResult) data;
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
                Pingpp.createPayment(ModelShopWebActivity.this, result.getCharge(), "qwalletYOUR_QQ_APP_ID");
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
        super.onFailure(data, loadType);
        if (CHARGE_BUY_MODEL.equals(loadType)) {
            mWebView.qqPayResult(mCurrentPayId);
        }
    }

    private void getChargeBuyModel(String paramsJsonStr) {
        // Forwards the page's JSON, with "os" set to "android", as the data parameter. If the
        // string does not parse to an object, the page is told the payment ended.
        JSONObject jsonParams = JSON.parseObject(paramsJsonStr);
        if (null != jsonParams) {
            jsonParams.put("os", "android");
            ParamMap paramMap = ParamMap.create().add("data", jsonParams.toJSONString()).add("loadType", CHARGE_BUY_MODEL);
            ApiClient.getInstance().buy3D(this, paramMap);
            return;
        }
        UiUtils.showDataErrorToast();
        mWebView.qqPayResult(mCurrentPayId);
    }

    @Override
    public void onRightBtnClicked(Object data) {
        super.onRightBtnClicked(data);
        if (null == data) {
            mWebView.closeAudio();
            TripleCounter counter = new TripleCounter<>();
            counter.first = 1;
            counter.second = 2;
            counter.third = 1;
            EventBusHelper.post(counter);
        }
    }

    private void loadData() {
        // The current jid is passed as both user arguments; the result goes to
        // ModelShopResultCallback.
        String jid = AppHelper.getUserDirectory();
        HttpManager.getInstance().getUserInfo(new ModelShopResultCallback(this), jid, jid);
    }

    /**
     * initData reads the url extra; a blank one falls back to the course URL, not to getShopUrl.
     */
    public static void start(Activity activity, String url) {
        HIntent.create(activity, ModelShopWebActivity.class)
                .putExtra("url", url).start();
    }

    @Override
    public void onADLoad() {
        if (null == mRewardVideoAD) {
            isVideoLoading = false;
            return;
        }
        // An ad is shown only if it is more than one second from expiry, measured by
        // elapsedRealtime. Otherwise it is reloaded while fewer than three attempts have been
        // made; loadVideo counts the first attempt as 1, so at most two reloads follow. Example:
        // expiry 50000 minus 1000 is 49000, and a time of 49500 is not earlier than that, so the
        // ad reloads.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long expireTime = mRewardVideoAD.getExpireTimestamp() - 1000;

        if (elapsedRealtime < expireTime) {
            mRewardVideoAD.showAD();
            isVideoLoading = false;
        } else if (mVideoRetryTimes < 3) {
            mRewardVideoAD.loadAD();
            mVideoRetryTimes++;
        } else {
            isVideoLoading = false;
        }
    }

    @Override
    public void onError(AdError adError) {
        isVideoLoading = false;
        UiUtils.showShortToastRes(R.string.ad_load_error);
    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onADClick() {

    }

    /**
     * Closing the ad starts the trial. onReward is empty, so whether the reward was earned is not
     * checked.
     */
    @Override
    public void onADClose() {
        startTryPlay();
    }

    //会员直接试玩，否则提示开通会员
    private void toPlay() {
        if (AppUtils.isMember()) {
            startTryPlay();
        } else {
            VipTradingActivity.showOpenVipDialog(this, 5, new ModelShopDialogListener(this));
        }
    }

    private void startTryPlay() {
        // Nothing launches until tryPlay has set the model.
        if(null == mData3D){
            return;
        }

        AppHelper.reportEvent(ModelShopWebActivity.this, "try_play_3d", null, null);
        Intent intent = new Intent(ModelShopWebActivity.this, NewOpengl3DWriter.class);
        Bundle bundle = new Bundle();
        bundle.putString("xdpurl", mData3D.getDataurl());
        bundle.putString("commodityid", mData3D.getCommodityid());
        bundle.putInt("width", mData3D.getWidth());
        bundle.putInt("high", mData3D.getHigh());
        bundle.putBoolean("demoMode", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void loadVideo() {
        // Calls made while a load is in flight only show a toast.
        if (isVideoLoading) {
            UiUtils.showShortToastRes(R.string.video_is_loading);
            return;
        }
        isVideoLoading = true;
        mVideoRetryTimes = 1;
        if (null == mRewardVideoAD) {
            mRewardVideoAD = new RewardVideoAD(this, "YOUR_AD_POS_ID", this);
        }
        mRewardVideoAD.loadAD();
    }

    public class ModelShopJsDispatcher extends CourseJsDispatcher {
        @Override
        public void handleBuyModel(String paramsJsonStr) {
            getChargeBuyModel(paramsJsonStr);
        }

        @Override
        public void handleClose(String messagePost) {
            if (isDestroyed) {
                return;
            }
            // Reads "returnTo2,status" from the message. The event is posted only when the first
            // number is 1, and the activity always finishes. A message without a comma keeps
            // returnTo2 at 0 and posts nothing. "1,3" posts 1, 3, 1. "1," splits to one element,
            // since split drops trailing empty strings, so it posts with the default status 2.
            int returnTo2 = 0;
            int status = 2;
            if (!AppHelper.isBlank(messagePost) && messagePost.contains(",")) {
                String[] arrayStr = messagePost.split(",");
                try {
                    if (arrayStr.length == 1) {
                        returnTo2 = AppUtils.parseIntOrDefault(arrayStr[0], 0);
                    }
                } catch (Exception e) {
                }
                try {
                    if (arrayStr.length == 2) {
                        returnTo2 = AppUtils.parseIntOrDefault(arrayStr[0], returnTo2);
                        status = AppUtils.parseIntOrDefault(arrayStr[1], status);
                    }
                } catch (Exception e) {
                }
            }
            if (returnTo2 == 1) {
                TripleCounter counter = new TripleCounter<>();
                counter.first = 1;
                counter.second = status;
                counter.third = returnTo2;
                EventBusHelper.post(counter);
            }
            finish();
        }

        @Override
        public void tryPlay(String jsParams) {
            if (isDestroyed) {
                return;
            }

            // The first ten characters of the decoded parameter are skipped before the rest is
            // parsed as JSON. Width, height and data URL come from the "3D_data" object, and the
            // commodity id from the top level. A missing "3D_data" makes getJSONObject throw,
            // which ends in the data error toast.
            String decodeParams = decodeUrl(jsParams).substring(10);
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(decodeParams);
                org.json.JSONObject data3DJson = jsonObject.getJSONObject("3D_data");
                if (null == data3DJson) {
                    UiUtils.showDataErrorToast();
                    return;
                }
                mData3D = new Data_3D();
                mData3D.setWidth(data3DJson.optInt("width"));
                mData3D.setHigh(data3DJson.optInt("high"));
                mData3D.setDataurl(data3DJson.optString("dataurl"));
                mData3D.setCommodityid(jsonObject.optString("commodityid"));
                toPlay();
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showDataErrorToast();
            }
        }
    }
}
