/*
 * Abstract base for popups that inflate a layout from getContentLayout and size themselves from
 * getPopWidth and getPopHeight. Both constructors run init, which calls the abstract methods
 * before any subclass field initializers run. Subclass state set in initView must therefore live
 * in fields without initializers. Windows default to focusable, touchable and outside-touch
 * dismissable, and subclasses may override these after super().
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanberix.huabar.R;

/**
 * 弹窗基类
 */
public abstract class BasePopupWindow extends PopupWindow {

    public Context mContext;

    /**
     * Read by init. Only the two-argument constructor can set it before init runs, so the
     * one-argument constructor always leaves it false.
     */
    public boolean dismissBtn = false;

    public BasePopupWindow(@NonNull Context context) {
        super();
        mContext = context;
        init();
    }

    /**
     * initView runs before setWidth and setHeight, so the size methods can depend on views or
     * fields that initView sets.
     */
    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(getContentLayout(), null, false);
        ColorDrawable cd = new ColorDrawable();
        setBackgroundDrawable(cd);
        setContentView(contentView);

        // When true, the inflated layout must contain tv_clear_history and tv_close_history, or
        // findViewById returns null here.
        if (dismissBtn) {
            contentView.findViewById(R.id.tv_clear_history).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_close_history).setVisibility(View.GONE);
        }

        initView(contentView);
        setWidth(getPopWidth());
        setHeight(getPopHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    //弹窗的布局
    public abstract int getContentLayout();

    //弹窗的高度
    public abstract int getPopHeight();

    //弹窗的宽度
    public abstract int getPopWidth();

    //弹窗的初始化
    public abstract void initView(View contentView);

    public BasePopupWindow(@NonNull Context context, boolean dismissBtn) {
        super();
        mContext = context;
        this.dismissBtn = dismissBtn;
        init();
    }


}
