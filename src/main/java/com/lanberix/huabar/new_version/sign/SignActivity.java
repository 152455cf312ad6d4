/*
 * Shows a ten-day sign-in grid. onCreate reads the current day from settings, then initView sizes
 * the root, fills each day card's label, icon and award lines from stored settings and
 * AppHelper.brushNameMap, and arms the current day's card with animators and a click listener.
 * setAnimators builds one rotate-out and one rotate-in animator set with no target. flipCard later
 * points them at the front and back views and toggles mIsShowBack, which records which face is
 * showing.
 */
package com.lanberix.huabar.new_version.sign;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.award.SignAwardInfo;
import app.award.SignClickListener;
import app.award.SignFlipEndListener;
import app.award.SignItemViews;
import app.award.SignStartAnimationListener;
import app.util.SettingsPrefs;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

@Deprecated
public class SignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rotates the outgoing face away; created only by setAnimators, so it is null until a current
     * day exists.
     */
    public AnimatorSet mRightOutAnimatorSet;
    public AnimatorSet mLeftInAnimatorSet;
    /**
     * False while the front face shows; flipCard flips it on every call.
     */
    public boolean mIsShowBack = false;
    public View rootView;
    public ArrayList<SignItemViews> signDayViewList = new ArrayList<>();
    public SignItemViews currViewBean;
    public int[] imgIds = new int[]{R.drawable.sign_item_icon1, R.drawable.sign_item_icon2,
            R.drawable.sign_item_icon3, R.drawable.sign_item_icon4};

    public ArrayList<SignAwardInfo> signInfoList;
    public int currDay;

    public static final String EXP = "ExpAward";        //exp
    public static final String CREDIT = "CreditAward";     //积分
    public static final String DISCOUNT = "DiscountAward";   //帐户帐号
    public static final String MEMBER = "MemberAward";    //会员
    public static final String SPLIT = "#";
    @Override
    public void initView() {
        rootView = findViewById(R.id.sign_root);
        // Width is five 12dp gaps plus four 65dp cards: 60 + 260 = 320dp, converted to pixels.
        int dividerWidth = AppHelper.dpToPx(this,12) * 5;
        int dayWidth = (AppHelper.dpToPx(this,65)) * 4;
        int layoutWidth = dividerWidth + dayWidth;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        findViewById(R.id.sign_close).setOnClickListener(this);
        TextView continuityDaysView = (TextView) findViewById(R.id.tv_continuity_sign_days);
        // A blank or missing count hides the label instead of showing "0 days".
        String days = SettingsPrefs.getStringPref("continuity_sign_days", "");
        if (!AppHelper.isBlank(days)) {
            continuityDaysView.setText("你已连续签到".concat(days).concat("天"));
            continuityDaysView.setVisibility(View.VISIBLE);
        } else {
            continuityDaysView.setVisibility(View.GONE);
        }
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_1)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_2)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_3)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_4)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_5)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_6)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_7)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_8)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_9)));
        signDayViewList.add(new SignItemViews(findViewById(R.id.sign_day_10)));
        SignItemViews itemViews;
        // Icon choices are stored as indices joined by "#", e.g. "0#2#1" gives day 1 imgIds[0],
        // day 2 imgIds[2], day 3 imgIds[1]; valid indices are 0 to 3.
        String imgIndices = HuabaApplication.mSettings.getString("signeffectkey", "");
        String[] imgIndexArray = null;
        if (!AppHelper.isBlank(imgIndices)) {
            imgIndexArray = imgIndices.split(SPLIT);
        }
        for (int i = 0; i < signDayViewList.size(); i++) {
            itemViews = signDayViewList.get(i);
            itemViews.topDayBack.setText(getString(R.string.sign_day, (i + 1)));
            itemViews.topDay.setText(getString(R.string.sign_day, (i + 1)));
            // Days beyond the stored indices keep the layout's default icon; a non-numeric entry
            // is logged and that day is left unchanged.
            if (imgIndexArray != null && i < imgIndexArray.length) {
                try {
                    itemViews.midImg.setBackgroundResource(imgIds[Integer.parseInt(imgIndexArray[i])]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Days whose position is below the map size show their back face. The map is read with
            // the 1-based day number, so map size 3 turns days 1 to 3 over.
            if (i < AppHelper.brushNameMap.size()) {
                itemViews.relativeLayout.setVisibility(View.INVISIBLE);
                itemViews.relativeBack.setVisibility(View.VISIBLE);
                String infoString = AppHelper.brushNameMap.get(i + 1);
                if (!AppHelper.isBlank(infoString)) {
                    // Each "#"-separated entry is matched by substring against the award names.
                    // Its value is whatever follows the first "|", e.g. "ExpAward|20" shows 20
                    // experience. An entry with no "|" makes indexOf return -1, so the whole entry
                    // is used as the value.
                    String[] info = infoString.split(SPLIT);
                    for (int j = 0; j < info.length; j++) {
                        String backInfo = info[j].substring(info[j].indexOf("|")+1);
                        if (info[j].contains(EXP)) {
                            itemViews.info1Layout.setVisibility(View.VISIBLE);
                            itemViews.info1Value.setText(getString(R.string.give_exp, backInfo));
                        }
                        if (info[j].contains(CREDIT)) {
                            itemViews.info2Layout.setVisibility(View.VISIBLE);
                            itemViews.info2Value.setText(getString(R.string.point, backInfo));
                        }
                        if (info[j].contains(DISCOUNT)) {
                            itemViews.info3Layout.setVisibility(View.VISIBLE);
                            itemViews.info3Value.setText(getString(R.string.give_account, backInfo));
                        }
                        if (info[j].contains(MEMBER)) {
                            itemViews.dayVip.setVisibility(View.VISIBLE);
                            itemViews.dayVip.setText(getString(R.string.give_member, backInfo));
                        }
                    }
                }
            }
        }
        // currDay is 1-based and 0 means none, so day 3 selects index 2 and the default of 0 arms
        // no card.
        if (currDay > 0) {
            currViewBean = signDayViewList.get(currDay - 1);
            setAnimators(currViewBean.itemView);
            currViewBean.checkView.setVisibility(View.VISIBLE);
            currViewBean.itemView.setOnClickListener(new SignClickListener(this));
        }
    }

    /**
     * 翻转卡片，正反面交替展示
     * @param frontView 正面视图
     * @param backView 背面视图
     */
    public final void flipCard(View frontView, View backView) {
        // First call turns the front out and the back in; the next call reverses the roles. Both
        // sets must exist, which only happens after setAnimators.
        if (!mIsShowBack) {
            mRightOutAnimatorSet.setTarget(frontView);
            mLeftInAnimatorSet.setTarget(backView);
            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
            mIsShowBack = true;
        } else {
            mRightOutAnimatorSet.setTarget(backView);
            mLeftInAnimatorSet.setTarget(frontView);
            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
            mIsShowBack = false;
        }
    }

    /**
     * 设置动画，默认先展示正面
     * @param cardView 正面、目标视图
     */
    private void setAnimators(final View cardView) {

        mRightOutAnimatorSet = new AnimatorSet();
        // The face rotates 0 to 180 degrees over 500 ms and fades out from 250 ms, about when it
        // is edge-on, so its mirrored side is never seen.
        final ValueAnimator alphaR = ObjectAnimator.ofFloat(null, "alpha", (float)1,0);
        alphaR.setStartDelay(250);
        final ObjectAnimator animatorR = ObjectAnimator.ofFloat(null, "rotationY", 0, 180);
        animatorR.setDuration(500);
        mRightOutAnimatorSet.playTogether(animatorR, alphaR);

        mLeftInAnimatorSet = new AnimatorSet();
        ValueAnimator alphaL = ObjectAnimator.ofFloat(null, "alpha", (float)0,1);
        alphaL.setStartDelay(250);
        // The incoming face is hidden at once by alphaLL while rotating from -180, then alphaL
        // fades it back in from 250 ms as it passes edge-on.
        final ValueAnimator alphaLL = ObjectAnimator.ofFloat(null, "alpha", (float)1,0);
        final ObjectAnimator animatorL = ObjectAnimator.ofFloat(null, "rotationY", -180, 0);
        animatorL.setDuration(500);
        mLeftInAnimatorSet.playTogether(alphaLL, animatorL, alphaL);

        mRightOutAnimatorSet.addListener(new SignStartAnimationListener(this, cardView));
        mLeftInAnimatorSet.addListener(new SignFlipEndListener(this, cardView));
    }

    public void initData() {
        // Must run before initView, which reads currDay; 0 when the key has never been written.
        currDay = HuabaApplication.mSettings.getInt("signdaykey",0);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; it finishes the activity.
        switch (v.getId()) {
            case R.id.sign_close:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initData();
        initView();
    }

    @Override
    public void onActivityStart() {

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
    public void onActivityDestroy() {

    }
}
