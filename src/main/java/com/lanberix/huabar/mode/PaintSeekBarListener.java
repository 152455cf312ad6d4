/*
 * Maps the raw progress of the brush-size and opacity seek bars onto brush settings held in the
 * PaintHistory singleton, and shows a value toast while the bar moves. onProgressChanged picks the
 * branch by seek-bar id and sets FrontView.mIsChangeColor before writing lineWidth or opacity.
 * onStopTrackingTouch hides the toast, adjusts the width and derives shapeMode from it, then
 * pushes the result into the shared Paint through AppHelper.applyBlurMask.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brush.PaintHistory;
import app.recommend.ValueToast;
import app.brush.PaintBuffers;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.FrontView;

public class PaintSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public Context context;
    public LayoutInflater inflater; // 布局生成器

    public Paint mPaint;
    public ValueToast mToast;

    public PaintCallBack pcb;

    public ImageView pSizeView; // 画笔大小图片
    public TextView paintSizeValue; // 大小text
    public ImageView circle1; // 圆圈
    public ImageView circle2; // 虚圆圈

    public TextView paint_tran_value; // 画笔透明度 TextView

    public View sizeView;
    public View tranView;

    public PaintCallBack getPcb() {
        return pcb;
    }

    public void setPcb(PaintCallBack pcb) {
        this.pcb = pcb;
    }

    public PaintSeekBarListener(Context context, Paint mPaint) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mPaint = mPaint;

        mToast = new ValueToast(context);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.size_seekbar:
                FrontView.mIsChangeColor = true; // 是否改变画笔颜色值
                int realSize = 0;
                // Piecewise mapping whose steps grow with progress: 30 gives 30/6 = 5, 100 gives
                // (40)/2*2+10 = 50, and 185 gives 5/2*20+130 = 170 by integer division.
                if (progress <= 0) {
                    realSize = 0;
                } else if (progress <= 60) {
                    realSize = progress / 6;   // 0~10
                } else if (progress <= 180) {
                    realSize = (progress - 60) / 2 * 2 + 10;  // 10~130
                } else {
                    realSize = (progress - 180) / 2 * 20 + 130; // 130~
                }

                // Only when offsetY is 1 is the width clamped between
                // PaintBuffers.defaultBrushSize and PaintBuffers.defaultStrokeAlpha, used as
                // bounds as they stand.
                if (PaintHistory.getInstance().offsetY == 1) { // 限制在允许的大小范围内
                    if (realSize < PaintBuffers.defaultBrushSize) {
                        realSize = PaintBuffers.defaultBrushSize;
                    } else if (realSize > PaintBuffers.defaultStrokeAlpha) {
                        realSize = PaintBuffers.defaultStrokeAlpha;
                    }
                }

                PaintHistory.getInstance().lineWidth = realSize;

                // Shown for every change, including programmatic ones, unlike the opacity toast.
                mToast.showSizeToast(realSize, false);
                break;

            case R.id.alpha_seekbar:
                FrontView.mIsChangeColor = true; // 是否改变画笔颜色值
                // For this one color the bar is reset to the stored opacity and opacity is left
                // unchanged; 255 stored converts back to 255*100/255 = 100.
                if (PaintHistory.getInstance().color == 0xFF888888) {
                    seekBar.setProgress(PaintHistory.getInstance().opacity * 100 / 255);
                    AppHelper.showToastRes(context, R.string.eraser_not_trans);
                    return;
                }

                int realOpacity = 0;
                // Progress 0 maps to 1, so the stored opacity never reaches 0 (1*255/100 = 2);
                // progress 60 gives 20/2*3+10 = 40.
                if (progress != 0) {
                    if (progress < 40) {
                        realOpacity = progress / 4;   // 0~9
                    } else {
                        realOpacity = (progress - 40) / 2 * 3 + 10;  // 10~
                    }
                } else {
                    realOpacity = 1;
                }

                // Percentage scaled to the 0..255 range, e.g. 40 becomes 102.
                PaintHistory.getInstance().opacity = realOpacity * 255 / 100;

                // Skips the toast for programmatic changes such as the setProgress reset above.
                if (fromUser) {
                    mToast.showTransparencyToast(realOpacity, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mToast.cancelToast();

        // With offsetY 1 a width of 0 or 1 is raised to 2 after release.
        if (PaintHistory.getInstance().offsetY == 1 && PaintHistory.getInstance().lineWidth <= 1) {
            PaintHistory.getInstance().lineWidth = 2;
        }
        if (PaintHistory.getInstance().offsetY != 3) {
            // shapeMode is half the width, e.g. 50 gives 25; with offsetY 3 the previous shapeMode
            // is kept.
            PaintHistory.getInstance().shapeMode = PaintHistory.getInstance().lineWidth / 2;
        }

        // 把当前笔刷设置应用到画笔
        AppHelper.applyBlurMask(PaintHistory.getInstance().offsetX, PaintHistory.getInstance().shapeMode, mPaint);
    }

    /**
     * Replaces the Paint that later onStopTrackingTouch calls update.
     */
    public void setPaintView(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public interface PaintCallBack {
        void getAlphaAuthority(SeekBar seekBar);
    }
}
