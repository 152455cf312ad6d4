/*
 * Shows the daily sign-in screen: a header with two progress views and the sign button, above a
 * list of award tiers. onCreate builds the views, and initDate requests the award_ladder list. The
 * reply in onSuccess fills the progress views from stored settings, enables or disables the sign
 * button from a stored flag, and sets the list adapter with this activity as its click listener.
 * Clicks claim an award through AwardCallback, sign in through SignListCallback, or open
 * SignCalendarActivity, whose RESULT_OK makes the page load again. getAwardDetail turns an award
 * into display text and updates the matching stored values.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.sign.SignAwardItem;
import app.sign.AwardCallback;
import app.sign.SignListCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 签到页面
 */
public class SignNewActivity extends SubBaseActivity implements ResultCallback, View.OnClickListener {

    public SignAwardAdapter mAwardAdapter;
    public ListView mListView;
    /**
     * Server time read from the real_time setting and passed on to the record page.
     */
    public String realTime;
    /**
     * Consecutive sign-in days, from the continuity_sign_days setting.
     */
    public int signDay;//签到天数

    public TextView tv_sign;//签到
    public SignProgressView sign_view;
    public SignProgress10DayView sign_progress_view;
    public ArrayList<SignAwardItem> listData;
    public View headView;

    /**
     * Award type keys compared with the type passed to getAwardDetail; each one selects a single
     * line of award text.
     */
    public final String CreditAward = "CreditAward";//：积分
    public final String DiscountAward = "DiscountAward";// ：优惠券
    public final String ExpAward = "ExpAward";// ：经验
    public final String MemberAward = "MemberAward";//：会员
    public final String MedalAward = "MedalAward";//：勋章
    public final String DerivativeAward = "DerivativeAward";//：周边产品

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, getResources()
                .getString(R.string.sign_today), -1, this);
        TextView right_text = (TextView) findViewById(R.id.right_text);
        right_text.setText(R.string.sign_record);
        right_text.setTextColor(UiUtils.getSkinColor(R.color.new_color_F6A623));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(this);
        headView = View.inflate(this, R.layout.layout_head_sign_new, null);
        sign_view = (SignProgressView) headView.findViewById(R.id.sign_view);
        sign_progress_view = (SignProgress10DayView) headView.findViewById(R.id.sign_progress_view);
        tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
        mListView = (ListView) findViewById(R.id.swipe_target);
        // The header scrolls with the list as its first row.
        mListView.addHeaderView(headView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_new);
        initView();
        initDate();
    }

    /**
     * Requests the award tiers; the reply reaches onSuccess with the action award_ladder.
     */
    public final void initDate() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reqtype", "award_ladder");
        param.put("jid", AppHelper.getUserDirectory());
        ApiClient.getInstance().aboutSignin(this, param);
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
    public void onActivityRestart() {
    }

    @Override
    public void onActivityStart() {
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
    public void onSuccess(Object result, String action) {
        if (isDestroyed) {
            return;
        }
        // Only the award_ladder reply is handled here; any other action is ignored.
        if (!AppHelper.isBlank(action)) {
            if (action.equals("award_ladder")) {
                // The setting holds tiers separated by #, each a list of points in braces followed
                // by the tier's end day, with the first tier also prefixed by its start day. For
                // 0{10,30}30#{60,90,180}180 the loop gives days 0, 30 and 180, and maps 30 to
                // 10,30 and 180 to 60,90,180.
                String mAwardDaysStr = HuabaApplication.mSettings.getString("new_sign_award_day", "");
                try {
                    if (!AppHelper.isBlank(mAwardDaysStr)) {
                        String[] journals = mAwardDaysStr.split("#");
                        // One more slot than there are tiers, because the first tier fills both
                        // its start day and its end day.
                        int[] days = new int[journals.length + 1];
                        HashMap<String, int[]> pointAraay = new HashMap<String, int[]>();
                        String[] point;
                        int length;
                        for (int i = 0; i < journals.length; i++) {
                            String info = journals[i];
                            if (i == 0) {
                                days[i] = Integer.parseInt(info.substring(0, info.indexOf("{")));
                                days[i + 1] = Integer.parseInt(info.substring(info.lastIndexOf("}") + 1));
                            } else {
                                days[i + 1] = Integer.parseInt(info.substring(info.lastIndexOf("}") + 1));
                            }
                            point = info.substring(info.indexOf("{") + 1, info.lastIndexOf("}")).split(",");
                            length = point.length;
                            int[] values = new int[length];
                            for (int j = 0; j < length; j++) {
                                values[j] = Integer.parseInt(point[j]);
                            }
                            // Points are keyed by the tier's end day, as text.
                            pointAraay.put("" + days[i + 1], values);
                        }
                        sign_view.setDayArray(days);
                        sign_view.setPointAraay(pointAraay);
                    }
                } catch (Exception e) {
                    sign_view.setDayArray(new int[]{0, 30, 180, 1095});
                    HashMap<String, int[]> pointAraay = new HashMap<String, int[]>();
                    pointAraay.put("30", new int[]{10, 30});
                    pointAraay.put("180", new int[]{60, 90, 180});
                    pointAraay.put("1095", new int[]{365, 730, 1095});
                    sign_view.setPointAraay(pointAraay);
                }
                String mContinuityDay = HuabaApplication.mSettings.getString("continuity_sign_days", "");
                realTime = HuabaApplication.mSettings.getString("real_time", "");
                signDay = Integer.parseInt(mContinuityDay);
                sign_view.setSignTotalDay(signDay);
                // The second value is the position within a block of ten days, so 23 days gives 3.
                sign_progress_view.setmDay(signDay, signDay % 10);
                // A positive signdaykey means today can still be signed; otherwise the button is
                // disabled and reads as already signed.
                if(HuabaApplication.mSettings.getInt("signdaykey", 0) > 0){
                    tv_sign.setClickable(true);
                    tv_sign.setOnClickListener(this);
                    tv_sign.setText(R.string.sign_today);
                }else{
                    tv_sign.setClickable(false);
                    tv_sign.setText(R.string.have_signed);
                }

                if (null != result) {
                    listData = (ArrayList<SignAwardItem>) result;
                    // The adapter reports clicks to this activity, and onClick reads an award
                    // button's tag as an index into listData.
                    mAwardAdapter = new SignAwardAdapter(this, listData, this);
                    mListView.setAdapter(mAwardAdapter);
                }
            }
        }
    }

    @Override
    public void onFailure(Object result, String action) {
        if (isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.right_text:
                intent = new Intent(this, SignCalendarActivity.class);
                intent.putExtra("realTime", realTime);
                // Request code 6; onActivityResult reloads on RESULT_OK whatever the request code.
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_get_award:
                // The listener is removed before the request, so further taps on this button do
                // nothing while the claim runs.
                v.setOnClickListener(null);
                getAward((int) v.getTag());
                break;
            case R.id.tv_sign:
                // When openAccountRemind returns true, signing in stops here.
                if(AppUtils.openAccountRemind(SignNewActivity.this)){
                    return;
                }
                signIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initDate();
        }
    }

    private void getAward(int position) {
        // Claims the tier at the given index with its days and award id; AwardCallback receives
        // the same index.
        SignAwardItem item = listData.get(position);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reqtype", "get_award");
        param.put("jid", AppHelper.getUserDirectory());
        param.put("days", item.getDays());
        param.put("awardid", item.getAwardId());
        ApiClient.getInstance().aboutSignin(new AwardCallback(this, position), param);
    }

    private void signIn() {
        // Disabled before the request, so repeated taps send only one sign-in.
        tv_sign.setClickable(false);
        HttpManager.getInstance().signin(new SignListCallback(this));
    }

    public final void showAwardToast(String detail) {
        SignAwardToast toast = new SignAwardToast(this);
        toast.show(detail);
        toast.setDuration(Toast.LENGTH_LONG);
    }

    /**
     * Returns the text for one award and applies its local effect: credits go through
     * AppUtils.addPoints, experience is added to my_exps, and membership sets user_is_member to 1.
     * Only one branch can match because the keys differ, and an unknown type gives an empty
     * string. For ExpAward with amount 5 and 20 stored, my_exps becomes 25 and the text is +5
     * followed by the experience label and a newline.
     */
    public final String getAwardDetail(String awardType, int awardAmount, String awardName) {
        StringBuilder sb = new StringBuilder();
        if (CreditAward.equals(awardType)) {//：积分
            //修改积分值
            AppUtils.addPoints(awardAmount);
            sb.append("+");
            sb.append(awardAmount);
            sb.append("积分\n");
        }
        if (DiscountAward.equals(awardType)) {// ：优惠券
            sb.append("+优惠券");
            sb.append(awardAmount);
            sb.append("张\n");
        }
        if (ExpAward.equals(awardType)) {// ：经验
            //修改经验值
            int old = SettingsPrefs.getIntPref("my_exps", 0);
            int total = old + awardAmount;
            SettingsPrefs.putIntPref("my_exps", total);
            sb.append("+");
            sb.append(awardAmount);
            sb.append("经验\n");
        }
        if (MemberAward.equals(awardType)) {//：会员
            //修改成是会员
            SettingsPrefs.putIntPref("user_is_member", 1);
            sb.append("+会员");
            sb.append(awardAmount);
            sb.append("天\n");
        }
        if (MedalAward.equals(awardType)) {//：勋章
            sb.append("+");
            sb.append(awardName);
            sb.append("\n");
        }
        if (DerivativeAward.equals(awardType)) {//：周边产品
            sb.append("+");
            sb.append(awardName);
            sb.append("\n");
        }
        return sb.toString();
    }
}
