/*
 * Supplies a MagicIndicator navigator with color-transition title views built from HomeTabsBean
 * titles, plus a fixed-width line indicator. Each title gets its own TabClickListener holding its
 * position, which calls back into pageChangeListener through the static accessor. The indicator
 * width defaults to 58 dp and can be changed with the chainable setter before the indicator is
 * built.
 */
package app.dialog.adapter;

import android.content.Context;
import android.util.TypedValue;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageChangeListener;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    public List<HomeTabsBean> tabs;
    /**
     * Converted to pixels once, when the adapter is constructed. It is used only in getIndicator,
     * where MODE_EXACTLY makes the line this exact width.
     */
    public int indicatorWidth = UiUtils.dpToPx(58);

    public OnPageChangeListener pageChangeListener;

    public TabNavigatorAdapter(List<HomeTabsBean> tabs, OnPageChangeListener pageChangeListener) {
        this.tabs = tabs;
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Static accessor used by TabClickListener. Because the field is read at click time, a
     * listener assigned after the titles were built is still seen.
     */
    public static OnPageChangeListener getPageChangeListener(TabNavigatorAdapter adapter) {
        return adapter.pageChangeListener;
    }

    @Override
    public int getCount() {
        // A null or empty tab list reports a count of zero.
        return AppHelper.isListEmpty(tabs) ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(tabs.get(i).getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_999999));
        titleView.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        titleView.setOnClickListener(new TabClickListener(this, i));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context, UiUtils.getColor2(R.color.new_color_29CC88));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(indicatorWidth);
        return indicator;
    }

    /**
     * Returns this so the call can be chained after the constructor. It only takes effect if
     * called before getIndicator, which reads the field when it creates the indicator.
     */
    public TabNavigatorAdapter setIndicatorWidth(int width) {
        this.indicatorWidth = width;
        return this;
    }
}
