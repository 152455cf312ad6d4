/*
 * Drives an endlessly looping image banner. A non-empty list reports Integer.MAX_VALUE pages, and
 * each page index is folded back onto the list with a modulo. The adapter is itself a Runnable
 * posted to the main Handler to advance the pager every five seconds. Every notifyDataSetChanged,
 * including the one that ends the constructor, stops the loop and restarts it only when the list
 * has more than one item. The isRunning flag lets start and stop skip repeated calls, and post
 * keeps at most one callback pending.
 */
package com.lanberix.huabar.new_version.store.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.StoreBannerData3D;

import java.util.ArrayList;

/**
 * Desc: 商城工具栏 banner 适配器
 */
public class StoreBannerPagerAdapter extends PagerAdapter implements Runnable {

    public final int CORNER_RADIUS = UiUtils.getDimenPx(R.dimen.new_dimen_5dp);
    public final RoundingParams mParams;

    /**
     * Holds the caller's list by reference, not a copy, so clearAll empties the caller's list too.
     * It must be non-null because notifyDataSetChanged reads its size.
     */
    public final ArrayList<StoreBannerData3D> mList;
    public ViewPager mViewPager;
    public boolean isRunning; //是否正在播放

    public final Handler mHandler;
    public final long LOOP_TIME_DELAYED = 5000;
    public final int MIN_LOOPER_COUNT = 1; //启动自动播放的最小轮播数目

    public StoreBannerPagerAdapter(ViewPager viewPager, ArrayList<StoreBannerData3D> list) {
        mHandler = UiUtils.getMainHandler();
        mViewPager = viewPager;
        mList = list;
        mParams = new RoundingParams();
        mParams.setCornersRadius(CORNER_RADIUS);
        notifyDataSetChanged();
    }

    private SimpleDraweeView generateView(StoreBannerData3D data) {
        final SimpleDraweeView draweeView = ImageUtils.createBannerView(data.getUrl());
        draweeView.getHierarchy().setRoundingParams(mParams);
        return draweeView;
    }

    private StoreBannerData3D getRealItem(int position) {

        // Example: with 3 items, pager position 7 maps to index 7 % 3 = 1.
        return mList.get(position % mList.size());
    }

    @Override
    public int getCount() {

        return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = generateView(getRealItem(position));
        container.addView(view);
        return view;
    }

    /**
     * 清除所有数据
     */
    public void clearAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        stop();
        // MIN_LOOPER_COUNT is 1, so autoplay needs at least two items; an empty or single-item
        // list stays still after stop().
        if (mList.size() > MIN_LOOPER_COUNT) {
            start();
        }
    }

    @Override
    public void run() {
        int currentItem = mViewPager.getCurrentItem();
        // Moves one page right, and the huge page count leaves no practical end to reach. post()
        // then schedules the next step.
        mViewPager.setCurrentItem(currentItem + 1);
        post();
    }

    public void start() {
        if (!isRunning) {
            post();
            isRunning = true;
        }
    }

    public void stop() {
        if (isRunning) {
            isRunning = false;
            mHandler.removeCallbacks(this);
        }
    }

    private void post() {
        // Dropping any queued run first keeps a single pending callback, so repeated start or run
        // calls never stack timers.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, LOOP_TIME_DELAYED);
    }
}
