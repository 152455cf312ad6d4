/*
 * Shows a 111×81dp menu for switching the home feed between focus and fans modes.
 * setCurrentSelection highlights the current entry and stores its type string. A tap then builds
 * the new type from that string by adding or removing the "fans" prefix and posts it in a
 * StatusInfo on the event bus.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.StatusInfo;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class HomeFocusModePopupWindow extends BasePopupWindow implements View.OnClickListener{
    public TextView mTvMyFocus, mTvMyFans;

    /**
     * onClick reads this, so setCurrentSelection must be called before any tap.
     */
    public String mPreviousType;

    public HomeFocusModePopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_home_focus_mode;
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(111);
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(81);
    }

    @Override
    public void initView(View contentView) {
        mTvMyFocus = (TextView) contentView.findViewById(R.id.tv_mode_my_focus);
        mTvMyFans = (TextView) contentView.findViewById(R.id.tv_mode_my_fans);
        mTvMyFocus.setOnClickListener(this);
        mTvMyFans.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        dismiss();
        String newType = "";
        switch (v.getId()) {
            case R.id.tv_mode_my_focus:
                // Removes each "fans" occurrence, so "fansnote" becomes "note" and "note" stays
                // "note".
                newType = mPreviousType.contains("fans")
                        ? mPreviousType.replace("fans", "") : mPreviousType;
                break;
            case R.id.tv_mode_my_fans:
                // Prepends "fans" only when it is absent, so "post" becomes "fanspost".
                newType = !mPreviousType.contains("fans")
                        ? ("fans" + mPreviousType) : mPreviousType;
                break;
        }

        StatusInfo info = new StatusInfo();
        info.label = newType;
        // enabled is false when the type did not change, for example a focus tap while "note" is
        // current.
        info.enabled = !newType.equals(mPreviousType);
        EventBusHelper.post(info);
    }

    public void setCurrentSelection(String type) {
        TextView tv = mTvMyFocus;
        if ( type.contains("fans") ) {
            tv = mTvMyFans;
        }
        tv.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        mPreviousType = type;
    }
}
