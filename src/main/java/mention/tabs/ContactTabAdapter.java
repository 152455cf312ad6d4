/*
 * Builds the tab strip for ChoseContactActivity from its mTitles array: one title view per entry
 * plus a line indicator. Selected titles and the indicator line share one color resource. Clicking
 * a title switches the activity's mViewPager to that index through TabClickListener.
 */
package mention.tabs;

import android.content.Context;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ContactTabAdapter extends CommonNavigatorAdapter {
    public final ChoseContactActivity activity;

    public ContactTabAdapter(ChoseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The tab count follows mTitles, so the positions passed to getTitleView are its indexes.
        return activity.mTitles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_999999));
        simplePagerTitleView.setSelectedColor(UiUtils.getColor2(R.color.new_color_29CC88));
        simplePagerTitleView.setText(activity.mTitles[position]);
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, position));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return new LinePagerIndicator(context, UiUtils.getColor2(R.color.new_color_29CC88));
    }
}
