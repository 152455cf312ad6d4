/*
 * A square popup that displays one index letter: initView caches the letter TextView from the
 * content view, and show only replaces its text, so putting the window on screen is left to the
 * caller.
 */
package com.lanberix.huabar.new_version.main.common.sectioncode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.BasePopupWindow;

public class LetterPopupWindow extends BasePopupWindow{
    public TextView mTvLetter;

    public LetterPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_pop_window_letter;
    }

    @Override
    public int getPopHeight() {
        // Width and height both return 60 dp, so the bubble is square.
        return UiUtils.dpToPx(60);
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(60);
    }

    @Override
    public void initView(View contentView) {
        mTvLetter = (TextView) contentView.findViewById(R.id.tv_selected_letter);
    }

    /**
     * Needs initView to have run first, otherwise mTvLetter is still null; it only updates the
     * text and does not open the window.
     */
    public void show(String letter){
        mTvLetter.setText(letter);
    }
}
