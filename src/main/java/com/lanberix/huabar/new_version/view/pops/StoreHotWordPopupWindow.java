/*
 * Full-width popup that lists store hot words as tappable chips in a flow layout. setFlowItem
 * builds one chip per word and stores the word as the chip's tag. Tapping a chip dismisses the
 * window and passes the word to the OnConfirmedListener. The listener is then cleared, so it fires
 * at most once per setOnConfirmListener call.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;

public class StoreHotWordPopupWindow extends BasePopupWindow implements View.OnClickListener{

    public OnConfirmedListener mConfirmListener;

    public HuabarFlowLayout mFlowLayout;

    public StoreHotWordPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_store_hot_word_pop;
    }

    @Override
    public int getPopWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initView(View contentView) {
        mFlowLayout = (HuabarFlowLayout) contentView.findViewById(R.id.store_flow_layout);
    }
    
    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        // Only chips carry a String tag, so taps on other views are ignored.
        if (tag instanceof java.lang.String) {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onConfirmed(v.getTag());
            }
            // Cleared even when it was null, so a listener must be set again before the next chip
            // tap.
            mConfirmListener = null;
        }

    }

    public void setOnConfirmListener(OnConfirmedListener listener) {
        mConfirmListener = listener;
    }

    /**
     * A null or empty list is ignored. Chips are appended to any already present, and mFlowLayout
     * must exist, so initView has to run first.
     */
    public void setFlowItem(ArrayList<java.lang.String> item) {
        if (item == null || item.size() == 0) {
            return;
        }
        for (int i = 0; i < item.size(); i++) {
            View itemView = getItemView(item.get(i));
            itemView.setOnClickListener(this);
            mFlowLayout.addView(itemView);
        }
    }

    private TextView getItemView(java.lang.String item) {
        int paddingTB = UiUtils.dpToPx(8);
        int paddingLR = UiUtils.dpToPx(15);
        TextView itemView = new TextView(mContext);
        itemView.setText(item);
        // 14sp text, with 15dp padding on the sides and 8dp on top and bottom.
        itemView.setTextSize(14);
        itemView.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        itemView.setBackground(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r22));
        itemView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        // onClick reads this tag and passes it on as the confirmed word.
        itemView.setTag(item);
        return itemView;
    }
}
