/*
 * Draws a pencil stroke by stamping one bitmap along BezierUtil curve points while ramping the
 * paint's alpha. initAll derives the starting alpha and its step from the pressure. drawLine
 * raises alpha toward the pressure value point by point, and drawLineEnd lowers it to fade the
 * stroke out. alphaChange carries over between calls, so initAll resets it for each stroke. The
 * alpha is written into the caller's Paint, which keeps it after return.
 */
package com.lanberix.huabar.paint;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.UIHelper;
import com.lanberix.huabar.utils.BezierUtil;
import com.lanberix.huabar.utils.ImageUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class PencilPaint extends BasePaint {
    /**
     * Current alpha; it persists across calls.
     */
    int alphaChange = 10;
    int alphaStart = 10;
    int alphaIncrease = 3;

    public PencilPaint(Context mContext) {
        this.mContext = mContext;
        printBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.point_pencil);
    }

    public void initAll(int pressure) {
        // Example: pressure 100 gives a start alpha of 6 and a step of 3, while pressure 0 gives 1
        // and 1.
        alphaStart = pressure / 20 + 1;
        alphaChange = alphaStart;
        alphaIncrease = pressure / 50 + 1;
    }

    public void initParams(int width, int height) {
        initParams(width, height, 1.0f);
    }

    public void initParams(int width, int height, float ratio) {
        // Ratios at or below 1 become 1, so max_bezier_size is at least 15; ratio 2 gives 30.
        if (ratio <= 1.0f) {
            ratio = 1.0f;
        }
        UIHelper.min_bezier_size = 1;
        UIHelper.max_bezier_size = (int) (15 * ratio);
        if (printBitmap != null) {
            printBitmap.recycle();
        }
        printBitmap = ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_pencil),
                width, height);
    }

    public ArrayList<PointF> drawLine(Canvas mCanvas, Paint mPaint,
            PointF pointF1, PointF pointF2, PointF pointF3, int pressure) {
        if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
        BezierUtil.getInstance().setPointDistance(4);
        bezierPoint = BezierUtil.getInstance().getControlPoints(pointF1, pointF2,
                pointF3, (int) mPaint.getStrokeWidth());
        drawLine(mCanvas, mPaint, bezierPoint, pressure);
        return bezierPoint;
    }

    public ArrayList<PointF> drawLineEnd(Canvas mCanvas, Paint mPaint,
            PointF pointF1, PointF pointF2, PointF pointF3) {
        if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
        BezierUtil.getInstance().setPointDistance(4);
        bezierPoint = BezierUtil.getInstance().getControlPoints(pointF1, pointF2,
                pointF3, (int) mPaint.getStrokeWidth());
        drawLineEnd(mCanvas, mPaint, bezierPoint);
        return bezierPoint;
    }

    public void drawLine(Canvas mCanvas, Paint mPaint, ArrayList<PointF> pointList, int pressure) {
        for (int i = 0; i < pointList.size(); i++) {
            // Alpha steps up by alphaIncrease until it is within one step of pressure, then snaps
            // to it. From 6 with step 3 and pressure 100, the values run 9, 12, ..., 99, then 100
            // and stay there.
            if (alphaChange < pressure - alphaIncrease) {
                alphaChange += alphaIncrease;
            } else {
                alphaChange = pressure;
            }
            mPaint.setAlpha(alphaChange);
            // Alpha is already set for this point when a missing stamp ends the loop.
            if (!PGUtil.isBitmapNotNull(printBitmap)) return;
            mCanvas.drawBitmap(printBitmap, pointList.get(i).x - printBitmap.getWidth() / 2, pointList.get(i).y - printBitmap.getHeight() / 2, mPaint);
        }
    }

    public void drawLineEnd(Canvas mCanvas, Paint mPaint, ArrayList<PointF> pointList) {
        for (int i = 0; i < pointList.size(); i++) {
            // Alpha fades down one step per point and floors at 0. From 100 with step 3, the
            // values run 97, 94, ..., 1, then 0.
            if (alphaChange > 0) {
                alphaChange -= alphaIncrease;
            }
            if (alphaChange < 0) {
                alphaChange = 0;
            }
            mPaint.setAlpha(alphaChange);
            if (!PGUtil.isBitmapNotNull(printBitmap)) return;
            mCanvas.drawBitmap(printBitmap, pointList.get(i).x - printBitmap.getWidth() / 2, pointList.get(i).y - printBitmap.getHeight() / 2, mPaint);
        }
    }

    public void drawPoint(Canvas mCanvas, Paint mPaint, float x, float y) {
        if (!PGUtil.isBitmapNotNull(printBitmap)) return;
        mCanvas.drawBitmap(printBitmap, x - printBitmap.getWidth() / 2, y - printBitmap.getHeight() / 2, mPaint);
    }

    public void clearBitmap() {
        PGUtil.clearBmp(printBitmap);
    }

}
