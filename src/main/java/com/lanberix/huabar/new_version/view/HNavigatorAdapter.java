/*
 * Supplies a MagicIndicator CommonNavigator with one text tab per title and a line indicator. Each
 * tab stores its index as a view tag. The adapter is the shared click listener for all tabs: it
 * reads the tag back and forwards it to the IPageSelectListener.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.IPageSelectListener;
import com.lanberix.huabar.new_version.utils.UiUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HNavigatorAdapter extends CommonNavigatorAdapter implements View.OnClickListener {

    private List<String> mTitles;
    private IPageSelectListener mListener;

    public HNavigatorAdapter(List<String> mTitles, IPageSelectListener listener) {
        this.mTitles = mTitles;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null title list counts as zero tabs.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // The normal colour comes from UiUtil.getSkinColor and the selected colour from
        // UiUtil.getColor; the selected colour is the same one the indicator line uses.
        simplePagerTitleView.setNormalColor(UiUtil.getSkinColor(R.color.new_color_333333));
        simplePagerTitleView.setSelectedColor(UiUtil.getColor(R.color.new_color_29CC88));
        simplePagerTitleView.setText(mTitles.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The index is boxed into the tag so onClick can tell which tab was tapped without needing
        // one listener per tab.
        simplePagerTitleView.setTag(index);
        simplePagerTitleView.setOnClickListener(this);
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context, UiUtil.getColor(R.color.new_color_29CC88));
        return linePagerIndicator;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && mListener != null) {
            // The tag is always the Integer set in getTitleView, so this unboxing cast holds for
            // every view built here.
            int position = (int) v.getTag();
            mListener.onPageSelected(position);
        }
    }
}
