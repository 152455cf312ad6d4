/*
 * Supplies the tab titles and underline indicator for the pager on PagerActivity. Tab count, title
 * style and indicator colour all follow fields on the activity: isChoseCover limits the tabs to
 * one, and mCurrentPageType picks between a title view with background and a plain
 * colour-transition title. Each title's clicks go to PagerTitleClickListener.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.indicator.PagerTitleViewWithBackground;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PagerTitleAdapter extends CommonNavigatorAdapter {
    public final PagerActivity activity;

    public PagerTitleAdapter(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With isChoseCover nonzero, only the first title is shown even if mSubPageTitleIds holds
        // more; otherwise there is one tab per title id.
        return activity.isChoseCover != 0 ?  1 : activity.mSubPageTitleIds.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        ColorTransitionPagerTitleView simplePagerTitleView;
        // Page type 0 uses PagerTitleViewWithBackground, which is a ColorTransitionPagerTitleView
        // since the assignment compiles; both kinds get the same size and skin colours.
        if (activity.mCurrentPageType == 0) {
            simplePagerTitleView = new PagerTitleViewWithBackground(context);
        } else {
            simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        }
        simplePagerTitleView.setText(activity.mSubPageTitleIds[i]);
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        simplePagerTitleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_999999));
        simplePagerTitleView.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        simplePagerTitleView.setOnClickListener(new PagerTitleClickListener(this, i));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The indicator is white on page type 0 and the new_color_29CC88 colour otherwise.
        LinePagerIndicator indicator = new LinePagerIndicator(context, activity.mCurrentPageType != 0 ? UiUtils.getColor2(R.color.new_color_29CC88) : Color.WHITE);
        indicator.setMode(2);
        return indicator;
    }
}
