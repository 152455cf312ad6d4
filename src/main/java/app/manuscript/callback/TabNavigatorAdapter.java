/*
 * Supplies tab titles to a MagicIndicator CommonNavigator on EnterprisePlanningDetailActivity, one
 * title for each entry in the activity's mTabs list. Each title is a SimplePagerTitleView with
 * 14sp text and skin-aware normal and selected colors. Tapping a title moves the activity's pager
 * through a TabClickListener. After mTabs changes, notifyDataSetChanged() rebuilds the count and
 * titles.
 */
package app.manuscript.callback;

import android.content.Context;
import android.util.TypedValue;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity;

import app.util.UiUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    public final EnterprisePlanningDetailActivity activity;

    public TabNavigatorAdapter(EnterprisePlanningDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read live from mTabs, so indexes passed to getTitleView stay within the
        // list only while the two agree.
        return activity.mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // Built with the activity, not the context argument.
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(activity);
        simplePagerTitleView.setText(activity.mTabs.get(index).getTitle());
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        simplePagerTitleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
        simplePagerTitleView.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator object is supplied for this navigator.
        return null;
    }
}
