/*
 * Small popup holding one redo icon whose clicks go to the listener passed in. It is 40 dp square,
 * draws an empty background and is neither focusable nor touchable outside. show places it near
 * the anchor view outView.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SelectRedoPopWindow extends PopupWindow {
    public Context context;
    public LayoutInflater inflater;
    public View outView;
    public View.OnClickListener mListener;

    public SelectRedoPopWindow(Context context, View outView, View.OnClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.outView = outView;
        this.mListener = listener;
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.select_recover_new, null);
        ImageView iv_undo = view.findViewById(R.id.iv_select_redo);
        iv_undo.setOnClickListener(mListener);
        // A BitmapDrawable with no bitmap, so nothing is drawn behind the icon.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(UiUtils.dpToPx(40));
        this.setHeight(UiUtils.dpToPx(40));
        // Together with the next line, this lets touches outside the popup reach the window behind
        // instead of closing the popup.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * x is 5 dp left of the anchor's left edge on screen. Because of BOTTOM gravity, the caller's
     * y counts upward from the bottom of the screen.
     */
    public void show(int y) {
        int[] location = new int[2];
        outView.getLocationOnScreen(location);
        int x = location[0];
        // Logs the anchor's top on screen, not the y used to place the popup.
        Log.i("SelectRedo", "y:" + location[1]);
        this.showAtLocation(outView, Gravity.BOTTOM | Gravity.LEFT, x - UiUtils.dpToPx(5), y);
    }
}
