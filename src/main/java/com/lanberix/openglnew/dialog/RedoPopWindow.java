package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanberix.huabar.R;

/**
 * The redo button that pops up over the undo tab after an undo. It is as large as the undo tab,
 * sits right above it and hands clicks to the board's redo.
 */
public class RedoPopWindow extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View outView;
    public RedoCallback callback;

    public interface RedoCallback {
        void redo();
    }

    public RedoPopWindow(Context context, View outView, RedoCallback callback) {
        this.context = context;
        this.outView = outView;
        this.callback = callback;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.recover, null);
        view.findViewById(R.id.recover_image).setOnClickListener(this);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside neither dismiss the popup nor take focus from the board beneath.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setContentView(view);
    }

    /**
     * Shown at the undo tab's x, its own height above the tab's bottom edge.
     */
    public void show() {
        int width = outView.getWidth();
        int height = outView.getHeight();
        this.setWidth(width > 0 ? width : android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(height > 0 ? height : android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        outView.getLocationOnScreen(location);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int y = screenHeight - location[1];
        this.showAtLocation(outView, Gravity.BOTTOM | Gravity.LEFT, location[0], y);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.redo();
        }
    }
}
