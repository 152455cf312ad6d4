/*
 * Draws a soft blur brush by stamping one bitmap, centred, at each point of a curve that
 * BezierUtil builds from three touch points. initParams resizes the stamp and sets the curve size
 * range in UIHelper. drawLine builds a segment and stamps it, drawPoint stamps a single tap, and
 * clearBitmap releases the stamp. The bitmap decoded in the constructor is replaced on every
 * initParams call.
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

public class BlurPaint extends BasePaint {

    public BlurPaint(Context mContext) {
        this.mContext = mContext;
        printBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.point_blur);
    }

    public void initParams(int width, int height) {
        initParams(width, height, 1.0f);
    }

    public void initParams(int width, int height, float ratio) {
        // Ratios at or below 1 are raised to 1, so max_bezier_size is at least 110; a ratio of 1.5
        // gives 165.
        if (ratio <= 1.0f) {
            ratio = 1.0f;
        }
        UIHelper.min_bezier_size = 1;
        UIHelper.max_bezier_size = (int) (110 * ratio);
        // The old stamp is recycled before the resized one replaces it, so its pixels are freed at
        // once.
        if (printBitmap != null) {
            printBitmap.recycle();
        }
        printBitmap = ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_blur),
                width, height);
    }

    public ArrayList<PointF> drawLine(Canvas mCanvas, Paint mPaint,
            PointF pointF1, PointF pointF2, PointF pointF3) {
        if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
        // Point spacing lives on the shared BezierUtil instance, so it is set before every
        // segment; the other brushes use other spacings.
        BezierUtil.getInstance().setPointDistance(3);
        bezierPoint = BezierUtil.getInstance().getControlPoints(pointF1, pointF2,
                pointF3, (int) mPaint.getStrokeWidth());
        drawLine(mCanvas, mPaint, bezierPoint);
        return bezierPoint;
    }

    public void drawLine(Canvas mCanvas, Paint mPaint, ArrayList<PointF> bezierPoints) {
        if (PGUtil.isListNull(bezierPoints)) {
            return;
        }
        for (int i = 0; i < bezierPoints.size(); i++) {
            if (!PGUtil.isBitmapNotNull(printBitmap)) return;
            // Integer halving centres the stamp, so a 25-pixel-wide bitmap is shifted left by 12.
            // The loop ends early once PGUtil reports the stamp unusable.
            mCanvas.drawBitmap(printBitmap, bezierPoints.get(i).x - printBitmap.getWidth() / 2, bezierPoints.get(i).y - printBitmap.getHeight() / 2, mPaint);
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
