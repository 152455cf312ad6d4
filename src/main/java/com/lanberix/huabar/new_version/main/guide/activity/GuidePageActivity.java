/*
 * Shows a three-page image guide in a ViewPager. Tapping an image or the enter view moves one page
 * forward. On the last page, a tap resets the "key_hassyncbcount" preference, starts
 * SplashActivity and finishes this activity. Page selections are forwarded to an optional
 * OnPageChangeListener.
 */
package com.lanberix.huabar.new_version.main.guide.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageChangeListener;

public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public ViewPager mGuidePager;
    public OnPageChangeListener mListener;
    public int[] mImageIds;
    public SimpleDraweeView[] mImageViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        initView();
    }

    @Override
    public void initView() {
        // Must be set before initImageViews, which sizes its array from this one, and before the
        // adapter is attached, since getCount reads that array's length.
        mImageIds = new int[]{R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3};
        initImageViews();
        mGuidePager = findViewById(R.id.guide_page_viewpager);
        // A limit of 3 keeps all the pages built, so none are torn down and re-added while
        // swiping.
        mGuidePager.setOffscreenPageLimit(3);
        mGuidePager.setAdapter(new MyAdapter());
        mGuidePager.addOnPageChangeListener(this);
        mGuidePager.setCurrentItem(0, false);
        findViewById(R.id.view_enter).setOnClickListener(this);
    }

    private void initImageViews() {
        mImageViews = new SimpleDraweeView[mImageIds.length];
        for (int i = 0; i < mImageIds.length; i++) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            hierarchy.setActualImageFocusPoint(new PointF(UiUtils.getScreenWidth() / 2, UiUtils.getScreenHeight() / 2));
            ImageUtils.setDraweeUri(simpleDraweeView, "res:///" + mImageIds[i]);
            mImageViews[i] = simpleDraweeView;
            // Each image shares the activity's click handler with the enter view, so a tap
            // anywhere on a page advances the guide.
            simpleDraweeView.setOnClickListener(this);
        }
    }

    private void initIndicators() {
        for (int i = 0; i < 3; i++) {
            View view = new View(this);
            LinearLayout.LayoutParams params;
            if (i > 0) {
                params = new LinearLayout.LayoutParams(10, 10);
                view.setBackgroundResource(R.drawable.shape_guide_indicator_unselected);
                params.leftMargin = 12;
            } else {
                params = new LinearLayout.LayoutParams(12, 12);
                view.setBackgroundResource(R.drawable.shape_guide_indicator_selected);
            }
            view.setLayoutParams(params);

        }
    }

    private void changeIndicator(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Forwarded only if a listener was set through setOnPageChangeListener; otherwise page
        // changes are ignored.
        if (mListener != null) {
            mListener.onSubPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Pages 0 and 1 scroll to the next page. Any other page counts as the last one and leaves
        // the guide.
        if (mGuidePager.getCurrentItem() == 0) {
            mGuidePager.setCurrentItem(1, true);
        } else if (mGuidePager.getCurrentItem() == 1) {
            mGuidePager.setCurrentItem(2, true);
        } else {
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            editor.putBoolean("key_hassyncbcount", false);
            // apply writes the preference in the background, so it does not block the switch to
            // the splash screen.
            editor.apply();
            startActivity(new Intent(this, SplashActivity.class));
            // Finishing removes the guide from the back stack, so pressing back from the splash
            // screen does not return here.
            finish();
        }
    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The pager has one page per prebuilt image view; no views are created on demand.
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
            // Positions run 0 to 2 with 3 views, so the modulo leaves them unchanged. The same
            // prebuilt view is added here and removed in destroyItem.
            return mImageViews[position % mImageViews.length];
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
        }
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }
}
