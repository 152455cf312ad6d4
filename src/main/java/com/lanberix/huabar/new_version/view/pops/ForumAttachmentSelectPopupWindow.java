/*
 * A full-width popup offering three ways to pick an attachment for a post. Its height is three
 * rows of 51 dp each. The three option views are found during base construction, and one click
 * listener passed to setClickListener serves all three.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * 发帖选择图片方式弹窗
 */
public class ForumAttachmentSelectPopupWindow extends BasePopupWindow {

    public View mTvOpus;
    public View mTvPhoto;
    public View mTvCamera;

    public ForumAttachmentSelectPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_forum_attachment_select;
    }

    @Override
    public int getPopWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopHeight() {
        // Three option rows of 51 dp each.
        return UiUtils.dpToPx(51) * 3;
    }

    @Override
    public void initView(View contentView) {
        mTvOpus = contentView.findViewById(R.id.tv_chose_opus);
        mTvPhoto = contentView.findViewById(R.id.tv_chose_photo);
        mTvCamera = contentView.findViewById(R.id.tv_chose_camera);
    }

    /**
     * Must be called after construction, because the views exist only once initView has run. The
     * listener can tell the options apart by view id.
     */
    public void setClickListener(View.OnClickListener listener) {
        mTvOpus.setOnClickListener(listener);
        mTvPhoto.setOnClickListener(listener);
        mTvCamera.setOnClickListener(listener);
    }
}
