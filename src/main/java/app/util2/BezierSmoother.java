/*
 * Turns touch points into evenly spaced points along cubic Bézier curves for brush strokes.
 * smoothPoints derives two control points around the middle of three inputs and has bezierPoints
 * sample the curve from the previous to the current point. The second control point is carried to
 * the next call in controlPoint until reset() restores the (-1,-1) unset marker. Output goes into
 * the static points list, which is cleared and returned on each call.
 */
package app.util2;

import android.graphics.PointF;

import app.brush.PaintBuffers;

import java.util.ArrayList;

public class BezierSmoother {
    public static BezierSmoother instance = null;
    /**
     * Shared by all instances and cleared by each bezierPoints call, so callers must consume it
     * before the next call.
     */
    public static ArrayList<PointF> points = new ArrayList<PointF>();
    public static int pointCount = 0;
    public int precision = 3;
    public PointF lastPoint = new PointF(0, 0);
    public PointF controlPoint = new PointF(-1, -1);

    public void setPrecision(int preci) {
        precision = preci;
    }

    public void reset() {
        pointCount = 0;
        resetControlPoint();
    }

    public void resetControlPoint() {
        controlPoint.x = -1;
        controlPoint.y = -1;
    }

    public static BezierSmoother getInstance() {
        if (instance == null) {
            instance = new BezierSmoother();
        }
        return instance;
    }

    /** 计算X坐标的三次贝塞尔曲线值 */
    public float cubicX(float t, float t2, float t3, float t4,
            PointF[] controlPoint) {
        // With t..t4 passed as t³, t²(1-t), t(1-t)² and (1-t)³, this is the cubic Bernstein sum
        // with the parameter reversed: 1 yields point 0 and 0 yields point 3.
        float p = controlPoint[0].x * t + controlPoint[1].x * 3 * t2
                + controlPoint[2].x * 3.0f * t3 + controlPoint[3].x * t4;
        return p;
    }

    /** 计算Y坐标的三次贝塞尔曲线值 */
    public float cubicY(float t, float t2, float t3, float t4,
            PointF[] controlPoint) {
        float p = controlPoint[0].y * t + controlPoint[1].y * 3 * t2
                + controlPoint[2].y * 3.0f * t3 + controlPoint[3].y * t4;
        return p;
    }

    public ArrayList<PointF> smoothPoints(PointF previousPoint,
            PointF currentPoint, PointF nextPoint, int radius) {
        PointF m1 = new PointF((previousPoint.x + currentPoint.x) / 2.0f,
                (previousPoint.y + currentPoint.y) / 2.0f);
        PointF m2 = new PointF((currentPoint.x + nextPoint.x) / 2.0f,
                (currentPoint.y + nextPoint.y) / 2.0f);
        PointF center = new PointF((m1.x + m2.x) / 2.0f, (m1.y + m2.y) / 2.0f);
        // Example: previous (0,0), current (10,10) and next (20,0) give m1 (5,5), m2 (15,5),
        // center (10,5) and offset (0,5), so c1 (5,10) and c2 (15,10). Pulling them to 60% of
        // their distance from current gives (7,10) and (13,10).
        float offsetX = currentPoint.x - center.x;
        float offsetY = currentPoint.y - center.y;
        PointF c1 = new PointF(m1.x + offsetX, m1.y + offsetY);
        PointF c2 = new PointF(m2.x + offsetX, m2.y + offsetY);
        c1.x = currentPoint.x + (c1.x - currentPoint.x) * 0.6f;
        c1.y = currentPoint.y + (c1.y - currentPoint.y) * 0.6f;
        c2.x = currentPoint.x + (c2.x - currentPoint.x) * 0.6f;
        c2.y = currentPoint.y + (c2.y - currentPoint.y) * 0.6f;
        // Without a carried control point both handles are c1; otherwise the previous segment's c2
        // keeps the tangent continuous at previousPoint.
        if ((controlPoint.x == -1) && (controlPoint.y == -1)) {
            bezierPoints(previousPoint, currentPoint, c1, c1, radius);
        } else {

            bezierPoints(previousPoint, currentPoint, controlPoint, c1, radius);
        }
        controlPoint.x = c2.x;
        controlPoint.y = c2.y;
        return points;
    }

    public ArrayList<PointF> bezierPoints(PointF startPoint,
            PointF endPoint, PointF controlPoint1, PointF controlPoint2,
            int radius) {
        if (radius < PaintBuffers.defaultBrushSize) {
            radius = PaintBuffers.defaultBrushSize;
        } else if (radius > PaintBuffers.defaultStrokeAlpha) {
            radius = PaintBuffers.defaultStrokeAlpha;
        }
        // Moves the first handle in place to the segment midpoint and reuses it as the second,
        // mutating the caller's object.
        if ((startPoint.x == controlPoint1.x)
                && (startPoint.y == controlPoint1.y)) {
            controlPoint1.x = (startPoint.x + endPoint.x) / 2.0f;
            controlPoint1.y = (startPoint.y + endPoint.y) / 2.0f;
            controlPoint2 = controlPoint1;
        }
        PointF[] controlPoint = { startPoint, controlPoint1, controlPoint2,
                endPoint };
        float t1;
        float t2;
        float t3;
        float t4;
        points.clear();
        // 每步移动距离
        double step = 1;
        double len = pointDistance(startPoint, endPoint);
        // 50 px at radius 10 gives len 50 and step 0.02, about 51 samples; zero distance gives
        // step 1.
        len = len / (double) radius * 10;
        if (len <= 0) {
            len = 1;
        }
        step /= len;

        // 三次曲线
        for (float t = 1f; t >= 0; t -= step) {
            t1 = (float) Math.pow(t, 3);
            t2 = (float) Math.pow(t, 2) * (1 - t);
            t3 = (float) Math.pow(1 - t, 2) * t;
            t4 = (float) Math.pow(1 - t, 3);
            float x = cubicX(t1, t2, t3, t4, controlPoint);
            float y = cubicY(t1, t2, t3, t4, controlPoint);
            PointF newPoint = new PointF(x, y);
           
            // Keeps points at least radius/precision apart, e.g. 10/3 ≈ 3.3 px; lastPoint persists
            // across calls and reset() leaves it.
            if (pointDistance(lastPoint, newPoint) >= radius * 1.0 / precision) {
                points.add(newPoint);
                lastPoint = newPoint;
            }
        }
        return points;
    }

    /*** 两点的距离 */
    public final double pointDistance(PointF p1, PointF p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;
        return Math.sqrt(x * x + y * y);
    }
}
