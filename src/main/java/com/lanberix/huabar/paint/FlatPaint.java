/*
 * Draws a flat brush whose stamp turns to follow the stroke. initParams builds a stamp of the
 * given size and colour. drawLine asks BezierUtil for points spaced 6 apart. For each point after
 * the first, it rotates the stamp to the angle of the step from the previous point and draws it
 * centred there. tempBitmap holds the current rotated copy and is released before each new
 * rotation. printBitmap is rebuilt from the stored size and colour whenever it is found recycled,
 * so drawing still works after clearBitmap.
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
 * 平笔
 */
public class FlatPaint extends BasePaint {
    /**
     * Rotated copy of the stamp for the current point; it is replaced on every stamp.
     */
    private Bitmap tempBitmap = null;
    /**
     * Size and colour are kept so the stamp can be rebuilt after it has been recycled.
     */
    private float size;
    private int color;

    public FlatPaint(Context mContext) {
        this.mContext = mContext;
    }

    public void initParams(int size, int color) {
        UIHelper.min_bezier_size = 3;
        UIHelper.max_bezier_size = 50;
        PGUtil.clearBmp(printBitmap);
        this.size = size;
        this.color = color;
        printBitmap = ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_flat),
                this.size, color);
    }

    public ArrayList<PointF> drawLine(Canvas mCanvas, Paint mPaint,
            PointF pointF1, PointF pointF2, PointF pointF3) {
        if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
        BezierUtil.getInstance().setPointDistance(6);
        bezierPoint = BezierUtil.getInstance().getControlPoints(pointF1, pointF2,
                pointF3, (int) mPaint.getStrokeWidth());
        drawLine(mCanvas, mPaint, bezierPoint);

        return bezierPoint;
    }

    public void drawLine(Canvas mCanvas, Paint mPaint, ArrayList<PointF> pointList) {
        PointF tempPoint = null;
        float degree = 0;
        for (int i = 0; i < pointList.size(); i++) {
            // The first point only seeds tempPoint, so n points draw n - 1 stamps, and an empty or
            // single-point list draws nothing.
            if (tempPoint == null) {
                tempPoint = pointList.get(i);
                continue;
            }
            // atan yields -90 to 90 degrees, so steps left and right at the same slope give the
            // same angle. Equal x makes the float division ±Infinity, which gives ±90 degrees. For
            // example, (0,0) to (10,10) gives 45 degrees.
            degree = (float) Math.toDegrees(Math.atan((pointList.get(i).y - tempPoint.y)
                    / (pointList.get(i).x - tempPoint.x)));
            tempPoint = pointList.get(i);
            PGUtil.clearBmp(tempBitmap);
            if (printBitmap.isRecycled()) {
                printBitmap = ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_flat),
                        size, color);
            }
            tempBitmap = ImageUtil.rotateBitmap(degree, printBitmap, false);
            Log.i("FlatPaint", "----------->size:" + size + ",color:" + color);
            Log.i("FlatPaint", "----------->tempPoint:" + tempBitmap + ",tempPoint.isRecycled:" + tempBitmap.isRecycled() + ",printBitmap:" + printBitmap + ",degree:" + degree);
            if (!tempBitmap.isRecycled()) {
                mCanvas.drawBitmap(tempBitmap, pointList.get(i).x - tempBitmap.getWidth() / 2, pointList.get(i).y - tempBitmap.getHeight() / 2, mPaint);
            }
        }
    }

    public void drawPoint(Canvas mCanvas, Paint mPaint, float x, float y) {
        PGUtil.clearBmp(tempBitmap);
        if (printBitmap.isRecycled()) {
            printBitmap = ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_flat),
                    size, color);
        }
        // A lone tap has no direction, so the stamp is drawn at a fixed 45 degrees.
        tempBitmap = ImageUtil.rotateBitmap(45f, printBitmap, false);
        if (!tempBitmap.isRecycled()) {
            mCanvas.drawBitmap(tempBitmap, x - tempBitmap.getWidth() / 2, y - tempBitmap.getHeight() / 2, mPaint);
        }
    }

    public void clearBitmap() {
        PGUtil.clearBmp(printBitmap);
        PGUtil.clearBmp(tempBitmap);
    }

}
