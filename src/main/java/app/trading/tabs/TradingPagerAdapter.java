/*
 * Supplies the tab strip for WorksTradingActivity's pages. It makes one title per entry in the
 * activity's mSubPageTitleIds array, each a color-transition title that switches the ViewPager
 * when tapped, plus a line indicator. Titles move from a skin-dependent normal color to a fixed
 * selected color.
 */
package app.trading.tabs;

import android.content.Context;
import android.util.TypedValue;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TradingPagerAdapter extends CommonNavigatorAdapter {

    public final WorksTradingActivity activity;

    public TradingPagerAdapter(WorksTradingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the array length, so adding a title id adds a tab. The index in
        // getTitleView then runs from 0 to count minus one.
        return activity.mSubPageTitleIds.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // The entry is passed to setText as an int, which resolves it as a string resource id.
        simplePagerTitleView.setText(activity.mSubPageTitleIds[index]);
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        simplePagerTitleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
        simplePagerTitleView.setSelectedColor(UiUtils.getColor(R.color.new_color_29CC88));
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context, UiUtils.getColor(R.color.new_color_29CC88));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return indicator;
    }
}
