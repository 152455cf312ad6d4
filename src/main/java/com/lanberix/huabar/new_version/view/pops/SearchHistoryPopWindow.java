/*
 * List popup for search history with clear and close text buttons. String here is the class's own
 * type parameter, not java.lang.String. The window is as wide as the screen. Its height comes from
 * AppHelper.selectedIndex when positive, otherwise 250dp. It keeps the soft keyboard as it is and
 * pans instead of resizing.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

public class SearchHistoryPopWindow<String> extends ListPopupWindow implements View.OnClickListener{
    public SearchHistoryPopWindow(@NonNull Activity context) {
        super(context);
        // Leaves the keyboard state unchanged and pans the window, so the search field's keyboard
        // stays open while history shows.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    
    public SearchHistoryPopWindow(@NonNull Activity context, boolean isNeedDefaultBg) {
        super(context, isNeedDefaultBg);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_pop_window_search_history;
    }

    @Override
    public void initView(View contentView){
        // The superclass binds the list first; the two buttons then route taps to onClick here.
        super.initView(contentView);
        contentView.findViewById(R.id.tv_clear_history).setOnClickListener(this);
        contentView.findViewById(R.id.tv_close_history).setOnClickListener(this);
    }
    
    @Override
    public int getPopWidth() {
        // stretched
        return UiUtils.getScreenWidth();
    }

    @Override
    public int getPopHeight() {
        int h = AppHelper.selectedIndex;
        // Any non-positive value falls back to 250dp.
        return h > 0? h : UiUtils.dpToPx(250);
    }

    @NonNull
    @Override
    public BaseListAdapter<String> getPopListAdapter() {
        // No adapter at creation; history rows appear only after setAdapter.
        return null;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
