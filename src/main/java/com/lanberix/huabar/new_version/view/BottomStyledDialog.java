/*
 * Shows content in a full-width dialog pinned to the bottom of the screen. Construction inflates a
 * container layout that holds a cancel button and an optional divider. setContentView then nests
 * the caller's view inside that container and hands the container to the dialog. Subclasses change
 * the look by overriding showDivideLineWide and getContentHeight, which init reads while the
 * constructor is still running.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class BottomStyledDialog extends Dialog implements View.OnClickListener {

    public View mContainerView;
    public FrameLayout mContainer;
    public Context mContext;

    public BottomStyledDialog(Context context){
        this(context, R.style.bottom_dialog_style);
    }

    public BottomStyledDialog(Context context, int theme) {
        super(context, R.style.bottom_dialog_style);
        mContext = context;
        init();
    }

    public BottomStyledDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
    }

    /**
     * 是否显示分割线
     */
    public boolean showDivideLineWide() {
        return false;
    }

    public int getContentHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Runs from the constructor, so a subclass's overrides of the two hooks execute before that
     * subclass's own field initializers and must not rely on them.
     */
    public void init() {
        mContainerView = UiUtils.inflateLayout(mContext, R.layout.layout_bottom_dialog_container);
        mContainer = (FrameLayout) mContainerView.findViewById(R.id.bottom_dialog_container);
        mContainerView.findViewById(R.id.view_divide_line_width).setVisibility(showDivideLineWide() ? View.VISIBLE : View.GONE);
        mContainerView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        Window window = getWindow();
        // Without a window the container is still built, but the bottom gravity, the zero padding
        // and the sizing are all skipped.
        if(window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor view's padding lets the full-width setting below reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = getContentHeight();
        window.setAttributes(attrs);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_cancel){
            dismiss();
        }
    }

    public void setCancelVisible(int visible){
        mContainerView.findViewById(R.id.dialog_cancel).setVisibility(visible);
    }

    @Override
    public void setContentView(View view) {
        // Removing the old children first makes a second call replace the content instead of
        // stacking it. This relies on init having created the container.
        mContainer.removeAllViews();
        mContainer.addView(view);
        super.setContentView(mContainerView);
    }
}
