/*
 * Supplies the tab strip for the note-selection screen: one colour-fading title for each entry in
 * the activity's title array, plus a line indicator under the selected tab. Tapping a title moves
 * the activity's pager to that title's index through PageTitleClickListener, so the order of the
 * titles must match the order of the pages.
 */
package app.ui.anim;

import android.content.Context;
import android.util.TypedValue;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.view.SelectMyNotePageActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ColorPagerAdapter extends CommonNavigatorAdapter {

    public final SelectMyNotePageActivity activity;

    public ColorPagerAdapter(SelectMyNotePageActivity a) {
        activity = a;
    }

    @Override
    public int getCount() {
        // The tab count follows the activity's title array, so an empty array gives no tabs.
        return activity.titleIds.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView titleItem = new ColorTransitionPagerTitleView(context);
        titleItem.setText(activity.titleIds[position]);
        titleItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Unselected titles use the skin grey and the selected one uses the skin green, and the
        // title blends between the two as the pager scrolls.
        titleItem.setNormalColor(UiUtils.getSkinColor(R.color.new_color_999999));
        titleItem.setSelectedColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        // Each title gets its own listener, which holds this tab's position.
        titleItem.setOnClickListener(new PageTitleClickListener(this,position));
        return titleItem;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        int color = UiUtils.getColor2(R.color.new_color_29CC88);
        LinePagerIndicator indicator = new LinePagerIndicator(context, color);
        indicator.setMode(2);
        return indicator;
    }
}
