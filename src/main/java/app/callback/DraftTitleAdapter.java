/*
 * Tab-title adapter for the draft screen's indicator bar. The tab count comes from the activity's
 * isManuscriptHasData flag. Each title view takes its text from activity.titles and gets a
 * TabSelectListener for its index. The view is then stored back into activity.titlesTextView so
 * the activity can reach it later.
 */
package app.callback;

import android.content.Context;
import android.util.TypedValue;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.indicator.PagerTitleViewWithBackground;
import com.lanberix.huabar.ui.DraftActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class DraftTitleAdapter extends CommonNavigatorAdapter{

    public final DraftActivity activity;

    public DraftTitleAdapter(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // There are three tabs when manuscript data exists and two otherwise. activity.titles and
        // activity.titlesTextView must each hold at least that many entries, or getTitleView
        // indexes past their end.
        return activity.isManuscriptHasData ? 3 : 2;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        PagerTitleViewWithBackground simplePagerTitleView = new PagerTitleViewWithBackground(context);
        simplePagerTitleView.setText(activity.titles[index]);
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The normal color goes through the skin lookup, while the selected color is read with
        // getColor2.
        simplePagerTitleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
        simplePagerTitleView.setSelectedColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
        simplePagerTitleView.setTitleType(1);
        simplePagerTitleView.setOnClickListener(new TabSelectListener(this,index));
        // Each rebuild of the titles overwrites the stored view for the same index, so the array
        // always holds the latest views.
        activity.titlesTextView[index] = simplePagerTitleView;
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context, -1);
        indicator.setMode(2);
        return indicator;
    }
}
