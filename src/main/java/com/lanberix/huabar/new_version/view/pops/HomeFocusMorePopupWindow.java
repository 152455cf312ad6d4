/*
 * Shows a 111×140dp menu that filters the home feed by content kind: note, post or all.
 * setCurrentSelection highlights the matching entry and stores the type. On a tap, the window
 * builds a new type from the tapped entry and keeps the stored fans prefix if there is one. It
 * then posts the new type in a StatusInfo on the event bus.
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

public class HomeFocusMorePopupWindow extends BasePopupWindow implements View.OnClickListener{
    public TextView mTvNote, mTvPost, mTvAll;

    /**
     * Set by setCurrentSelection; onClick calls contains on it, so it must be set before the first
     * tap.
     */
    public String mPreviousType;

    public HomeFocusMorePopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_home_focus_more;
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(111);
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(140);
    }

    @Override
    public void initView(View contentView) {
        mTvNote = (TextView) contentView.findViewById(R.id.tv_only_note);
        mTvPost = (TextView) contentView.findViewById(R.id.tv_only_post);
        mTvAll =  (TextView) contentView.findViewById(R.id.tv_show_all);

        mTvNote.setOnClickListener(this);
        mTvPost.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        dismiss();
        String newType = null;
        switch (v.getId()) {
            case R.id.tv_only_note:
                newType = "note";
                break;
            case R.id.tv_only_post:
                newType = "post";
                break;
            case R.id.tv_show_all:
                newType = "all";
                break;
        }
        // Keeps the fans mode across kind changes: with "fansnote" current, tapping post yields
        // "fanspost".
        if ( mPreviousType.contains("fans") ) {
            newType = "fans".concat(newType);
        }
        
        StatusInfo info = new StatusInfo();
        info.label = newType;
        // enabled tells subscribers whether the type differs from the stored one, e.g. false for
        // "fansall" tapped again.
        info.enabled = !info.label.equals(mPreviousType);
        EventBusHelper.post(info);
    }

    public void setCurrentSelection(String type) {
        TextView tv = mTvAll;
        // A type with neither "note" nor "post" highlights the all entry.
        if ( type.contains("note") ) {
            tv = mTvNote;
        } else if ( type.contains("post") ) {
            tv = mTvPost;
        }
        tv.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        mPreviousType = type;
    }
}
