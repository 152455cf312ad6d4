/*
 * Supplies tab titles for a CommonNavigator from the activity's mTabs list. It builds one
 * HomePagerTitleView per tab, styled with skin colors and text size 16 when selected and 15 when
 * not. Each title gets a TabClickListener that switches the activity's ViewPager.
 */
package app.store.tools;

import android.content.Context;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.indicator.HomePagerTitleView;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ToolsTabPagerAdapter extends CommonNavigatorAdapter {
    public final ToolsStoreActivity activity;
    public final int padding;

    public ToolsTabPagerAdapter(ToolsStoreActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs, so no titles are shown until mTabs is set.
        return activity.mTabs == null ? 0 : activity.mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        HomePagerTitleView titleView = new HomePagerTitleView(activity);
        // The constructor's padding is used as-is on the left and right, with none above or below.
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setText(activity.mTabs.get(index).getTitle());
        titleView.setSelectedSize(16);
        titleView.setUnSelectedSize(15);
        titleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_999999));
        titleView.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        titleView.setOnClickListener(new TabClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means no indicator is drawn; only the title's color and size mark the
        // selected tab.
        return null;
    }
}
