/*
 * A centered dialog that announces an obtained fragment. Dialogs that ask to be shown are queued
 * in a static list. The static isShowing flag lets only one be on screen at a time. When that one
 * is dismissed, it removes itself from the queue and shows the next. If its window is detached
 * without dismiss(), the flag and the queue are both reset so later dialogs are not blocked.
 */
package com.lanberix.huabar.new_version.events.jinli;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import app.crown.grid.DialogDismissListener;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;

import java.util.LinkedList;

public class JinLiFragmentRemindDialog extends Dialog implements DialogInterface.OnDismissListener {

    public TextView mTvFragmentInfo;
    public TextView mTvFragmentInfoExtra;
    public SimpleDraweeView mImageFragment;
    /**
     * Shared by all instances. While it is true, show() does nothing, so the dialog stays queued.
     */
    public static boolean isShowing = false;
    /**
     * A FIFO of dialogs waiting to be shown, or being shown. The head is shown after each
     * dismissal.
     */
    public final static LinkedList<Dialog> showingDialogs = new LinkedList<>();
    /**
     * Tells a normal dismissal apart from a window that was removed another way.
     */
    private boolean mDismissed = false;

    public JinLiFragmentRemindDialog(@NonNull Context context) {
        this(context, R.style.center_dialog_style);
    }

    public JinLiFragmentRemindDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        View rootView = UiUtils.inflateLayout(context, R.layout.dialog_jinli_fragment_remind);
        setContentView(rootView);
        mTvFragmentInfo = (TextView) rootView.findViewById(R.id.tv_fragment_info);
        mTvFragmentInfoExtra = (TextView) rootView.findViewById(R.id.tv_fragment_info_extra);
        mImageFragment = (SimpleDraweeView) rootView.findViewById(R.id.image_fragment);

        // The dialog is its own dismiss listener, so the queue moves on however it is closed.
        setOnDismissListener(this);
        rootView.findViewById(R.id.image_dialog_close).setOnClickListener(new DialogDismissListener(this));
    }

    @Override
    public void show() {
        // If another instance is showing, this call returns without showing. The dialog waits in
        // showingDialogs until onDismiss reaches it.
        if (!isShowing) {
            isShowing = true;
            mDismissed = false;
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Set before super.dismiss(), so a later detach does not see this as an unexpected
        // removal.
        mDismissed = true;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window was removed without dismiss(), e.g. its activity was destroyed.
        if (!mDismissed) {
            isShowing = false;
            // The whole queue is cleared, not only this dialog, so waiting dialogs are dropped.
            showingDialogs.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is reset before the next show(); otherwise the gate in show() would block it.
        isShowing = false;
        showingDialogs.remove(this);
        if (showingDialogs.size() > 0) {
            // The no-argument show() is used, so the queued dialog keeps the text it was given
            // when it was queued.
            showingDialogs.get(0).show();
        }
    }

    public void show(String fragmentName, int fragmentCount, String fragmentPath) {
        mTvFragmentInfo.setText(UiUtils.getFormattedString(R.string.get_fragment_, new Object[]{fragmentName}));
        ImageUtils.setDraweeUri(mImageFragment, fragmentPath);
        // When the count is zero or less, the extra line's visibility and text are left unchanged.
        if (fragmentCount > 0) {
            mTvFragmentInfoExtra.setVisibility(View.VISIBLE);
            mTvFragmentInfoExtra.setText(UiUtils.getFormattedString(R.string.same_fragment_exchanged_, new Object[]{fragmentCount}));
        }
        // The dialog is queued before show(), so it is in the list even when show() is blocked by
        // another dialog.
        showingDialogs.add(this);
        show();
    }
}
