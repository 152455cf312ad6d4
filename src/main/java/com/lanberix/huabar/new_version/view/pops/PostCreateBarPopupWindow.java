/*
 * Full-width bottom bar shown while creating a post. It has three buttons: pick from opus, pick
 * from album, and add an at-mention. The window does not handle their taps. The caller passes one
 * listener through setOnClickListener, which must run after initView has found the three views.
 * getDeltaHeight gives callers a fixed 70dp.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.pops.interfaces.PostCreateActionCallback;

import java.util.List;

public class PostCreateBarPopupWindow extends BasePopupWindow implements View.OnClickListener{
    public PostCreateActionCallback mActionCallback;

    public View mViewFromOpus, mViewFromAlbum, mViewAt;

    public boolean isPreEmpty = true;

    public PostCreateBarPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_post_create_bottom_bar;
    }

    @Override
    public int getPopWidth() {
        // stretched
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getDeltaHeight() {
        // 70dp, independent of the laid-out content height.
        return UiUtils.dpToPx(70);
    }

    @Override
    public void initView(View contentView) {
        mViewFromOpus = contentView.findViewById(R.id.iv_chose_opus);
        mViewFromAlbum = contentView.findViewById(R.id.iv_chose_album);
        mViewAt = contentView.findViewById(R.id.iv_add_at);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * A null list is rejected with a NullPointerException.
     */
    public void setAttachmentList(List<Note> list) {
        if ( list == null ){
            throw new NullPointerException("List of data can not be null");
        }

    }

    public void setActionCallback(PostCreateActionCallback callback) {
        // A null callback is rejected with a NullPointerException.
        if ( callback == null ){
            throw new NullPointerException("List of data can not be null");
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

    }

    public void notifyDataSetChanged() {
    }

    private boolean listCheckEmpty() {
        return false;
    }

    /**
     * One listener handles all three buttons and must tell them apart by view id.
     */
    public void setOnClickListener(View.OnClickListener listener){
        mViewFromOpus.setOnClickListener(listener);
        mViewFromAlbum.setOnClickListener(listener);
        mViewAt.setOnClickListener(listener);
    }
}
