/*
 * Shows a bottom sheet of four paint-tool actions: buy, create, management and dustbin. It closes
 * on any tap and forwards the tapped item to the BottomToolOperateCallback given to
 * show(callback). The window is pinned to the bottom edge at full screen width.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.util2.ViewUtil;
import app.util.AppContext;

import com.lanberix.huabar.R;

public class PaintToolBottomOperateDialog extends Dialog implements View.OnClickListener {

    public PaintToolBottomOperateDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
        initView(context);
    }

    /**
     * Not cleared after a click; each show(callback) replaces it.
     */
    public BottomToolOperateCallback mCallback;

    private void initView(Context context) {
        View view = AppContext.inflateLayout(context, R.layout.dialog_paint_tool_bottom_operate);
        setContentView(view);

        ViewUtil.findView(R.id.item_root_buy, view).setOnClickListener(this);
        ViewUtil.findView(R.id.item_root_create, view).setOnClickListener(this);
        ViewUtil.findView(R.id.item_root_management, view).setOnClickListener(this);
        ViewUtil.findView(R.id.item_root_dustbin, view).setOnClickListener(this);

        // The params are edited in place after setContentView. Setting the width to the screen
        // width makes the sheet span edge to edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AppContext.getScreenWidth();
    }

    @Override
    public void onClick(View view) {
        // Dismisses before dispatching, and still dismisses when no callback was supplied.
        dismiss();
        if (null == mCallback) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_root_buy: {
                mCallback.onClickBuy();
                break;
            }
            case R.id.item_root_create: {
                mCallback.onClickCreate();
                break;
            }
            case R.id.item_root_management: {
                mCallback.onClickManagement();
                break;
            }
            case R.id.item_root_dustbin: {
                mCallback.onClickDustbin();
                break;
            }
        }
    }

    public void show(BottomToolOperateCallback callback) {
        super.show();
        this.mCallback = callback;
    }


    /**
     * Has one method per sheet item, each called from onClick after the dialog has been dismissed.
     */
    public interface BottomToolOperateCallback {
        void onClickBuy();

        void onClickCreate();

        void onClickManagement();

        void onClickDustbin();
    }

}
