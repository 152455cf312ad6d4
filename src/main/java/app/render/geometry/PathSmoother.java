/*
 * Converts raw touch points into densely sampled stroke points, scaling inputs to the smoothing
 * and line methods by the GLESSurfaceView size rates. Every method fills and returns the same
 * points field itself, so a returned list changes on the next call. addSmoothSegment draws a curve
 * between the first two of three consecutive points and carries lastPoint and controlPoint forward
 * so successive segments join; smoothPoints runs it over a whole list after reset. The gap between
 * kept points comes from sampleRate, which generateBezier sets per brush type and generateLine
 * reuses.
 */
package app.render.geometry;

import android.graphics.PointF;

import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

/*
Turns input points into evenly spaced stroke points:
 -#smoothPoints / #addSmoothSegment sample cubic Bezier curves through the input points
 -#generateLine interpolates a straight segment
 -#addPoint adds a single point
Curve state (lastPoint, controlPoint) is cleared by #reset.
 */

public class PathSmoother {

    /**
     * Floor for the sampling spacing in generateBezier; being static it is shared by every
     * instance.
     */
    public static int minWidth = 1;
    /**
     * Divisor of the spacing that gives the minimum gap between kept samples; set by setSampleRate
     * and read unchanged by generateLine.
     */
    public int sampleRate = 6;
    public ArrayList<PointF> points = new ArrayList<>();
    /**
     * Last kept sample; addSmoothSegment reads (0,0) as no sample yet, and the segment then starts
     * at its own first point.
     */
    public PointF lastPoint = new PointF(0, 0);
    public int state = 0;
    /**
     * (-1,-1) marks that no previous segment left a control point.
     */
    public PointF controlPoint = new PointF(-1, -1);
    public static PathSmoother instance;

    public static PathSmoother getInstance() {
        if (instance == null) {
            instance = new PathSmoother();
        }
        return instance;
    }

    public PathSmoother() {
    }

    /**
     * The caller passes t^3, t^2(1-t), t(1-t)^2 and (1-t)^3; the factor 3 of the middle terms is
     * applied here, so t 1 yields p[0] and t 0 yields p[3].
     */
    public float computeBezierX(float t1, float t2, float t3, float t4, PointF[] p) {
        return (p[0].x * t1) + (p[1].x * 3 * t2) + (p[2].x * 3 * t3) + (p[3].x * t4);
    }

    public float computeBezierY(float t1, float t2, float t3, float t4, PointF[] p) {
        return (p[0].y * t1) + (p[1].y * 3 * t2) + (p[2].y * 3 * t3) + (p[3].y * t4);
    }

    public ArrayList<PointF> smoothPoints(ArrayList<PointF> pointList, float minDistance, int brushType, HBRectF rect) {
        reset();
        points.clear();
        // Each window of three consecutive points yields one segment, so n points give n-2
        // segments and fewer than three give an empty list.
        for (int i = 0; i < pointList.size() - 2; i++) {
            PointF p0 = pointList.get(i);
            PointF p1 = pointList.get(i + 1);
            PointF p2 = pointList.get(i + 2);
            addSmoothSegment(p0, p1, p2, minDistance, rect, false, brushType);
        }
        return points;
    }

    //samples a curve through p1 whose control points are derived from the neighbours p0 and p2
    public ArrayList<PointF>  addSmoothSegment(PointF p0, PointF p1, PointF p2, float minDistance, HBRectF rect, boolean isLastSegment,
                                               int brushType) {
        p0 = scalePoint(p0);
        p1 = scalePoint(p1);
        p2 = scalePoint(p2);
        // Controls are the neighbour midpoints shifted to pass through p1, then pulled 60% toward
        // it: p0 (0,0), p1 (10,10), p2 (20,0) give midpoints (5,5) and (15,5), shift (0,5), so l1
        // (7,10) and l2 (13,10).
        PointF c0 = new PointF((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);
        PointF c1 = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
        PointF center = new PointF((c0.x + c1.x) / 2, (c0.y + c1.y) / 2);
        float shiftX = p1.x - center.x;
        float shiftY = p1.y - center.y;
        PointF l1 = new PointF(c0.x + shiftX, c0.y + shiftY);
        PointF l2 = new PointF(c1.x + shiftX, c1.y + shiftY);
        l1.x = p1.x + (l1.x - p1.x) * 0.6f;             //sets how rounded
        l1.y = p1.y + (l1.y - p1.y) * 0.6f;
        l2.x = p1.x + (l2.x - p1.x) * 0.6f;
        l2.y = p1.y + (l2.y - p1.y) * 0.6f;

        // When continuing a stroke the curve starts at the last kept sample instead of p0, so
        // segments meet without a gap.
        if (lastPoint.x != 0 || lastPoint.y != 0) {            //if we're under motion
            p0.set(lastPoint.x, lastPoint.y);
        }

        if (controlPoint.x == -1 && controlPoint.y == -1) {        //if start of motion
            generateBezier(p0, p1, p2,
                    l1, l1, minDistance, rect, isLastSegment, brushType);
        } else {
            generateBezier(p0, p1, p2,
                    controlPoint, l1, minDistance, rect, isLastSegment, brushType);
        }
        // l2 becomes the first control of the next segment, keeping the tangent through p1
        // continuous.
        controlPoint.x = l2.x;
        controlPoint.y = l2.y;
        return points;
    }

    public void reset() {
        lastPoint = new PointF(0, 0);

        controlPoint.x = -1;
        controlPoint.y = -1;
    }

    //Bezier uses: P1 = Start anch., P2 = Endanch, C1 & C2 Control points; t runs from 1 down to 0
    public ArrayList<PointF> generateBezier(PointF p1, PointF p2, PointF p3,PointF c1, PointF c2, float minDistance, HBRectF rect,
                                            boolean isLastSegment, int brushType) {
        PointF secondControl = c1;
        float spacing;
        if (brushType == 3) {
            spacing = 4;
        } else {
            spacing = minDistance;
        }
        if (spacing < minWidth) {
            spacing = minWidth;
        }
        // A first control equal to the start point is moved in place to the midpoint of start and
        // end and also serves as the second control.
        if (p1.x == c1.x && p1.y == c1.y) {
            c1.x = (p1.x + p2.x) / 2;
            c1.y = (p1.y + p2.y) / 2;
        } else {
            secondControl = c2;
        }
        PointF[] p = {p1, c1, secondControl, p2};

        if (isLastSegment) {
            points.clear();
        }

        double d = distance(p1, p2);
        // Sample count grows with chord length: distance 20 at spacing 4 gives 50 steps of 0.02 in
        // t, and a zero distance gives a single step.
        double steps = d / (double) spacing * 10;
        double step = 1.0 / (steps <= 0 ? 1.0 : steps);

        // Must run before the loop, whose kept-gap threshold spacing/sampleRate reads it: brush
        // type 3 forces spacing 4 and sampleRate 8, so samples closer than 0.5 are dropped.
        setSampleRate(spacing, brushType);

        for (float t = 1; t >= 0; t -= step) {
            float k1 = t * t * t;
            float k2 = t * t * (1 - t);
            float k3 = (1 - t) * (1 - t) * t;
            float k4 = (1 - t) * (1 - t) * (1 - t);
            float xx = computeBezierX(k1, k2, k3, k4, p);
            float yy = computeBezierY(k1, k2, k3, k4, p);
            PointF l = new PointF(xx, yy);
            double dd = distance(lastPoint, l);
            //keep only points far enough from the previous kept one
            if ((dd >= (double) spacing * 1 / sampleRate)) {
                points.add(l);
                // The rect is seeded at the first kept sample while all zero and grown afterwards,
                // using minDistance rather than spacing as margin.
                if (rect != null) {
                    if (rect.left ==0 && rect.right ==0 && rect.top ==0 && rect.bottom ==0) {
                        rect.setRectWithMargin(l.x, l.y, l.x, l.y, minDistance);
                    } else {
                        rect.expandFromCenter(l.x, l.y, minDistance);
                    }
                }
                lastPoint = l;
            }
        }
        // For brush type 9 a segment that kept exactly one sample keeps p3, the point after the
        // segment's end, instead.
        if (brushType == 9 && points.size() == 1) {
            points.remove(0);
            points.add(p3);
        }
        return points;
    }

    public final void setSampleRate(float minDistance, int brushType) {
        if (brushType == 7) {
            if (minDistance < 35) {
                sampleRate = 16;
            } else {
                sampleRate = 20;
            }
        } else if (brushType == 9) {
            sampleRate = 12;
        } else if (brushType == 8) {
            sampleRate = 6;
        } else {
            if (minDistance < 32) {
                sampleRate = 8;
            } else {
                sampleRate = 12;
            }
        }
    }

    //add Line with interpolation
    public ArrayList<PointF> generateLine(PointF p0, PointF p1, float minDistance, HBRectF rect) {
        p0 = scalePoint(p0);
        p1 = scalePoint(p1);
        if (p0.x == p1.x && p0.y == p1.y) {
            points.clear();
            return addPoint(p0, minDistance, rect);
        } else {
            float distX = p1.x - p0.x;
            float distY = p1.y - p0.y;
            // Step count is length times sampleRate over minDistance: length 10, sampleRate 8 and
            // minDistance 4 give 20 steps, producing points from p0 up to but not including p1.
            double steps = distance(p0, p1) * this.sampleRate / minDistance;
            double stepX = (double) distX / steps;
            double stepY = (double) distY / steps;

            points.clear();
            for (int i = 0; i < steps; i++) {
                PointF l = new PointF((float) (p0.x + (i * stepX)), (float) (p0.y + (i * stepY)));
                points.add(l);
                if (rect != null) {
                    if (rect.left ==0 && rect.right ==0 && rect.top ==0 && rect.bottom ==0) {
                        rect.setRectWithMargin(l.x, l.y, l.x, l.y, minDistance);
                    } else {
                        rect.expandFromCenter(l.x, l.y, minDistance);
                    }
                }
            }
            return points;
        }
    }

    /**
     * Unlike generateLine, the point is not scaled and the rect is reset to this point alone
     * rather than grown.
     */
    public ArrayList<PointF> addPoint(PointF p, float minDistance, HBRectF rect) {
        if (rect != null) {
            rect.setRectWithMargin(p.x, p.y, p.x, p.y, minDistance);
        }
        points.add(p);
        return points;
    }

    public final PointF scalePoint(PointF point) {
        // Returns a new point, so the caller's point stays untouched when addSmoothSegment later
        // overwrites p0.
        return new PointF(point.x * GLESSurfaceView.sizeRateW, point.y * GLESSurfaceView.sizeRateH);
    }

    public final double distance(PointF p1, PointF p2) {
        float distX = p1.x - p2.x;
        float distY = p1.y - p2.y;
        return Math.sqrt(distX * distX + distY * distY);
    }
}
