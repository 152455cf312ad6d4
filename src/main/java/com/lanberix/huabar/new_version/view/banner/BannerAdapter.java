/*
 * Drives an endlessly scrolling image banner in a ViewPager by mapping each page position onto the
 * data list with a modulo. As a Runnable on the main handler, it advances the pager one page every
 * 5000 ms, and start and stop guard this loop with isRunning. Touching a page pauses the loop. On
 * release, the touch handler decides whether the press was a tap, opens a web page or a history
 * screen from the bean, and restarts the loop.
 */
package com.lanberix.huabar.new_version.view.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.main.home.indicator.DotIndicator;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.util.ArrayList;

/**
 * Description:首页Banner页adapter
 */
public class BannerAdapter extends PagerAdapter implements View.OnTouchListener, ViewPager.OnPageChangeListener, Runnable, View.OnClickListener {
    /**
     * Banner width is the screen width minus a 16dp margin on each side, and the height keeps a
     * fixed ratio to it. Example: a 1080 px screen at 3x density gives 1080 − 2×48 = 984 px wide
     * and (int)(984 × 0.39067057) = 384 px high.
     */
    public int mWidth = UiUtils.getScreenWidth() - UiUtils.getDimenPx(R.dimen.new_dimen_16dp) * 2;

    public int mHeight = (int) (mWidth * 0.39067057f);

    public ViewPager mViewPager;
    public DotIndicator mIndicators;
    public ArrayList<AppreciationClassifyBean> mDatas;
    public Handler mHandler;
    public Activity mActivity;
    /**
     * Keeps start from posting a second loop and stop from acting when the loop is already idle.
     */
    public boolean isRunning;
    /**
     * Time of the last touch-down, used to tell a tap from a long press.
     */
    public long lastTime;

    public static final int LOOP_TIME_DELAYWED = 5000;

    public static final String REDIRECT_LOCATION = "redirect_location";
    public static final String REDIRECT_URL = "redirect_URL";
    public static final String REDIRECT_POST_ID = "redirect_post_id";
    public static final String REDIRECT_FORUM_ID = "redirect_forum_id";

    /**
     * datas must be non-null because its size is read at once. The auto-advance loop starts as
     * soon as the adapter is built.
     */
    public BannerAdapter(ViewPager viewPager, DotIndicator indicators, ArrayList<AppreciationClassifyBean> datas, Activity activity) {
        mViewPager = viewPager;
        mIndicators = indicators;
        mDatas = datas;
        mActivity = activity;
        mHandler = UiUtils.getMainHandler();
        mIndicators.setDotCount(mDatas.size());
        start();
    }


    @Override
    public int getCount() {
        // Reports an effectively unlimited page count so the pager can keep moving forward, while
        // the real items repeat through position modulo list size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager recreate every page after a data change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(UiUtils.getAppContext());
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(UiUtils.getDimenPx(R.dimen.new_dimen_6dp));
        hierarchy.setRoundingParams(roundingParams);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        // With an empty list the page gets no tag, click listener or image, and onClick then
        // ignores it. Example: position 7 with 3 items shows item 1.
        if (mDatas.size() > 0) {
            int index = position % mDatas.size();
            simpleDraweeView.setTag(mDatas.get(index));
            simpleDraweeView.setOnClickListener(this);
            ImageUtils.setDraweeUri(simpleDraweeView, mDatas.get(index).getUrl());
        }
        container.addView(simpleDraweeView);
        simpleDraweeView.setOnTouchListener(this);
        return simpleDraweeView;
    }

    /**
     * Null is ignored. The loop is stopped while the list is swapped and restarted afterwards,
     * which also restarts the 5000 ms delay.
     */
    public void notifyDataSetChanged(ArrayList<AppreciationClassifyBean> datas) {
        if (datas != null) {
            stop();
            mDatas = datas;
            mIndicators.setDotCount(mDatas.size());
            super.notifyDataSetChanged();
            start();
        }
    }

    @Override
    public void onClick(View v) {
        AppreciationClassifyBean bean = (AppreciationClassifyBean) v.getTag();
        if (null != bean) {
            // Redirect location "1" opens the redirect URL, with a version parameter appended, in
            // a web view. Any other value opens the history screen with the bean's fields as
            // extras.
            if ("1".equals(bean.getRedirectLocation())) { //打开链接
                Intent intent = new Intent(mActivity, HuabaWebViewActivity.class);
                intent.putExtra("url", AppUtils.appendVersionParam(bean.getRedirectUrl()));
                mActivity.startActivity(intent);
            } else { //进入节目
                Intent intent = new Intent(mActivity, HuabaHistroy.class);
                intent.putExtra("key_type", bean.getClassid());
                intent.putExtra("key_name", bean.getClassinfo());
                intent.putExtra("banner_key", bean.getUrl());
                intent.putExtra("banner_text", bean.getCtext());
                intent.putExtra("reqtype_key", bean.getReqtype());
                intent.putExtra("banner_sponsor", bean.getSponsor());
                intent.putExtra("banner_timeperiod", bean.getTimeperiod());
                intent.putExtra("banner_num", bean.getNum());
                intent.putExtra("banner_tagid", bean.getTagid());
                intent.putExtra("banner_flag", bean.getFlag());
                intent.putExtra(REDIRECT_LOCATION, bean.getRedirectLocation());
                intent.putExtra(REDIRECT_URL, bean.getRedirectUrl());
                intent.putExtra(REDIRECT_POST_ID, bean.getPostId());
                intent.putExtra(REDIRECT_FORUM_ID, bean.getForumId());
                mActivity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTime = System.currentTimeMillis();
                stop();
                break;
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                // A release within 5000 ms of the press counts as a tap. Example: a release at
                // t=300 ms calls onClick, while a release at t=6000 ms only resumes the loop.
                if (currentTime - lastTime < LOOP_TIME_DELAYWED) {
                    onClick(v);
                }
                start();
                break;
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
        }
        //return true则不会触发onclick，需要消费掉touch事件
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With one item or none, the indicator is left alone. Otherwise, for example, position 10
        // with 4 items selects dot 2.
        if (mDatas.size() > 1) {
            int index = position % mDatas.size();
            mIndicators.onPageSelected(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void run() {
        // Moves one page ahead and reschedules itself, so the loop continues until stop removes
        // the callback.
        int nextPos = mViewPager.getCurrentItem() + 1;
        mViewPager.setCurrentItem(nextPos);
        post();
    }

    private void post() {
        // Removing pending callbacks first keeps at most one scheduled run of this Runnable on the
        // handler.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, LOOP_TIME_DELAYWED);
    }

    public void start() {
        if (!isRunning) {
            isRunning = true;
            post();
        }
    }

    public void stop() {
        if (isRunning) {
            isRunning = false;
            mHandler.removeCallbacks(this);
        }
    }
}
