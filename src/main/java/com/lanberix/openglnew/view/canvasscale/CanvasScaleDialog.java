/*
 * Builds a dialog in code where the user picks a canvas size. The size can be typed, with the
 * watchers receiving this dialog, or set with a slider that drives the longer side. currWidth and
 * currHeight hold the chosen size, and currRate holds its aspect ratio, which the slider keeps.
 * Every value passes through clamp to stay within 1–4096. isTouchSeekbar marks the moments when
 * the dialog writes the fields or the slider itself. OK passes currWidth and currHeight, not the
 * text of the fields, to CanvasScaleCallback.
 */
package com.lanberix.openglnew.view.canvasscale;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.canvas.watcher.HeightWatcher;
import app.canvas.watcher.WidthWatcher;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * The canvas size dialog of the 2D board: width and height fields (1-4096, kept in step with the
 * preview by WidthWatcher/HeightWatcher), a slider that scales the longer side at the current
 * aspect ratio, the number of layers the size allows, and OK, which hands the size to the
 * callback.
 */
public class CanvasScaleDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Receives the chosen size when OK is pressed with both fields filled.
     */
    public interface CanvasScaleCallback {
        void setCanvasSize(int width, int height);
    }

    public static final int MIN_SIZE = 1;
    public static final int MAX_SIZE = 4096;
    /** Above this many pixels on a side the big-canvas warning shows. */
    public static final int BIG_SIZE = 2048;

    public final Context mContext;
    public final CanvasScaleCallback mCallback;
    /**
     * The chosen size, kept within MIN_SIZE–MAX_SIZE by clamp wherever this class sets it; this is
     * what OK reports.
     */
    public int currWidth;
    public int currHeight;
    /** width / height of the current size. */
    public float currRate = 1f;
    /**
     * Set to true while the dialog itself writes the fields or the slider, then put back.
     */
    public boolean isTouchSeekbar = false;

    public EditText canvas_width_edit;
    public EditText canvas_height_edit;
    public TextView canvas_layer_num;
    public TextView big_toast;
    public SeekBar canvas_seekbar;
    public CanvasScaleView canvasView;
    public Button confirm_button;
    public Button cancel_button;

    public CanvasScaleDialog(Context context, int width, int height, CanvasScaleCallback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
        // Out-of-range input is clamped: 5000×0 becomes 4096×1.
        this.currWidth = clamp(width);
        this.currHeight = clamp(height);
        initView();
    }

    private static int clamp(int size) {
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, size));
    }

    private void initView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);

        TextView title = new TextView(mContext);
        title.setText(R.string.canvas_adjustment);
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        canvasView = new CanvasScaleView(mContext);
        root.addView(canvasView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * density)));

        LinearLayout sizeRow = new LinearLayout(mContext);
        sizeRow.setOrientation(LinearLayout.HORIZONTAL);
        sizeRow.setGravity(Gravity.CENTER_VERTICAL);
        canvas_width_edit = newSizeEdit();
        canvas_height_edit = newSizeEdit();
        TextView times = new TextView(mContext);
        times.setText(" × ");
        sizeRow.addView(canvas_width_edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sizeRow.addView(times);
        sizeRow.addView(canvas_height_edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(sizeRow);

        canvas_seekbar = new SeekBar(mContext);
        // Slider positions 0–4095 stand for sizes 1–4096, that is, size = progress + MIN_SIZE.
        canvas_seekbar.setMax(MAX_SIZE - MIN_SIZE);
        root.addView(canvas_seekbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        canvas_layer_num = new TextView(mContext);
        canvas_layer_num.setTextColor(0xff666666);
        root.addView(canvas_layer_num);

        big_toast = new TextView(mContext);
        big_toast.setText(R.string.canvas_scale_toast);
        big_toast.setTextColor(0xffff5a5a);
        big_toast.setVisibility(View.GONE);
        root.addView(big_toast);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancel_button = new Button(mContext);
        cancel_button.setText(R.string.cancel);
        confirm_button = new Button(mContext);
        confirm_button.setText(R.string.confirm);
        buttons.addView(cancel_button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm_button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        cancel_button.setOnClickListener(this);
        confirm_button.setOnClickListener(this);
        canvas_seekbar.setOnSeekBarChangeListener(this);

        // Filled in before the watchers are attached, so the initial text does not go through them.
        canvas_width_edit.setText(String.valueOf(currWidth));
        canvas_height_edit.setText(String.valueOf(currHeight));
        canvas_width_edit.addTextChangedListener(new WidthWatcher(this));
        canvas_height_edit.addTextChangedListener(new HeightWatcher(this));
        // The initial ratio, the slider position, the layer count and the warning are all derived
        // from the clamped starting size. For example, 1920×1080 gives a rate of about 1.78 and
        // slider position 1919.
        setCurrRate(currWidth, currHeight);
        canvasView.changeWHFromOut(currWidth, currHeight, false);
        setSeekbarPos(currRate >= 1 ? currWidth : currHeight);
        canvas_layer_num.setText(AppHelper.computeMaxLayers(mContext, currWidth, currHeight) + "");
        setBigToastVisible();
    }

    private EditText newSizeEdit() {
        EditText edit = new EditText(mContext);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setSingleLine(true);
        edit.setGravity(Gravity.CENTER);
        return edit;
    }

    public void setCurrRate(int width, int height) {
        // Guards the division; clamp already keeps this class's heights at 1 or more.
        currRate = height <= 0 ? 1f : (float) width / height;
    }

    /**
     * Moves the slider to the size of the longer side, without feeding back into the fields.
     */
    public void setSeekbarPos(int size) {
        // The earlier flag value is saved and restored rather than cleared, so calling this from
        // inside a flagged section leaves the flag set.
        boolean touching = isTouchSeekbar;
        isTouchSeekbar = true;
        canvas_seekbar.setProgress(clamp(size) - MIN_SIZE);
        isTouchSeekbar = touching;
    }

    public void setBigToastVisible() {
        big_toast.setVisibility(currWidth > BIG_SIZE || currHeight > BIG_SIZE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic moves, such as those from setSeekbarPos, change nothing here.
        if (!fromUser) {
            return;
        }
        // The longer side follows the slider; the other keeps the aspect ratio.
        int longSide = progress + MIN_SIZE;
        // A rate of at least 1 means width is the longer side. For example, rate 1.778 and
        // longSide 1280 give a height of 720; rate 0.5625 and longSide 1920 give a width of 1080.
        if (currRate >= 1) {
            currWidth = longSide;
            // clamp keeps a thin canvas from rounding to 0: rate 4096 with longSide 100 gives
            // 0.02, which rounds to 0 and becomes 1.
            currHeight = clamp(Math.round(longSide / currRate));
        } else {
            currHeight = longSide;
            currWidth = clamp(Math.round(longSide * currRate));
        }
        // isTouchSeekbar keeps the watchers from recomputing the ratio from rounded sizes.
        isTouchSeekbar = true;
        canvas_width_edit.setText(String.valueOf(currWidth));
        canvas_height_edit.setText(String.valueOf(currHeight));
        isTouchSeekbar = false;
        // false keeps the preview from calling its own size listener; the layer count is not
        // recomputed here.
        canvasView.changeWHFromOut(currWidth, currHeight, false);
        setBigToastVisible();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // The text is only checked for blanks; the size reported is currWidth × currHeight.
        if (v == confirm_button) {
            String width = canvas_width_edit.getText().toString().trim();
            String height = canvas_height_edit.getText().toString().trim();
            if (AppHelper.isBlank(width) || AppHelper.isBlank(height)) {
                UiUtils.showShortToastRes(R.string.enter_canvas_width_or_height);
                return;
            }
            if (mCallback != null) {
                mCallback.setCanvasSize(currWidth, currHeight);
            }
        }
        // Cancel, and OK once the callback has run, close the dialog; blank fields return early
        // and keep it open.
        dismiss();
    }
}
