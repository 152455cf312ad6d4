/*
 * A full-screen popup hosts a RotatePickColorView for choosing a block colour. The view reports
 * back through this class as its RotatePickColorCallback. setColor forwards the chosen colour to
 * the optional BlockPickColorCallback and closes the popup, while dismissPop only closes it.
 * Screen size is read once, at construction, and used for both the popup size and the show offset.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.openglnew.view.RotatePickColorView;

public class BlockPickColorPopWindow extends PopupWindow implements RotatePickColorView.RotatePickColorCallback {
    public RotatePickColorView rootView;
    public BlockPickColorCallback callback;
    public int screenW, screenH;

    public BlockPickColorCallback getCallback() {
        return callback;
    }

    public void setCallback(BlockPickColorCallback callback) {
        this.callback = callback;
    }

    public BlockPickColorPopWindow(Context context, BlockPickColorCallback callback) {
        super(context);
        this.callback = callback;
        screenW = HuabaApplication.getmScreenWidth();
        screenH = HuabaApplication.getmScreenHeight();
        initView(context);
    }


    private void initView(Context context) {
        //背景和grid全屏
        rootView = new RotatePickColorView(context, this);
        setBackgroundDrawable(new BitmapDrawable());
        // The picker view is the entire content, sized to the screen dimensions captured in the
        // constructor.
        setContentView(rootView);
        setWidth(screenW);
        setHeight(screenH);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.block_anim_style);
    }

    @Override
    public void dismissPop() {

        this.dismiss();

    }

    public void show(View selectView) {
        // The y offset is half the screen height, e.g. 960 on a 1920 px tall screen.
        showAtLocation(selectView, Gravity.NO_GRAVITY, 0, screenH / 2);
    }

    @Override
    public void setColor(int color) {
        // With no callback set, the colour is dropped and the popup stays open.
        if (callback != null) {
            callback.onBlockColorChange(color);
            Log.i("xcf", "----------clickColor:" + Integer.toHexString(color));
            dismiss();
        }

    }

    public interface BlockPickColorCallback {
        void onBlockColorChange(int color);

    }
}
