/*
 * Draws a pencil-like line whose stamp shrinks as a stroke goes on and can grow back in a short
 * final segment. initParams prebuilds stamps of decreasing size in bitmapList. startDraw indexes
 * the current stamp and carries over between calls, so initData resets it to 0 for a new stroke.
 * drawLine moves startDraw toward the smallest stamp, drawLineEnd moves it back, and drawPoint
 * always uses the largest.
 */
package com.lanberix.huabar.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.UIHelper;
import com.lanberix.huabar.utils.BezierUtil;
import com.lanberix.huabar.utils.ImageUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

/**
 * 铅笔
 */
public class PenPaint extends BasePaint {
    private static final int SIZE_MAX = 4;
    private static final int SIZE_MIN = 2;
    /**
     * initParams builds stamp sizes from sizeMax down in steps of 0.5 while they stay above
     * sizeMin.
     */
    int sizeMax = SIZE_MAX;
    int sizeMin = SIZE_MIN;
    int sizeDecrease = 1;
    /**
     * Index into bitmapList of the stamp in use, shared by drawLine, drawLineEnd and initData.
     */
    int startDraw = 0;
    private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

    public PenPaint(Context mContext) {
        this.mContext = mContext;
    }

    public void initData() {
        startDraw = 0;
    }

    public void initParams(int size, int color) {
        float sizeDraw = sizeMax;
        // Old stamps are recycled and removed before new ones are built, so repeated calls do not
        // pile up bitmaps.
        while (bitmapList.size() > 0) {
            bitmapList.get(0).recycle();
            bitmapList.remove(0);
        }
        UIHelper.min_bezier_size = 2;
        UIHelper.max_bezier_size = 4;
        // With the defaults 4 and 2 this builds sizes 4, 3.5, 3 and 2.5, so bitmapList holds four
        // stamps, largest first; 2 itself is excluded by the strict comparison.
        while (sizeDraw > sizeMin) {
            bitmapList.add(ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_pencil),
                    sizeDraw, color));
            sizeDraw -= 0.5f;
        }
        // These overwrite the values set above, so after this call both bounds are 2.
        UIHelper.min_bezier_size = 2;
        UIHelper.max_bezier_size = 2;

    }

    public ArrayList<PointF> drawLine(Canvas mCanvas, Paint mPaint,
            PointF pointF1, PointF pointF2, PointF pointF3, int alpha, int pressure) {
        if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
        BezierUtil.getInstance().setPointDistance(3);
        bezierPoint = BezierUtil.getInstance().getControlPoints(pointF1, pointF2,
                pointF3, (int) mPaint.getStrokeWidth());
        drawLine(mCanvas, mPaint, bezierPoint, alpha, pressure);
        return bezierPoint;
    }

    public ArrayList<PointF> drawLineEnd(Canvas mCanvas, Paint mPaint,
            PointF pointF1, PointF pointF2, PointF pointF3) {
        if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
        // No setPointDistance here, so the end segment uses whatever spacing BezierUtil last held,
        // which is 3 if drawLine ran last.
        bezierPoint = BezierUtil.getInstance().getControlPoints(pointF1, pointF2,
                pointF3, (int) mPaint.getStrokeWidth());
        drawLineEnd(mCanvas, mPaint, bezierPoint);
        return bezierPoint;
    }

    public void drawLine(Canvas mCanvas, Paint mPaint, ArrayList<PointF> bezierPoints, int alpha, int pressure) {
        for (int i = 0; i < bezierPoints.size(); i++) {
            // Until the last stamp is reached, startDraw advances once per 21 points (at i = 20,
            // 41, ...). i restarts on each call, so a call with fewer than 21 points never
            // advances it.
            if (startDraw < bitmapList.size() - 1) {
                printBitmap = bitmapList.get(startDraw);
                if ((i % 21) == 20) {
                    startDraw++;
                }
            } else {
                printBitmap = bitmapList.get(bitmapList.size() - 1);
            }
            mCanvas.drawBitmap(printBitmap, bezierPoints.get(i).x - printBitmap.getWidth() / 2, bezierPoints.get(i).y - printBitmap.getHeight() / 2, mPaint);
        }
    }

    public void drawLineEnd(Canvas mCanvas, Paint mPaint, ArrayList<PointF> bezierPoints) {
        Log.i("PenPaint", "--------->size:" + bezierPoints.size());
        for (int i = 0; i < bezierPoints.size(); i++) {
            // Only end segments under 50 points step back, with startDraw dropping once per 11
            // points (at i = 10, 21, ...). Once it reaches 0 the stamp last set, index 1, stays in
            // use; longer segments keep the stamp drawLine left.
            if ((bezierPoints.size() < 50) && (startDraw > 0)) {
                printBitmap = bitmapList.get(startDraw);
                if ((i % 11) == 10) {
                    startDraw--;
                }
            }
            mCanvas.drawBitmap(printBitmap, bezierPoints.get(i).x - printBitmap.getWidth() / 2, bezierPoints.get(i).y - printBitmap.getHeight() / 2, mPaint);
        }
    }

    public void drawPoint(Canvas mCanvas, Paint mPaint, float x, float y) {
        // Index 0 is the largest stamp, size 4 with the defaults.
        printBitmap = bitmapList.get(0);
        mCanvas.drawBitmap(printBitmap, x - printBitmap.getWidth() / 2, y - printBitmap.getHeight() / 2, mPaint);
    }


    private double distance(float x1, float y1, float x2, float y2) {
        // Straight-line distance between the two points.
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private PointF midPoint(PointF p1, PointF p2) {
        // Each coordinate is the average of the two inputs.
        final PointF m = new PointF();
        m.x = 0.5f * (p1.x + p2.x);
        m.y = 0.5f * (p1.y + p2.y);
        return m;
    }

}
