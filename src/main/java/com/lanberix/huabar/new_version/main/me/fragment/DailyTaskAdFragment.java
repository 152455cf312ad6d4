/*
 * Holds one advertisement slot on the daily task screen. The root of the inflated layout is the
 * FrameLayout container for the ad, and the ad id comes from the type argument through
 * AdHelper.getBannerPosId. When the view is destroyed, the ad views in the container are destroyed
 * and then removed.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.UiUtils;
import ads.AdHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 每日任务中一个广告位的封装
 */

public class DailyTaskAdFragment extends BaseFragmentImpl {
    public FrameLayout mAdContainer;
    public String mAdId;
    public int mRetryTimes;

    @Override
    public void arguments(Bundle arguments) {
        // If the type argument is missing it defaults to 0, and that value is passed to
        // getBannerPosId.
        mAdId = AdHelper.getBannerPosId(arguments.getInt("type", 0));
    }

    @Override
    public void initData() {
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_daily_task_fragment);
    }

    @Override
    public void initView(View view) {
        // The inflated root is cast directly, so the layout's root must be a FrameLayout.
        mAdContainer = (FrameLayout) view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdContainer.getChildCount() > 0) {
            // Each child is cast to NativeExpressADView and destroyed before removeAllViews
            // detaches it.
            for (int i = 0; i < mAdContainer.getChildCount(); ++i) {
                ((NativeExpressADView) mAdContainer.getChildAt(i)).destroy();
            }
        }
        mAdContainer.removeAllViews();
    }
}
