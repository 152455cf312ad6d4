/*
 * Builds tab titles and a line indicator for a MagicIndicator navigator from a list of strings,
 * and also handles clicks on every title it creates. Each title view stores its position as its
 * tag, and a click forwards that position to the page-select listener. A null titles list gives a
 * count of zero.
 */
package app.dialog.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.IPageSelectListener;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SimpleTabAdapter extends CommonNavigatorAdapter implements View.OnClickListener {

    public List<String> titles;
    public IPageSelectListener pageSelectListener;

    public SimpleTabAdapter(List<String> titles, IPageSelectListener pageSelectListener) {
        this.titles = titles;
        this.pageSelectListener = pageSelectListener;
    }

    @Override
    public int getCount() {
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position set in getTitleView. Views without a tag are ignored, and
        // so is every click when no listener is set.
        Object tag = v.getTag();
        if (tag != null && pageSelectListener != null) {
            pageSelectListener.onPageSelected((Integer) tag);
        }
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // The normal color comes from the skin through getSkinColor, while the selected color uses
        // getColor2. Both are resolved once, when the view is created.
        titleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
        titleView.setSelectedColor(UiUtils.getColor2(R.color.new_color_29CC88));
        titleView.setText(titles.get(i));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The position stored here is what onClick reads back, because this adapter is the shared
        // click listener for all titles.
        titleView.setTag(i);
        titleView.setOnClickListener(this);
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The indicator uses the same green as the selected title color and otherwise keeps
        // LinePagerIndicator's default mode and width.
        return new LinePagerIndicator(context, UiUtils.getColor2(R.color.new_color_29CC88));
    }
}
