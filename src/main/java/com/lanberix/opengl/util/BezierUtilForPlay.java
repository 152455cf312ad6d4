/*
 * Turns touch points into spaced stroke points along cubic Bézier curves or straight lines,
 * writing them into one shared list, bezierPoint, which each public method returns. Control points
 * for a segment come from the midpoints of three consecutive points, and the second control point
 * is kept in the field c2 for the next segment, so init, initData or initC2 must run before a new
 * stroke. beforeLastPoint holds the last kept point; a sample is kept only when it lies far enough
 * from it, a gap set by the size and pointDistance. The array methods also scale points by the
 * surface view's size rates and grow an HBRectF around the kept points.
 */
package com.lanberix.opengl.util;

import android.graphics.PointF;

import com.lanberix.opengl.path.HBRectF;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.util.ArrayList;

public class BezierUtilForPlay {

    private static final String TAG = "BezierUtil";

    private static BezierUtilForPlay mBesierUtil;

    /**
     * Upper and lower clamps for bezier_size in getBesierPoints_old and getBesierPoints1;
     * getBesierPointsArray applies only the lower one.
     */
    public static int max_bezier_size = 110;

    public static int min_bezier_size = 1;
    public static int mirrorMode = 0;

    /**
     * Minimum gap between kept points is size / pointDistance: size 24 and pointDistance 8 give 3
     * units. setPD overwrites it on each getBesierPointsArray call.
     */
    private int pointDistance = 6;

    public int getPointDistance() {
        return pointDistance;
    }

    public void setPointDistance(int pointDistance) {
        this.pointDistance = pointDistance;
    }

    private ArrayList<PointF> bezierPoint = new ArrayList<>();
    private PointF beforeLastPoint = new PointF(0, 0);

    /**
     * Its parity decides whether getBesierPoints_old computes a curve or returns an empty list.
     */
    private int count = 0;

    private BezierUtilForPlay() {

    }

    public static BezierUtilForPlay getInstance() {
        if (mBesierUtil == null)
            mBesierUtil = new BezierUtilForPlay();
        return mBesierUtil;
    }

    /**
     * Leaves bezierPoint untouched; initData also clears it.
     */
    public void init() {
        count = 0;
        initC2();
    }

    public ArrayList<PointF> getBesierPoints_old(PointF point_old, PointF point_new,
                                                 PointF costomPoint1, PointF costomPoint2,
                                                 int bezier_size) {
        if (bezier_size < min_bezier_size) {
            bezier_size = min_bezier_size;
        } else if (bezier_size > max_bezier_size) {
            bezier_size = max_bezier_size;
        }

        PointF secondPoint = costomPoint1;
        // A first control point equal to the start is moved to the midpoint of start and end and
        // used for both controls; this changes the caller's PointF.
        if (point_old.x == costomPoint1.x && point_old.y == costomPoint1.y) {
            costomPoint1.x = (point_old.x + point_new.x) / 2;
            costomPoint1.y = (point_old.y + point_new.y) / 2;
        } else {
            secondPoint = costomPoint2;
        }

        // On odd calls the list is cleared and returned empty, so only every other segment yields
        // points.
        if (count % 2 == 0) {// 50%的点进行记录, 可控制 那些点要生成贝塞尔曲线
            ++count;

            PointF[] points = {point_old, costomPoint1, secondPoint, point_new};

            // 得到有多少个控制点
            int size = points.length - 1;
            bezierPoint.clear();
            // 步长
            double distance = distance(point_old, point_new);
            // The step is bezier_size / (10 * distance): distance 100 and size 20 give scale_f 50
            // and step 0.02, about 51 samples. A zero distance gives scale_f 0, reset to 1, so
            // only t = 0 and t = 1 are tried.
            double scale_f = distance / bezier_size;
            scale_f *= 10;
            if (scale_f <= 0)
                scale_f = 1;
            double step = 1 / scale_f; // 步长，越小点越密，越大点越稀
            float t = 0;
            while (t <= 1) {
                PointF[] point_temp = new PointF[size + 1];
                // 初始化temp点
                for (int i = 0; i <= size; i++) {
                    point_temp[i] = new PointF(points[i].x, points[i].y);
                }
                // 从上面的temp点里面得到 t 步长的点。赋值给 point_temp[0].
                // 可以理解为多个点不断融合
                for (int i = 1; i <= size; i++) {
                    // De Casteljau: each pass blends neighbouring points at t, leaving the curve
                    // point in point_temp[0]; the int casts truncate at every pass.
                    for (int j = 0; j <= size - i; j++) {
                        point_temp[j].x = (int) ((1 - t) * point_temp[j].x + t * point_temp[j + 1].x);
                        point_temp[j].y = (int) ((1 - t) * point_temp[j].y + t * point_temp[j + 1].y);
                    }
                }
                double distance1 = distance(beforeLastPoint, point_temp[0]);
                double distance2 = (1.0 * bezier_size) / pointDistance;
                // A strict comparison here, where getBesierPoints1 keeps points exactly at the
                // threshold.
                if (distance1 > distance2) {
                    bezierPoint.add(point_temp[0]);
                    beforeLastPoint = point_temp[0];
                }
                t += step;
            }
        } else {
            ++count;
            bezierPoint.clear();
        }

        return bezierPoint;
    }

    private static final float SCALE = 0.6f;

    public void initData() {
        bezierPoint.clear();
        beforeLastPoint = new PointF(0, 0);
        initC2();
    }

    /**
     * 根据三个点计算控制点，并生成贝塞尔曲线点
     */
    public ArrayList<PointF> getControlPoints(PointF a, PointF b, PointF c,
                                              int bezier_size) {
        // p0 and p1 are the midpoints of ab and bc, and q0 is their midpoint; shifting both
        // midpoints by b - q0 puts the midpoint of c1 and c2 on b. With a=(0,0), b=(10,10),
        // c=(20,0): q0=(10,5), shift (0,5), c1=(5,10), c2=(15,10).
        PointF p0 = getMiddlePoint(a, b);
        PointF p1 = getMiddlePoint(b, c);
        PointF q0 = getMiddlePoint(p0, p1);
        float f0 = b.x - q0.x;
        float f1 = b.y - q0.y;

        PointF c1 = getMiddlePoint(a, b);
        PointF c2 = getMiddlePoint(b, c);

        c1.x = c1.x + f0;
        c1.y = c1.y + f1;

        c2.x = c2.x + f0;
        c2.y = c2.y + f1;

        // SCALE pulls each control point 60% of the way from b: c1=(5,10) gives c1s=(7,10), and
        // c2=(15,10) gives c2s=(13,10).
        PointF c1s = new PointF();
        c1s.x = b.x + SCALE * (c1.x - b.x);
        c1s.y = b.y + SCALE * (c1.y - b.y);

        PointF c2s = new PointF();
        c2s.x = b.x + SCALE * (c2.x - b.x);
        c2s.y = b.y + SCALE * (c2.y - b.y);

        // The -1,-1 mark means no earlier segment, so c1s serves as both controls; after that the
        // segment a to b starts with the c2s kept from the call whose b was this a.
        if (this.c2.x == -1f && this.c2.y == -1f) {
            getBesierPoints1(a, b, c1s, c1s, bezier_size);
        } else {
            getBesierPoints1(a, b, this.c2, c1s, bezier_size);
        }

        // Kept for the next call, where this b becomes its a.
        this.c2.x = c2s.x;
        this.c2.y = c2s.y;

        return bezierPoint;
    }

    /**
     * Set to -1,-1 by initC2 to mark that no segment has been drawn yet.
     */
    PointF c2 = new PointF(-1f, -1f);

    public void initC2() {
        beforeLastPoint = new PointF(0, 0);
        this.c2.x = -1f;
        this.c2.y = -1f;
    }

    /**
     * 计算每点的贝塞尔值，然后放入队列
     */
    public ArrayList<PointF> getBesierPoints1(PointF point_old, PointF point_new,
                                              PointF costomPoint1, PointF costomPoint2,
                                              int bezier_size) {

        if (bezier_size < min_bezier_size) {
            bezier_size = min_bezier_size;
        } else if (bezier_size > max_bezier_size) {
            bezier_size = max_bezier_size;
        }

        PointF secondPoint = costomPoint1;
        if (point_old.x == costomPoint1.x && point_old.y == costomPoint1.y) {
            costomPoint1.x = (point_old.x + point_new.x) / 2;
            costomPoint1.y = (point_old.y + point_new.y) / 2;
        } else {
            secondPoint = costomPoint2;
        }

        PointF[] points = {point_old, costomPoint1, secondPoint, point_new};

        // 步长
        bezierPoint.clear();
        double distance = distance(point_old, point_new);
        double scale_f = distance / bezier_size;
        scale_f *= 10;
        if (scale_f <= 0)
            scale_f = 1;
        double step = 1 / scale_f; // 步长，越小点越密，越大点越稀
        // With t in the first weight slot, t = 1 gives points[0] and t = 0 gives points[3], so
        // counting t down emits points from point_old to point_new.
        float t = 1;
        while (t >= 0) {
            float u = 1 - t;
            float ttt = (float) Math.pow(t, 3);
            float tt = (float) Math.pow(t, 2);
            float uut = (float) Math.pow(u, 2) * t;
            float uuu = (float) Math.pow(u, 3);

            float x = bezier3funcX(ttt, tt * u, uut, uuu, points);
            float y = bezier3funcY(ttt, tt * u, uut, uuu, points);

            // 曲线点
            PointF point = new PointF(x, y);

            // 与上一个点的距离达到阈值才记录
            double distance1 = distance(beforeLastPoint, point);
            // size 20 and pointDistance 6 mean a sample is kept only 3.33 or more units from the
            // last kept point, including points kept by earlier calls.
            double distance2 = (1.0 * bezier_size) / pointDistance;
            if (distance1 >= distance2) {
                bezierPoint.add(point);
                beforeLastPoint = point;
            }

            t -= step;
        }

        return bezierPoint;
    }

    private PointF tranXY(PointF p) {
        // Returns a new PointF, so later changes such as a.set in getControlPointsArray do not
        // reach the caller's points.
        PointF p1 = new PointF(p.x * GLESSurfaceView.sizeRateW, p.y * GLESSurfaceView.sizeRateH);
        return p1;
    }

    /**
     * 计算每个点的贝塞尔值，然后放入队列
     */
    public ArrayList<PointF> getControlPointsArray(ArrayList<PointF> array, float bezier_size, int
            brushId, HBRectF rect) {
        // Resets c2 and beforeLastPoint and clears the list, then appends one segment for each run
        // of three points. With n points, segments run from array[0] to array[n-2]; fewer than
        // three points leave the list empty.
        initC2();
        bezierPoint.clear();

        for (int i = 0; i < array.size() - 2; i++) {
            getControlPointsArray(array.get(i), array.get(i + 1), array.get(i + 2),
                    bezier_size, rect, false, brushId);
        }

        return bezierPoint;
    }

    /**
     * 根据三个点计算控制点，并生成贝塞尔曲线点
     */
    public ArrayList<PointF> getControlPointsArray(PointF a, PointF b, PointF c, float bezier_size,
                                                   HBRectF rect, boolean isNewBrush, int brushId) {

        // Scaling comes first, so all control points and distances below are in the surface view's
        // scale.
        a = tranXY(a);
        b = tranXY(b);
        c = tranXY(c);

        PointF p0 = getMiddlePoint(a, b);
        PointF p1 = getMiddlePoint(b, c);
        PointF q0 = getMiddlePoint(p0, p1);
        float f0 = b.x - q0.x;
        float f1 = b.y - q0.y;

        PointF c1 = getMiddlePoint(a, b);
        PointF c2 = getMiddlePoint(b, c);

        c1.x = c1.x + f0;
        c1.y = c1.y + f1;

        c2.x = c2.x + f0;
        c2.y = c2.y + f1;

        PointF c1s = new PointF();
        c1s.x = b.x + SCALE * (c1.x - b.x);
        c1s.y = b.y + SCALE * (c1.y - b.y);

        PointF c2s = new PointF();
        c2s.x = b.x + SCALE * (c2.x - b.x);
        c2s.y = b.y + SCALE * (c2.y - b.y);
        // Once a point has been kept, the segment starts at it so the new curve joins the last
        // kept sample. A beforeLastPoint of (0,0) is read as none kept yet.
        if (beforeLastPoint.x != 0 || beforeLastPoint.y != 0) {
            a.set(beforeLastPoint.x, beforeLastPoint.y);
        }

        if (this.c2.x == -1f && this.c2.y == -1f) {
            getBesierPointsArray(a, b, c, c1s, c1s, bezier_size, rect, isNewBrush, brushId);
        } else {
            getBesierPointsArray(a, b, c, this.c2, c1s, bezier_size, rect, isNewBrush, brushId);
        }

        this.c2.x = c2s.x;
        this.c2.y = c2s.y;

        return bezierPoint;
    }

    /**
     * 计算每点的贝塞尔值，放入队列，并更新绘制区域
     */
    public ArrayList<PointF> getBesierPointsArray(PointF point_old, PointF point_new, PointF
            last, PointF costomPoint1,
                                                  PointF costomPoint2, float width, HBRectF rect,
                                                  boolean isNewBrush, final int brushId) {

        float size = width;
        // Brush 3 uses a fixed size of 4 for step and spacing, while the rect still grows by
        // width.
        if (brushId == 3) {
            size = 4.0f;
        }

        if (size < min_bezier_size) {
            size = min_bezier_size;
        }

        PointF secondPoint = costomPoint1;
        if (point_old.x == costomPoint1.x && point_old.y == costomPoint1.y) {
            costomPoint1.x = (point_old.x + point_new.x) / 2;
            costomPoint1.y = (point_old.y + point_new.y) / 2;
        } else {
            secondPoint = costomPoint2;
        }

        PointF[] points = {point_old, costomPoint1, secondPoint, point_new};

        // Without isNewBrush the segment's points are appended; startSize marks where they begin.
        if (isNewBrush)
            bezierPoint.clear();
        int startSize = bezierPoint.size();
        // 步长
        double distance = distance(point_old, point_new);
        double scale_f = distance / size;
        scale_f *= 10;
        if (scale_f <= 0)
            scale_f = 1;

        double step = 1 / scale_f; // 步长，越小点越密，越大点越稀

        // Must run before the loop, since the gap at distance2 uses the pointDistance it sets.
        setPD(size, brushId);

        float t = 1;
        while (t >= 0) {
            float u = 1 - t;
            // The same weights as getBesierPoints1, computed by multiplication instead of
            // Math.pow.
            float tt = t * t;
            float uu = u * u;

            float x = bezier3funcX(tt * t, tt * u, uu * t, uu * u, points);
            float y = bezier3funcY(tt * t, tt * u, uu * t, uu * u, points);

            // 曲线点
            PointF point = new PointF(x, y);

            // 与上一个点的距离达到阈值才记录
            double distance1 = distance(beforeLastPoint, point);

            double distance2 = (size * 1.0) / pointDistance;
            if (distance1 >= distance2) {
                bezierPoint.add(point);
                if (rect != null) {
                    // An all-zero rect counts as empty and is set from the first kept point; later
                    // points only extend it.
                    if (rect.left == 0 && rect.right == 0 && rect.top == 0 && rect.bottom == 0) {
                        rect.initRectF(point.x, point.y, point.x, point.y, width);
                    } else {
                        rect.compareXY(point.x, point.y, width);
                    }
                }
                beforeLastPoint = point;
            }

            t -= step;
        }

        // For brush 9, a segment that kept exactly one point has it replaced by last, the third
        // input point, and the rect is extended to cover it.
        if (brushId == 9 && bezierPoint.size() - startSize == 1) {
            bezierPoint.remove(startSize);
            bezierPoint.add(last);
            if (rect != null) {
                rect.compareXY(last.x, last.y, width);
            }
        }

        return bezierPoint;
    }

    // 根据笔刷和宽度设置点间距
    private void setPD(float width, int brushId) {
        // Brush 7 at width 30 gets 16, a gap of 30 / 16 = 1.875; any other brush below 32 gets 8,
        // from 32 up 12.
        if (brushId == 7) {
            if (width < 35) {
                pointDistance = 16;
            } else {
                pointDistance = 20;
            }
        } else if (brushId == 9) {
            pointDistance = 12;
        } else if (brushId == 8) {
            pointDistance = 6;
        } else {
            if (width < 32) {
                pointDistance = 8;
            } else {
                pointDistance = 12;
            }
        }
    }

    /**
     * 计算每点的线性值，然后放入队列
     */
    public ArrayList<PointF> getLinePoints(PointF point_old, PointF point_new, float width, HBRectF rect) {

        point_old = tranXY(point_old);
        point_new = tranXY(point_new);

        // Equal points give a single point: the list is cleared and getOnePoint adds it.
        if (point_old.x == point_new.x && point_old.y == point_new.y) {
            bezierPoint.clear();
            return getOnePoint(point_old, width, rect);
        }

        float x = point_new.x - point_old.x;
        float y = point_new.y - point_old.y;

        double distance = distance(point_old, point_new);
        // scale_f is the sample count: distance 100, pointDistance 8 and width 20 give 40 samples
        // of 2.5 units each. Since i stops below scale_f, point_new itself is not added.
        double scale_f = distance * pointDistance / width;
        double stepX = x / scale_f;
        double stepY = y / scale_f;

        bezierPoint.clear();
        for (int i = 0; i < scale_f; i++) {
            // 曲线点坐标
            PointF point = new PointF((float) (point_old.x + stepX * i), (float) (point_old.y +
                    stepY * i));
            bezierPoint.add(point);
            if (rect != null) {
                if (rect.left == 0 && rect.right == 0 && rect.top == 0 && rect.bottom == 0) {
                    rect.initRectF(point.x, point.y, point.x, point.y, width);
                } else {
                    rect.compareXY(point.x, point.y, width);
                }
            }
        }

        return bezierPoint;
    }

    /**
     * 计算第一个点，然后放入队列
     */
    public ArrayList<PointF> getOnePoint(PointF point, float width, HBRectF rect) {

        // The rect is reset to this point whatever it held, while the point is appended without
        // clearing the list.
        if (rect != null) {
            rect.initRectF(point.x, point.y, point.x, point.y, width);
        }

        bezierPoint.add(point);
        return bezierPoint;
    }

    private PointF getMiddlePoint(PointF point1, PointF point2) {
        PointF middle = new PointF((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
        return middle;
    }

    // 曲线公式
    float bezier3funcX(float uuu, float uut, float utt, float ttt, PointF[] points) {
        // The Bernstein weights arrive without the 3 factor of the middle terms, which is applied
        // here.
        float x = points[0].x * uuu;
        x += points[1].x * 3 * uut;
        x += points[2].x * 3 * utt;
        x += points[3].x * ttt;

        return x;
    }

    float bezier3funcY(float uuu, float uut, float utt, float ttt, PointF[] points) {
        float y = points[0].y * uuu;
        y += points[1].y * 3 * uut;
        y += points[2].y * 3 * utt;
        y += points[3].y * ttt;

        return y;
    }

    // 计算2点之间的距离
    private double distance(PointF point1, PointF point2) {
        double distance = Math.sqrt(Math.abs((point1.x - point2.x)
                * (point1.x - point2.x) + (point1.y - point2.y)
                * (point1.y - point2.y)));
        return distance;
    }

}
