/*
 * Turns sequences of touch points into densely spaced, screen-scaled points along piecewise cubic
 * Bézier curves or straight lines. The points are collected in one shared list that every public
 * method returns. smoothList feeds each run of three points to smoothCurve, which builds control
 * points around the middle point and hands the segment to bezierCurve. lastPoint and controlPoint
 * carry the previous segment's end and outgoing control point into the next call, so segments join
 * smoothly. Spacing depends on the stroke width and a density chosen by brush type, and an
 * optional HBRectF grows to cover each kept point.
 */
package com.lanberix.opengl.mesh;

import android.graphics.PointF;

import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class BezierSmoother {
    /**
     * Points per stroke width, used as the spacing divisor; setSampleDensity changes it, and
     * interpolateLine reads whatever value the last curve left.
     */
    private int sampleDensity = 6;
    private ArrayList<PointF> points;
    private PointF lastPoint;
    private int strokeIndex;
    private static BezierSmoother instance = null;
    public static int minWidth = 1, maxWidth = 110;
    public static int modeDefault = 0;

    public static BezierSmoother getInstance() {
        if (instance == null) {
            instance = new BezierSmoother();
        }
        return instance;
    }

    /**
     * (0,0) for lastPoint and (-1,-1) for controlPoint mean "no previous segment", so the next
     * curve starts from its own first point and control.
     */
    public void reset() {
        lastPoint = new PointF(0, 0);
        controlPoint.x = -1;
        controlPoint.y = -1;
    }

    private BezierSmoother() {
        points = new ArrayList<PointF>();
        lastPoint = new PointF(0, 0);
        strokeIndex = 0;
    }

    private PointF scalePoint(PointF p) {
        return new PointF(p.x * GLESSurfaceView.sizeRateW, p.y * GLESSurfaceView.sizeRateH);
    }

    public ArrayList<PointF> smoothList(ArrayList<PointF> points, float stokeWidth, int bshType, HBRectF bounds) {
        reset();
        this.points.clear();
        // Each point triple yields one segment ending at its middle point, so n points give n-2
        // segments, and fewer than three points leave the list empty.
        for (int i = 0; i < points.size() - 2; i++) {
            PointF p1 = points.get(i);
            PointF p2 = points.get(i + 1);
            PointF p3 = points.get(i + 2);
            smoothCurve(p1, p2, p3, stokeWidth, bounds, false, bshType);
        }
        return this.points;
    }

    PointF controlPoint = new PointF(-1, -1);

    public ArrayList<PointF> smoothCurve(PointF p1, PointF p2, PointF p3, float strokeWidth, HBRectF bounds, boolean clear, int bshType) {
        PointF p1_c, p2_c, p3_c, c1, c2;

        p1_c = scalePoint(p1);
        p2_c = scalePoint(p2);
        p3_c = scalePoint(p3);

        float c1x = (p1_c.x + p2_c.x) / 2;
        float c1y = (p1_c.y + p2_c.y) / 2;

        PointF c1_c = new PointF(c1x, c1y);

        float c2x = (p2_c.x + p3_c.x) / 2;
        float c2y = (p2_c.y + p3_c.y) / 2;
        PointF c2_c = new PointF(c2x, c2y);

        // Both midpoints are shifted by p2 minus their midpoint, so the line through them passes
        // through p2. For example, p1 (0,0), p2 (10,10), p3 (20,0) at scale 1 give midpoints (5,5)
        // and (15,5) and a shift of (0,5). That makes c1 (5,10) and c2 (15,10), which the 0.6 pull
        // turns into (7,10) and (13,10).
        float centerX = (c1_c.x + c2_c.x) / 2;
        float centerY = (c1_c.y + c2_c.y) / 2;
        PointF center = new PointF(centerX, centerY);

        float moveX = p2_c.x - center.x;
        float moveY = p2_c.y - center.y;

        c1x = c1_c.x + moveX;
        c1y = c1_c.y + moveY;

        c1 = new PointF(c1x, c1y);

        c2x = c2_c.x + moveX;
        c2y = c2_c.y + moveY;

        c2 = new PointF(c2x, c2y);

        // pull both control points towards the middle point
        c1.x = p2_c.x + (c1.x - p2_c.x) * 0.6f;
        c1.y = p2_c.y + (c1.y - p2_c.y) * 0.6f;
        c2.x = p2_c.x + (c2.x - p2_c.x) * 0.6f;
        c2.y = p2_c.y + (c2.y - p2_c.y) * 0.6f;
        PointF start_c;
        // A previous output point becomes this segment's start, so curves continue without gaps;
        // p1_c is a fresh copy, so the caller's point is untouched. A real output point at exactly
        // (0,0) is read as no previous point.
        if (lastPoint.x != 0 || lastPoint.y != 0) {
            start_c = p1_c;
            start_c.set(lastPoint.x, lastPoint.y);
        } else {
            start_c = p1_c;
        }
        PointF leftControlPoint_c;
        PointF rightControlPoint_c = c1;
        if (controlPoint.x == -1 && controlPoint.y == -1) {
            leftControlPoint_c = c1;
            bezierCurve(start_c, p2_c, leftControlPoint_c, rightControlPoint_c, strokeWidth, bounds, clear, bshType);
        } else {
            // Later segments leave along the previous segment's c2, keeping the direction
            // continuous at the join.
            leftControlPoint_c = controlPoint;
            bezierCurve(start_c, p2_c, leftControlPoint_c, rightControlPoint_c, strokeWidth, bounds, clear, bshType);
        }
        controlPoint.x = c2.x;
        controlPoint.y = c2.y;
        return points;

    }


    public ArrayList<PointF> bezierCurve(PointF fromPoint, PointF endPoint, PointF leftControlPoint, PointF rightControlPoint, float strokeWidth,
                                         HBRectF bounds, boolean clear, int bshType) {
        float width;
        if (bshType == 3) {
            width = 4.0f;
        } else {
            width = strokeWidth;
        }


        width = width < minWidth ? minWidth : width;
        PointF[] bezierControlPop = new PointF[4];
        bezierControlPop[0] = fromPoint;
        bezierControlPop[1] = leftControlPoint;
        bezierControlPop[2] = rightControlPoint;
        bezierControlPop[3] = endPoint;
        // When the start and the left control coincide, both controls become the chord midpoint;
        // this changes the passed-in object, which may be controlPoint or c1.
        if (fromPoint.x == leftControlPoint.x && fromPoint.y == leftControlPoint.y) {
            leftControlPoint.x = (fromPoint.x + endPoint.x) / 2;
            leftControlPoint.y = (fromPoint.y + endPoint.y) / 2;
            rightControlPoint = leftControlPoint;
            bezierControlPop[2] = rightControlPoint;
        }
        if (clear) {
            this.points.clear();
        }

        final double SWSF = 10.0;
        // The parameter step is width/(10*distance): distance 100 with width 10 gives 0.01, about
        // 101 samples. A zero-length segment makes the step infinite, so only t=1 is sampled.
        double StepLen = 1.0 / (distance(fromPoint, endPoint) / width * SWSF);

        // Must run before the loop, which reads sampleDensity for its spacing threshold.
        setSampleDensity(width, bshType);

        // With these weights t=1 gives fromPoint and t=0 gives endPoint, so samples are produced
        // from start to end.
        for (float t = 1; t >= 0; t = (float) (t - StepLen)) {
            float t2 = 1 - t;
            float tt = t * t;
            float ttt = t * tt;

            float t22 = t2 * t2;
            float tt2 = t22 * t;
            float tt22 = t22 * t2;

            float x = bezierX(ttt, tt * t2, tt2, tt22, bezierControlPop);
            float y = bezierY(ttt, tt * t2, tt2, tt22, bezierControlPop);
            PointF newPoint = new PointF(x, y);

            // A sample is kept only if it lies at least width/sampleDensity from the last kept
            // point, e.g. 1.25 px for width 10 at density 8. lastPoint persists across calls, so
            // the spacing also holds at segment joins.
            if (distance(lastPoint, newPoint) >= (width * 1.0 / (sampleDensity))) {
                points.add(newPoint);
                if (bounds != null) {
                    // All-zero bounds count as not yet set; bounds use the unclamped strokeWidth,
                    // not width.
                    if (bounds.left == 0 && bounds.right == 0 && bounds.top == 0 && bounds.bottom == 0)
                        bounds.initBounds(newPoint.x, newPoint.y, newPoint.x, newPoint.y, strokeWidth);
                    else
                        bounds.expandBounds(newPoint.x, newPoint.y, strokeWidth);
                }
                lastPoint = newPoint;
            }
        }
        return points;
    }

    private void setSampleDensity(float strokeWidth, int bshType) {

        if (bshType == 7) {
            if (strokeWidth < 35) {
                sampleDensity = 16;
            } else {
                sampleDensity = 20;
            }
        } else if (bshType == 9) {
            sampleDensity = 12;
        } else if (bshType == 8) {
            sampleDensity = 6;
        } else if (strokeWidth < 32) {
            sampleDensity = 8;
        } else {
            sampleDensity = 12;
        }
    }

    public ArrayList<PointF> interpolateLine(PointF start, PointF end, float strokeWidth, HBRectF bounds) {
        PointF newstart, newend;
        newstart = scalePoint(start);
        newend = scalePoint(end);
        if ((newstart.x == newend.x) && (newstart.y == newend.y)) {
            points.clear();
                this.addPoint(newstart, strokeWidth, bounds);
        } else {
            float xDiff = newend.x - newstart.x;
            float yDiff = newend.y - newstart.y;

            // Points are spaced strokeWidth/sampleDensity apart. For example, length 40 at density
            // 8 and width 4 gives 80 steps of 0.5 px at i=0..79, so the end point itself is not
            // added. lastPoint is not updated here.
            double steps = distance(newstart, newend) * sampleDensity / strokeWidth;
            double step_x = xDiff / steps;
            double step_y = yDiff / steps;
            points.clear();
            for (int i = 0; i < steps; i++) {
                PointF addPoint = new PointF((float) (newstart.x + i * step_x), (float) (newstart.y + i * step_y));
                points.add(addPoint);
                if (bounds != null) {
                    if (bounds.left == 0 && bounds.right == 0 && bounds.top == 0 && bounds.bottom == 0)
                        bounds.initBounds(addPoint.x, addPoint.y, addPoint.x, addPoint.y, strokeWidth);
                    else
                        bounds.expandBounds(addPoint.x, addPoint.y, strokeWidth);
                }
            }
        }
        return points;
    }

    public ArrayList<PointF> addPoint(PointF point, float strokeWidth, HBRectF bounds) {
        if (bounds != null) {
            // Always resets bounds to this single point rather than expanding them.
            bounds.initBounds(point.x, point.y, point.x, point.y, strokeWidth);
        }
        points.add(point);
        return points;
    }

    float bezierX(float f1, float f2, float f3, float f4, PointF p[]) {
        // Cubic Bernstein sum; the caller passes t³, t²(1−t), t(1−t)² and (1−t)³, and the 3s
        // supply the binomial factors of the middle terms.
        return p[0].x * f1 + 3 * p[1].x * f2 + 3 * p[2].x * f3 + p[3].x * f4;
    }

    float bezierY(float f1, float f2, float f3, float f4, PointF p[]) {
        return p[0].y * f1 + 3 * p[1].y * f2 + 3 * p[2].y * f3 + p[3].y *f4;
    }

    private double distance(PointF p1, PointF p2) {
        float xDiff = p1.x - p2.x;
        float yDiff = p1.y - p2.y;

        return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }
}
