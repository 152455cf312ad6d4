/*
 * Turns touch points into evenly spaced sample points along smooth curves or straight lines, and
 * grows a bounds rectangle, when one is given, around every sample it keeps. Each input point is
 * first scaled by the surface's width and height rates. For each window of three points, a cubic
 * Bezier runs from the window's start to its middle point, with control points built from the
 * midpoints of the two sides. One shared instance holds the output list, the last kept sample and
 * the carried control point, so curve calls continue the previous stroke until initC2, init or the
 * list overload resets them. Every point-producing method returns that same list object, which the
 * next call clears or appends to.
 */
package com.lanberix.opengl.util;

import android.graphics.PointF;

import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

/**
 * 线条撸线工具类
 */
public class BezierUtilForPlay1 {

    private static final String TAG = "BezierUtil";
    public static int max_bezier_size = 110, min_bezier_size = 1;
    private static BezierUtilForPlay1 mBesierUtil;
    private static final float SCALE = 0.6f;
    public static int mirrorMode;
    /**
     * Output list shared by every sampling method and returned by reference, so a caller's list
     * changes on the next call.
     */
    private ArrayList<PointF> bezierPoint = new ArrayList<PointF>();
    /**
     * Divisor for the minimum gap between kept samples (size / pointDistance). setPD overwrites it
     * before each curve is sampled, and getLinePoints reads whatever value was left.
     */
    private int pointDistance = 6;
    private int count = 0;
    /**
     * Last kept sample. The next curve starts from it, and new samples must lie far enough from
     * it. (0,0) counts as none yet.
     */
    private PointF beforeLastPoint = new PointF(0, 0);
    /**
     * Outgoing control point of the previous curve, reused as the incoming control of the next so
     * the joins stay smooth; (-1,-1) means there is none.
     */
    PointF c2 = new PointF(-1, -1);

    private BezierUtilForPlay1() {
    }

    public int getPointDistance() {
        return pointDistance;
    }

    public void setPointDistance(int pointDistance) {
        this.pointDistance = pointDistance;
    }

    public static BezierUtilForPlay1 getInstance() {
        if (mBesierUtil == null) {
            mBesierUtil = new BezierUtilForPlay1();
        }
        return mBesierUtil;
    }

    public void init() {
        count = 0;
        initC2();
    }

    /**
     * Resets the join state, so the next curve starts at its own first point and uses only its own
     * control point.
     */
    public void initC2() {
        beforeLastPoint = new PointF(0, 0);
        c2.x = -1;
        c2.y = -1;
    }

    /**
     * Returns a new scaled point and leaves the caller's point unchanged.
     */
    private PointF tranXY(PointF pin) {
        PointF p = new PointF();
        p.x = pin.x * GLESSurfaceView.sizeRateW;
        p.y = pin.y * GLESSurfaceView.sizeRateH;
        return p;
    }

    /**
     * Samples a whole list from a clean state. For n points it draws the n-2 curves of each
     * sliding window of three and appends them to one list; fewer than three points give an empty
     * list.
     */
    public ArrayList<PointF> getControlPointsArray(ArrayList<PointF> pointList, float mPaintSize, int mPaintMode, HBRectF hbRectF) {
        initC2();
        bezierPoint.clear();
        for (int i = 0; i < pointList.size() - 2; ++i) {
            getControlPointsArray(pointList.get(i), pointList.get(i + 1), pointList.get(i + 2), mPaintSize,
                    hbRectF, false, mPaintMode);
        }
        return bezierPoint;
    }

    public ArrayList<PointF> getControlPointsArray(PointF firstPoint, PointF moveToPoint, PointF lastPoint,
                                                   float mPaintSize, HBRectF hbRectF, boolean isClear, int mPaintMode) {
        firstPoint = tranXY(firstPoint);
        moveToPoint = tranXY(moveToPoint);
        lastPoint = tranXY(lastPoint);
        // c1 and c3 are the midpoints of the two sides, and tempBezierPoint is the midpoint
        // between them. For example, (0,0),(10,0),(10,10) give c1=(5,0), c3=(10,5) and a middle of
        // (7.5,2.5).
        PointF c1 = new PointF((firstPoint.x + moveToPoint.x) / 2, (firstPoint.y + moveToPoint.y) / 2);
        PointF tempBezierPoint = new PointF((c1.x + (moveToPoint.x + lastPoint.x) / 2) / 2, (c1.y + (moveToPoint.y + lastPoint.y) / 2) / 2);
        PointF c3 = new PointF((moveToPoint.x + lastPoint.x) / 2, (moveToPoint.y + lastPoint.y) / 2);


        // Shifts c1 and c3 so their midpoint lands on moveToPoint, then keeps 60% of their
        // distance from it. In the example the shift (2.5,-2.5) gives (7.5,-2.5) and (12.5,2.5),
        // then (8.5,-1.5) and (11.5,1.5), a short tangent through the corner.
        float dx = moveToPoint.x - tempBezierPoint.x;
        float dy = moveToPoint.y - tempBezierPoint.y;
        PointF currentPoint1 = new PointF(c1.x + dx, c1.y + dy);
        PointF currentPoint2 = new PointF(c3.x + dx, c3.y + dy);
        currentPoint1.x = moveToPoint.x + (currentPoint1.x - moveToPoint.x) * SCALE;
        currentPoint1.y = moveToPoint.y + (currentPoint1.y - moveToPoint.y) * SCALE;
        currentPoint2.x = moveToPoint.x + (currentPoint2.x - moveToPoint.x) * SCALE;
        currentPoint2.y = moveToPoint.y + (currentPoint2.y - moveToPoint.y) * SCALE;
        // Once a sample has been kept, the curve starts there instead of at firstPoint, so
        // consecutive curves join without a gap. firstPoint is a scaled copy here, so the caller's
        // point is untouched.
        if ((beforeLastPoint.x != 0) || (beforeLastPoint.y != 0)) {
            firstPoint.set(beforeLastPoint.x, beforeLastPoint.y);

        }
        // The first curve has no carried control, so currentPoint1 serves as both controls; later
        // curves enter with the previous curve's outgoing control c2.
        if (c2.x == -1 && c2.y == -1) {
            getBesierPointsArray(firstPoint, moveToPoint, lastPoint, currentPoint1, currentPoint1, mPaintSize,
                    hbRectF, isClear, mPaintMode);
        } else {
            getBesierPointsArray(firstPoint, moveToPoint, lastPoint, c2, currentPoint1, mPaintSize, hbRectF, isClear, mPaintMode);
        }
        // Stores this window's outgoing control for the next call. It is copied into c2's fields
        // because c2 itself may have been moved inside getBesierPointsArray.
        c2.x = currentPoint2.x;
        c2.y = currentPoint2.y;

        return bezierPoint;
    }

    public ArrayList<PointF> getBesierPointsArray(PointF tempPoint, PointF moveToPoint, PointF lastPoint, PointF controlPoint,
                                                  PointF controlPoint2, float mPaintSize, HBRectF hbRectF, boolean isClear, int mPaintMode) {
        // If the start coincides with the first control, that control is moved to the start-end
        // midpoint and used for both controls; otherwise the two given controls are used.
        PointF secondControlPoint = controlPoint;
        // size used for sampling; the bounds keep the original paint size
        float bezierSize = mPaintSize;
        if (mPaintMode == 3) {
            bezierSize = 4.0f;
        }

        if (bezierSize < min_bezier_size) {
            bezierSize = min_bezier_size;
        }
        if (tempPoint.x == controlPoint.x && tempPoint.y == controlPoint.y) {
            controlPoint.x = (tempPoint.x + moveToPoint.x) / 2;
            controlPoint.y = (tempPoint.y + moveToPoint.y) / 2;
        } else {
            secondControlPoint = controlPoint2;
        }
        PointF[] tempPointArr = new PointF[]{tempPoint, controlPoint, secondControlPoint, moveToPoint};

        float t = 1.0f;
        float x = 0.0f;
        float y = 0.0f;
        if (isClear) {
            bezierPoint.clear();
        }
        // Uses ten steps per paint-size unit of chord length. A chord of 50 with size 10 gives
        // n=50, a t step of 0.02 and about 51 evaluations. A zero-length chord would give n=0, so
        // it becomes 1 and only t=1 and t=0 are tried.
        double n = (distance(tempPoint, moveToPoint) / bezierSize) * 10;
        if (n <= 0) {
            n = 1;
        }

        double detax = 1.0 / (n);
        setPD(bezierSize, mPaintMode);
        // t runs down from 1. With the weights below, t=1 yields tempPoint and t=0 yields
        // moveToPoint, so samples go from start to end.
        while (t >= 0) {
            float one_minus_t = 1 - t;
            x = bezier3funcX(t * t * t, t * t * one_minus_t, one_minus_t * one_minus_t * t, one_minus_t * one_minus_t * one_minus_t, tempPointArr);
            y = bezier3funcY(t * t * t, t * t * one_minus_t, one_minus_t * one_minus_t * t, one_minus_t * one_minus_t * one_minus_t, tempPointArr);
            t -= detax;
            PointF currentPoint = new PointF(x, y);
            double d = distance(beforeLastPoint, currentPoint);
            // A sample is kept only if it lies at least bezierSize / pointDistance from the last
            // kept one. For example, size 10 in the default mode (pointDistance 8) needs a gap of
            // 1.25, which evens out the spacing along the curve.
            if (d >= (bezierSize * 1.0 / pointDistance)) {
                bezierPoint.add(currentPoint);
                if (hbRectF != null) {
                    // An all-zero rectangle is treated as unset and is initialised at the first
                    // kept sample; after that, each sample only extends it.
                    if (hbRectF.left == 0 && hbRectF.right == 0 && hbRectF.top == 0 && hbRectF.bottom == 0) {
                        hbRectF.initRectF(currentPoint.x, currentPoint.y, currentPoint.x, currentPoint.y, mPaintSize);
                    } else {
                        hbRectF.compareXY(currentPoint.x, currentPoint.y, mPaintSize);
                    }
                }
                beforeLastPoint = currentPoint;
            }
        }
        // bezierPoint holds everything appended so far, so this applies only when the whole list
        // has one sample. That sample is swapped for the window's scaled last point.
        if (mPaintMode == 9 && bezierPoint.size() == 1) {
            bezierPoint.remove(0);
            bezierPoint.add(lastPoint);
        }
        return bezierPoint;
    }

    /**
     * Picks the spacing divisor from the paint mode and, for mode 7 and the default case, from the
     * size; a larger divisor gives denser samples.
     */
    private void setPD(float size, int mPaintMode) {
        if (mPaintMode == 7) {
            if (size < 35) {
                pointDistance = 16;
            } else {
                pointDistance = 20;
            }
        } else if (mPaintMode == 9) {
            pointDistance = 12;
        } else if (mPaintMode == 8) {
            pointDistance = 6;
        } else {
            if (size < 32) {
                pointDistance = 8;
            } else {
                pointDistance = 12;
            }
        }
    }

    /**
     * Clears the list and samples the straight segment with n = length * pointDistance / paint
     * size steps, from firstPoint inclusive to moveToPoint exclusive. Length 30, pointDistance 6
     * and size 10 give 18 points at k/18 of the way, for k=0..17. Equal endpoints give a single
     * point.
     */
    public ArrayList<PointF> getLinePoints(PointF first, PointF moveTo,
                                           float mPaintSize, HBRectF realHbRectF) {
        PointF currentPoint;
        PointF firstPoint = tranXY(first);
        PointF moveToPoint = tranXY(moveTo);
        double n;
        if (firstPoint.x == moveToPoint.x && firstPoint.y == moveToPoint.y) {
            bezierPoint.clear();
            return getOnePoint(firstPoint, mPaintSize, realHbRectF);
        } else {
            float a = moveToPoint.x - firstPoint.x;
            float b = moveToPoint.y - firstPoint.y;
            n = distance(firstPoint, moveToPoint) * pointDistance / (mPaintSize);
            double xx = a / n;
            double yy = b / n;
            bezierPoint.clear();
            for (int i = 0; i < n; ++i) {
                currentPoint = new PointF((float) (firstPoint.x + xx * i), (float) (firstPoint.y + yy * i));
                bezierPoint.add(currentPoint);
                if (realHbRectF != null) {
                    if (realHbRectF.left == 0 && realHbRectF.right == 0
                            && realHbRectF.top == 0 && realHbRectF.bottom == 0) {
                        realHbRectF.initRectF(currentPoint.x, currentPoint.y, currentPoint.x,
                                currentPoint.y, mPaintSize);

                    } else {
                        realHbRectF.compareXY(currentPoint.x, currentPoint.y, mPaintSize);
                    }
                }
            }
        }
        return bezierPoint;
    }

    /**
     * Appends without clearing, and always re-initialises the rectangle at this point rather than
     * extending it.
     */
    public ArrayList<PointF> getOnePoint(PointF point, float mPaintSize, HBRectF realHbRectF) {
        if (realHbRectF != null) {
            realHbRectF.initRectF(point.x, point.y, point.x, point.y, mPaintSize);
        }
        bezierPoint.add(point);
        return bezierPoint;
    }

    /**
     * Cubic Bezier in Bernstein form: a to d are t³, t²(1-t), t(1-t)² and (1-t)³, and the middle
     * two terms carry the factor 3.
     */
    float bezier3funcX(float a, float b, float c, float d, PointF[] pointArr) {
        return pointArr[0].x * a + pointArr[1].x * 3 * b + pointArr[2].x * 3 * c + pointArr[3].x * d;
    }

    float bezier3funcY(float a, float b, float c, float d, PointF[] pointArr) {
        return pointArr[0].y * a + pointArr[1].y * 3 * b + pointArr[2].y * 3 * c + pointArr[3].y * d;
    }

    private double distance(PointF p1, PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

}
