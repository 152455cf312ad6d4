/*
 * Builds a vertical popup menu in code for one layer: a name row, an opacity label with a 0–100
 * slider, then one text row for each action, each labelled from the layer's current flags. All
 * rows share one click handler, which compares the clicked view with the stored rows and calls the
 * matching LayerCallback method with the position fixed at construction, then closes the popup.
 * The mode row instead cycles the mode in place and leaves the popup open. The slider updates its
 * label while dragging.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.util.UIHelper;

/**
 * The settings of one layer, opened by tapping the active layer in the layer list: rename,
 * opacity, blend mode, visibility, lock, alpha lock, clipping mask, move, copy, merge down and
 * delete. Every action goes to the board through LayerCallback with the layer's list position.
 */
public class LayerSettingPopWindow extends PopupWindow implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public interface LayerCallback {
        void layerAlphaChange(int position, int alpha);

        void layerCopy(int position);

        void layerDelete(int position);

        void layerLock(int position);

        void layerLockObj(int position);

        void layerMerge(int position);

        void layerMode(int position, int mode);

        void layerModifyName(int position);

        void layerMove(int position);

        void layerMusking(int position);

        void layerSee(int position);
    }

    /** Blend modes in the order the mode row cycles through them (see UIHelper.getLayerModeName). */
    public static final int LAYER_MODE_COUNT = 4;

    public final Context context;
    public final LayerCallback callback;
    public final int position;
    /**
     * This is the object the caller passed in, and the mode row writes the new mode straight into
     * it.
     */
    public final DrawLayer layer;
    public final float density;
    public TextView tvName, tvMode, tvSee, tvLock, tvLockObj, tvMask, tvMove, tvCopy, tvMerge, tvDelete;
    public TextView tvAlpha;
    public SeekBar alphaBar;

    public LayerSettingPopWindow(Context context, LayerCallback callback, int position, DrawLayer layer) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.position = position;
        this.layer = layer;
        this.density = context.getResources().getDisplayMetrics().density;
        initView();
    }

    private void initView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xf0ffffff);

        // A null or empty name falls back to the default layer label from resources.
        tvName = addItem(root, layer.getLayerName() == null || layer.getLayerName().isEmpty()
                ? context.getString(com.lanberix.huabar.R.string.layer_name) : layer.getLayerName());

        tvAlpha = new TextView(context);
        tvAlpha.setTextColor(0xff333333);
        root.addView(tvAlpha);
        alphaBar = new SeekBar(context);
        alphaBar.setMax(100);
        // The slider starts from the fraction, not the percentage, so alphaDecimal 0.3 gives
        // progress 30.
        alphaBar.setProgress(Math.round(layer.getAlphaDecimal() * 100));
        alphaBar.setOnSeekBarChangeListener(this);
        root.addView(alphaBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // setProgress ran before the listener was attached, so the label is filled in here by
        // hand.
        updateAlphaText(alphaBar.getProgress());

        tvMode = addItem(root, context.getString(UIHelper.getLayerModeName(layer.getLayerMode())));
        // Each toggle row's label depends on its flag being exactly 1. Labels are fixed when the
        // popup is built and are not refreshed after a tap, since every such tap closes the popup.
        tvSee = addItem(root, layer.getIsVisible() == 1 ? "隐藏图层" : "显示图层");
        tvLock = addItem(root, layer.getIsLocked() == 1 ? "解锁图层" : "锁定图层");
        tvLockObj = addItem(root, layer.getIsLockedObj() == 1 ? "取消锁定透明度" : "锁定透明度");
        tvMask = addItem(root, layer.getIsMasking() == 1 ? "取消剪贴蒙版" : "剪贴蒙版");
        tvMove = addItem(root, layer.getIsMoving() == 1 ? "取消移动" : "移动图层");
        tvCopy = addItem(root, "复制图层");
        tvMerge = addItem(root, "向下合并");
        tvDelete = addItem(root, "删除图层");

        setContentView(root);
        setWidth(dp(180));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, together with focus and outside touch,
        // lets a tap outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView addItem(LinearLayout root, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(0xff333333);
        tv.setPadding(0, dp(8), 0, dp(8));
        tv.setOnClickListener(this);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5, where plain
        // truncation would give 4.
        return (int) (value * density + 0.5f);
    }

    private void updateAlphaText(int progress) {
        tvAlpha.setText("不透明度 " + progress + "%");
    }

    /**
     * Shown to the left of the tapped list item, top-aligned with it.
     */
    public void show(View itemView) {
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // With TOP|RIGHT gravity, x is measured leftward from the screen's right edge, so this
        // offset puts the popup's right edge on the item's left edge; on a 1080 px screen an item
        // at x 900 gives an offset of 180.
        showAtLocation(itemView, Gravity.TOP | Gravity.RIGHT, screenWidth - location[0], location[1]);
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps do nothing and the popup stays open.
        if (callback == null) {
            return;
        }
        if (v == tvName) {
            callback.layerModifyName(position);
        } else if (v == tvMode) {
            // Cycles through LAYER_MODE_COUNT modes, so mode 3 becomes 0. The layer is updated
            // before the callback, so the next tap continues from the new mode.
            int mode = (layer.getLayerMode() + 1) % LAYER_MODE_COUNT;
            layer.setLayerMode(mode);
            tvMode.setText(context.getString(UIHelper.getLayerModeName(mode)));
            callback.layerMode(position, mode);
            // Returns early so the popup stays open for further mode taps.
            return;
        } else if (v == tvSee) {
            callback.layerSee(position);
        } else if (v == tvLock) {
            callback.layerLock(position);
        } else if (v == tvLockObj) {
            callback.layerLockObj(position);
        } else if (v == tvMask) {
            callback.layerMusking(position);
        } else if (v == tvMove) {
            callback.layerMove(position);
        } else if (v == tvCopy) {
            callback.layerCopy(position);
        } else if (v == tvMerge) {
            callback.layerMerge(position);
        } else if (v == tvDelete) {
            callback.layerDelete(position);
        }
        // Every row except the mode row closes the popup after its callback.
        dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every step of a drag and updates only the label; nothing is sent to the board
        // here.
        updateAlphaText(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The opacity goes to the board once the finger lifts, as a percentage 0-100.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) {
            // The slider's max of 100 keeps the value within 0..100. The layer object's own alpha
            // fields are left as they were.
            callback.layerAlphaChange(position, seekBar.getProgress());
        }
    }
}
