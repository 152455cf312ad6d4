/*
 * Provides a horizontal seek bar view, built on MybarBase, that sets the brush opacity as an alpha
 * value from 0 to 255. A drag along the bar maps the finger's x to an alpha, a press just beside
 * the bar steps it by one, and a drag upward over the popup panel picks one of five preset alphas.
 * While the finger is down the view draws either that preset panel or, in seek bar type 2, a
 * liquefy strength readout. The touch handler and the drawing code share currPos and currAlpha;
 * for presets, the draw pass itself writes currAlpha. On release the value goes to the shared
 * CurrentPaintInfo, to the callback and into the default SharedPreferences under a key chosen by
 * paint mode.
 */
package com.lanberix.openglnew.view.mybar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

public class MyAlphaBar extends MybarBase {
    public static final int IS_REDUCE_ONE = 1;
    public static final int IS_PLUS_ONE = 2;
    /**
     * Preset alpha fractions, listed from the top panel row to the bottom. They truncate to alphas
     * 7, 28, 66, 130 and 232.
     */
    public float normalAlpha[] = {0.03f, 0.11f, 0.26f, 0.51f, 0.91f};
    /**
     * Working alpha from 0 to 255. It reaches CurrentPaintInfo only on ACTION_UP or ACTION_CANCEL.
     */
    public int currAlpha = 255;
    /**
     * Set by a one-step press beside the bar, so the rest of that gesture ignores ACTION_MOVE.
     */
    public boolean isOneMode = false;

    public Bitmap iconLiqueStrong;
    public Bitmap thumbBitmapO;
    public Bitmap thumbBitmapSt;
    public Bitmap seekBarBackGround;
    public Rect seekBarBackGroundRect;
    public int selectBoardHeight;

    public MyAlphaBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlphaBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyAlphaBar(Context context, int progress, int max, View targetView) {
        super(context, progress, max, targetView);
        // Keeps the base class thumb so changeSeekBar can switch back to it after showing the
        // liquefy thumb.
        thumbBitmapO = thumbBitmap;
        arrawStr = context.getString(R.string.move_to_select_alpha);
        init(context, 16);
        seekBarBackGround = ((BitmapDrawable) UiUtils.getSkinDrawable(R.drawable.alpha_seekbar_background)).getBitmap();
        seekBarBackGroundRect = new Rect(0, 0, seekBarBackGround.getWidth(), seekBarBackGround.getHeight());
        selectBoardHeight = 45;
        currPos = alpha2pos(progress);
        mProgressRectF = new RectF(leftPadding, barBottomPos, currPos, height - bottomPadding);
        // The popup panel is 380dp tall, measured down from dTop. Only the horizontal edges of
        // mSelectRectF are fixed here; drawNormalAlpha sets its top and bottom for each
        // highlighted row.
        dialogHeight = AppHelper.dpToPx(context, 380.0F);
        dBottom = dTop + dialogHeight;
        mDialogBgRectF = new RectF(dLeft, dTop, dRight, dBottom);
        startX = dLeft / 2 + dLeft;
        endX = dRight - dLeft / 2;
        mSelectRectF = new RectF();
        mSelectRectF.left = startX - selectBoardPadding;
        mSelectRectF.right = endX + selectBoardPadding;
    }

    /**
     * Maps an alpha to an x position through a whole percent, truncating twice. For example, with
     * barWidth 400, alpha 128 gives 12800/255 = 50, which gives leftPadding + 200. Any alpha above
     * 255 is capped at the bar's right end.
     */
    private int alpha2pos(int alpha) {
        int percent = alpha * 100 / 255;
        if (percent == 0) {
            percent = 0;
        } else if (percent >= 100) {
            percent = 100;
        }
        return leftPadding + percent * barWidth / 100;
    }

    /**
     * Clamps the position into [leftPadding, leftPadding + barWidth] and moves the filled progress
     * rectangle with it.
     */
    public void setAlphaPos(int alpha) {
        currPos = alpha2pos(alpha);
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }
        mProgressRectF.right = currPos;
        invalidate();
    }

    /**
     * Type 2 shows the liquefy thumb, which is decoded once and cached. Every other type uses the
     * stored original thumb. Passing the current type again skips the redraw.
     */
    public void changeSeekBar(int type) {
        if (seekBarType == type) {
            return;
        }
        seekBarType = type;
        if (seekBarType == 2) {
            if (thumbBitmapSt == null) {
                thumbBitmapSt = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.seekbar_thumb_st);
            }
            thumbBitmap = thumbBitmapSt;
        } else {
            thumbBitmap = thumbBitmapO;
        }
        invalidate();
    }

    @Override
    public void drawProgress(Canvas canvas) {
        super.drawProgress(canvas);
        // Draws the background bitmap after the base progress, scaled from its full size into
        // mBackRectF.
        canvas.drawBitmap(seekBarBackGround, seekBarBackGroundRect, mBackRectF, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowNormal) {
            if (seekBarType == 2) {
                // Liquefy mode shows the strength as a whole percent of currAlpha. It also draws
                // the icon using mPaint at currAlpha, so the icon's opacity previews the strength.
                canvas.drawRoundRect(mLiquefyBgRectF, 0, 0, mLiqueBackPaint);
                mNormalPaint.setTextAlign(Paint.Align.CENTER);
                mNormalPaint.setTextSize(AppHelper.dpToPx(mContext, 14.0F));
                canvas.drawRoundRect(mLiquefyTextBgRectF, liquefyTextHeightPadding, liquefyTextHeightPadding, mLiqueBackCirclePaint);
                String text = "液化强度 " + currAlpha * 100 / 255 + "%";
                canvas.drawText(text, width / 2, (float) (10 + height * 0.15), mNormalPaint);

                if (iconLiqueStrong == null) {
                    iconLiqueStrong = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_lique_strong);
                }
                canvas.drawCircle(width / 2, height / 2, 20 + iconLiqueStrong.getWidth() / 2, mLiqueBackCirclePaint);
                mPaint.setAlpha(currAlpha);
                RectF iconRect = new RectF(width / 2 - iconLiqueStrong.getWidth() / 2, height / 2 - iconLiqueStrong.getHeight() / 2,
                        width / 2 + iconLiqueStrong.getWidth() / 2, height / 2 + iconLiqueStrong.getHeight() / 2);
                canvas.drawBitmap(iconLiqueStrong, null, iconRect, mPaint);
            } else {
                // setColor also replaces the alpha that the liquefy branch may have left on the
                // shared mPaint.
                mPaint.setColor(0xd9ffffff);
                canvas.drawRoundRect(mDialogBgRectF, radius, radius, mPaint);
                canvas.drawRoundRect(mDialogBgRectF, radius, radius, mDialogBoardPaint);
                drawNormalAlpha(canvas);
            }
        }
    }

    /**
     * Paints five swatches in the current colour at the preset alphas, each with a fixed text
     * label. It then highlights the row for selectPos, and the panel ends with a readout of
     * currAlpha. The highlight also assigns currAlpha and currPos, so a preset picked during a
     * move takes effect only once this draw runs.
     */
    private void drawNormalAlpha(Canvas canvas) {
        mAlphaPaint.setColor(getmColor());
        mAlphaPaint.setAlpha((int) (normalAlpha[0] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int) (dTop + 30 + itemHeight * 0.5), bigRadius, mAlphaPaint);
        canvas.drawText("2%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int) (dTop + 30 + itemHeight * 0.5), mNormalPaint);

        mAlphaPaint.setAlpha((int) (normalAlpha[1] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int) (dTop + 30 + itemHeight * 1.5), bigRadius, mAlphaPaint);
        canvas.drawText("10%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int) (dTop + 30 + itemHeight * 1.5), mNormalPaint);

        mAlphaPaint.setAlpha((int) (normalAlpha[2] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int) (dTop + 30 + itemHeight * 2.5), bigRadius, mAlphaPaint);
        canvas.drawText("25%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int) (dTop + 30 + itemHeight * 2.5), mNormalPaint);

        mAlphaPaint.setAlpha((int) (normalAlpha[3] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int) (dTop + 30 + itemHeight * 3.5), bigRadius, mAlphaPaint);
        canvas.drawText("50%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int) (dTop + 30 + itemHeight * 3.5), mNormalPaint);

        mAlphaPaint.setAlpha((int) (normalAlpha[4] * 255));
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, (int) (dTop + 30 + itemHeight * 4.5), bigRadius, mAlphaPaint);
        canvas.drawText("90%", startX + dLeft / 8 + alpha_o_padding * 2 + padding, (int) (dTop + 30 + itemHeight * 4.5), mNormalPaint);

        // selectPos 1 is the smallest lift above the bar and highlights the bottom row,
        // normalAlpha[4]. Each higher number moves the highlight up one row, and 5 is the top row.
        // With selectPos 0 nothing is highlighted and currPos stays as it is.
        switch (selectPos) {
            case 1:
                mSelectRectF.top = dTop + 30 + itemHeight * 4;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 5;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[4] * 255));
                currAlpha = (int) (normalAlpha[4] * 255);
                break;
            case 2:
                mSelectRectF.top = dTop + 30 + itemHeight * 3;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 4;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[3] * 255));
                currAlpha = (int) (normalAlpha[3] * 255);
                break;
            case 3:
                mSelectRectF.top = dTop + 30 + itemHeight * 2;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 3;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[2] * 255));
                currAlpha = (int) (normalAlpha[2] * 255);
                break;
            case 4:
                mSelectRectF.top = dTop + 30 + itemHeight * 1;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 2;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[1] * 255));
                currAlpha = (int) (normalAlpha[1] * 255);
                break;
            case 5:
                mSelectRectF.top = dTop + 30 + itemHeight * 0;
                mSelectRectF.bottom = dTop + 30 + itemHeight * 1;
                canvas.drawRect(mSelectRectF, mSelectPaint);
                currPos = alpha2pos((int) (normalAlpha[0] * 255));
                currAlpha = (int) (normalAlpha[0] * 255);
                break;
        }
        // Keeps the bar's filled part in line with a preset just chosen.
        mProgressRectF.right = currPos;
        canvas.drawText("当前透明度", startX + dLeft / 8, dTop + 30 + itemHeight * 5 + padding, mNormalPaint);

        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding, dTop + 30 + itemHeight * 6 - (alpha_padding + smallRadius) + 30, smallRadius, mNormalPaint);
        mAlphaPaint.setAlpha(currAlpha);
        canvas.drawCircle(startX + dLeft / 8 + alpha_o_padding * 2, dTop + 30 + itemHeight * 5 + (alpha_padding + bigRadius) + 30, bigRadius, mAlphaPaint);
        // The readout truncates. For example, preset alpha 130 shows 130*100/255 = 50%.
        canvas.drawText((currAlpha * 100 / 255) + "%", startX + dLeft / 8 + alpha_o_padding * 3 + padding, dTop + 30 + itemHeight * 5 + (bigRadius + alpha_padding) + 30, mNormalPaint);
        drawArrow(canvas);
    }

    /**
     * Always returns true, except on two ACTION_DOWN paths that return false. Returning false
     * there declines the gesture, so the view gets no later events for it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press above the bar by more than threshold1 is ignored.
                if (y < barBottomPos - threshold1) {
                    return false;
                } else if (x < leftPadding) {
                    limitPosOneStep(IS_REDUCE_ONE);
                    isShowNormal = true;
                    isOneMode = true;
                } else if (x > width / 2 + 4 || x <= leftPadding + barWidth) {
                    if (x > width / 2) {
                        return false;
                    }
                    limitPos(x);
                    isShowNormal = true;
                    invalidate();
                    Log.d("onTouchEvent", "ACTION_DOWN");
                } else {
                    limitPosOneStep(IS_PLUS_ONE);
                    isShowNormal = true;
                    isOneMode = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isOneMode) {
                    break;
                }
                // Lifting above the bar chooses a preset by how far y is above barBottomPos. The
                // thresholds are tested in order, so the first one that fits wins. Moving back
                // onto the bar clears the preset and tracks x again.
                if (y < barBottomPos - threshold1) {
                    if (barBottomPos - y < threshold2) {
                        selectPos = 1;
                    } else if (barBottomPos - y < threshold3) {
                        selectPos = 2;
                    } else if (barBottomPos - y < threshold4) {
                        selectPos = 3;
                    } else if (barBottomPos - y < threshold5) {
                        selectPos = 4;
                    } else {
                        selectPos = 5;
                    }
                } else {
                    selectPos = 0;
                    limitPos(x);
                }
                invalidate();
                Log.d("onTouchEvent", "ACTION_MOVE");
                break;
            // The draw triggered by invalidate does not run before the next lines. So setmAlpha
            // stores the currAlpha left by the last completed draw or drag.
            case MotionEvent.ACTION_UP:
                selectPos = 0;
                isShowNormal = false;
                isOneMode = false;
                invalidate();
                setmAlpha(currAlpha);
                // Saves the value read back from CurrentPaintInfo, which setmAlpha has just
                // updated.
                savePaintParamByPaintMode(getmPaintmode(), getmAlpha());
                Log.d("onTouchEvent", "ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d("onTouchEvent", "ACTION_CANCEL");
                selectPos = 0;
                isShowNormal = false;
                isOneMode = false;
                invalidate();
                setmAlpha(currAlpha);
                savePaintParamByPaintMode(getmPaintmode(), getmAlpha());
                Log.d("onTouchEvent", "ACTION_UP");
                break;
        }
        return true;
    }

    private void limitPos(float x) {
        // Truncates x to a whole pixel and clamps it to the bar before converting it to an alpha.
        currPos = (int) x;
        if (currPos > leftPadding + barWidth) {
            currPos = leftPadding + barWidth;
        } else if (currPos < leftPadding) {
            currPos = leftPadding;
        }
        mProgressRectF.right = currPos;
        tranAlpha();
    }

    private void tranAlpha() {
        // Uses whole percents. For example, with barWidth 400, an offset of 200 gives 50, and
        // 50*255/100 gives alpha 127. A 0 percent is raised to 1, so the lowest alpha a drag gives
        // is 2.
        int tmpAlpha = (currPos - leftPadding) * 100 / barWidth;
        // 灰色时进度固定为满
        if (getmColor() == 0xFF888888) {
            // With the grey colour, the thumb is pinned at the right end and currAlpha keeps its
            // old value.
            currPos = leftPadding + barWidth;
        } else {
            if (tmpAlpha == 0) {
                tmpAlpha = 1;
            } else if (tmpAlpha >= 100) {
                tmpAlpha = 100;
            }
            currAlpha = tmpAlpha * 255 / 100;
        }
    }


    /**
     * currAlpha stays within 0 to 255. Because alpha2pos truncates, one step often leaves the
     * thumb where it was. For example, 128 and 129 both map to 50 percent.
     */
    private void limitPosOneStep(int mode) {
        if (mode == IS_REDUCE_ONE) {
            if (currAlpha > 0) {
                currAlpha--;
            }
        } else if (mode == IS_PLUS_ONE) {
            if (currAlpha < 255) {
                currAlpha++;
            }
        }
        setAlphaPos(currAlpha);
    }

    /**
     * Writes to the key at index 1 of the brush preset parameters for this paint mode. An alpha of
     * 0 is not stored, so the earlier saved value remains. commit writes synchronously on the
     * calling thread.
     */
    private void savePaintParamByPaintMode(int paintMode, int alpha) {
        Log.d("testzh", "paintMode is: " + paintMode);
        Log.d("testzh", "alpha is: " + alpha);
        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor myEditor = myPreferences.edit();
        String paramStr[] = AppHelper.getBrushPresetParams(paintMode);
        if (alpha > 0) {
            myEditor.putInt(paramStr[1], alpha);
        }
        myEditor.commit();
    }

    private int getmColor() {
        return CurrentPaintInfo.get().getColor();
    }

    private int getmAlpha() {
        return CurrentPaintInfo.get().getAlpha();
    }

    private int getmPaintmode() {
        return CurrentPaintInfo.get().getPaintMode();
    }

    /**
     * Updates the shared paint state first, then notifies the callback if one is set.
     */
    private void setmAlpha(int alpha) {
        CurrentPaintInfo.get().setAlpha(alpha);
        if (myBarCallback != null) {
            myBarCallback.setAlpha(alpha);
        }
    }
}
