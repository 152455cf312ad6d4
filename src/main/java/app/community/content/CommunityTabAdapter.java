/*
 * Supplies the tab titles and the indicator for the community page's navigator, with one title per
 * entry in the fragment's mTabs. Each title is a HomePagerTitleView with skin colors and a
 * TabClickListener bound to its index. The area tab also stores its view in the fragment's
 * mLocationText.
 */
package app.community.content;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageFragment;
import com.lanberix.huabar.new_version.main.home.indicator.HomePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CommunityTabAdapter extends CommonNavigatorAdapter {
    public final CommunityPageFragment fragment;

    public CommunityTabAdapter(CommunityPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null tab list gives a count of zero.
        return fragment.mTabs == null ? 0 : fragment.mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The view is built with the fragment's activity rather than the context passed in.
        HomePagerTitleView simplePagerTitleView = new HomePagerTitleView(fragment.mActivity);
        // The area tab (class id 111) shows the area title with a drop-down arrow
        if (fragment.mTabs.get(index).getClassId() != 111) {

            simplePagerTitleView.setText(fragment.mTabs.get(index).getTitle());
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            fragment.mLocationText = simplePagerTitleView;
            // getAreaTitleText is told whether the pager's current page is the area tab. Example:
            // if the pager is on index 2 and that tab's class id is 111, it receives true.
            simplePagerTitleView.setText(fragment.getAreaTitleText(fragment.mTabs.get(fragment.mForumPager.getCurrentItem()).getClassId() == 111));
            // Only the area tab gets the down arrow, drawn at the end of the text; the other tabs
            // use a 12sp text size instead.
            simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
        }

        simplePagerTitleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
        simplePagerTitleView.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        // Each listener holds this adapter and its tab index, so a click reaches the fragment
        // through the adapter's fragment field.
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context, Color.WHITE);
        indicator.setMode(2);
        return indicator;
    }
}
