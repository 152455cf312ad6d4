/*
 * Supplies the title views and the line indicator for the home page tab strip. It reads the tab
 * list from the home page fragment on every call. Each title view gets a click listener that
 * switches the fragment's pager to that tab.
 */
package app.home.listener;

import android.content.Context;
import android.util.TypedValue;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.main.home.indicator.HomePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 首页标题的adapter，用于其标题栏样式的设置
 */
public class HomeIndicatorAdapter extends CommonNavigatorAdapter {
    public final HomePageFragment fragment;

    public HomeIndicatorAdapter(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return fragment.mTabs == null ? 0 : fragment.mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The view is built with the fragment's activity rather than the passed context. The title
        // comes from the tab at this index, so the index must be below getCount.
        HomePagerTitleView titleView = new HomePagerTitleView(fragment.mActivity);
        titleView.setText(fragment.mTabs.get(index).getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);// 12sp
        titleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
        titleView.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        // The index is captured so that a click selects this exact tab.
        titleView.setOnClickListener(new PagerItemClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context, -1);
        indicator.setMode(2);
        return indicator;
    }
}
