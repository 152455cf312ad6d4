/*
 * A full-width, content-height popup around the reply bar layout. Its only setup is a soft-input
 * mode that keeps the keyboard state and pans the window.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanberix.huabar.R;

/**
 * Function：发帖评论弹窗
 */
public class ForumCommentPopupWindow extends BasePopupWindow {

    public ForumCommentPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Passing true makes the base hide the views with ids tv_clear_history and tv_close_history in
     * the reply bar layout.
     */
    public ForumCommentPopupWindow(@NonNull Context context, boolean dismissBtn) {
        super(context, dismissBtn);
    }

    @Override
    public int getContentLayout() {
        return R.layout.forum_bottom_reply_bar2;
    }

    @Override
    public int getPopHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
