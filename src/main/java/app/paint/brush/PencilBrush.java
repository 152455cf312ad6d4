/*
 * Draws pencil strokes by stamping a small bitmap at each point of a smoothed curve, changing the
 * paint's alpha from point to point. The alpha field carries over between calls. setStrength
 * resets it to a ceiling derived from the strength, drawStrokeWithAlpha raises it step by step
 * towards a caller's target, and drawStroke lets it fade step by step to zero. The stamp is sized
 * and points come from the shared BezierSmoother as in the blur brush, but with a precision of 4.
 */
package app.paint.brush;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.brush.PaintBuffers;
import app.util2.AppHelper;
import app.util2.BezierSmoother;
import app.util2.BitmapUtil;

import com.lanberix.huabar.R;

import java.util.ArrayList;

public class PencilBrush extends BrushBase {
    /**
     * Current stamp alpha; it persists across strokes and changes by fadeStep at each drawn point.
     */
    public int alpha = 10;
    public int maxAlpha = 10;
    public int fadeStep = 3;

    public PencilBrush(Context con) {
        context = con;
        stamp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.point_pencil);
    }

    /**
     * Maps strength to the ceiling and step by integer division: strength 100 gives maxAlpha 6 and
     * fadeStep 3, and strength 0 gives 1 and 1.
     */
    public void setStrength(int strength) {
        maxAlpha = strength / 20 + 1;
        alpha = maxAlpha;
        fadeStep = strength / 50 + 1;
    }

    /** The colour of the current pencil stroke, as the board chose it. */
    public int color = 0xff000000;

    /**
     * Sizes the stamp to the brush size (at least 1 px) and keeps the colour.
     */
    public void setPencilParams(int size, int color) {
        int side = size < 1 ? 1 : size;
        resize(side, side);
        this.color = color;
    }

    public void resize(int width, int height) {
        resizeStamp(width, height, 1.0f);
    }

    public void resizeStamp(int width, int height, float ratio) {
        // the ratio is never below 1
        if (ratio < 1.0f) {
            ratio = 1.0f;
        }
        PaintBuffers.defaultBrushSize = 1;
        // With a ratio of 1 the shared default stroke alpha becomes 15.
        PaintBuffers.defaultStrokeAlpha = (int) (ratio * 15);
        if (stamp != null) stamp.recycle();
        stamp = BitmapUtil.createThumbnail(context.getResources().getDrawable(
                R.drawable.point_pencil), width, height);
    }

    public ArrayList<PointF> drawStrokeWithAlpha(Canvas canvas, Paint paint, PointF lt, PointF ctrl, PointF rb, int a) {

        // Clearing empties the list handed back by the previous call, since points still refers to
        // it.
        if (!AppHelper.isListEmpty(points)) {
            points.clear();
        }
        BezierSmoother.getInstance().setPrecision(4);

        points = BezierSmoother.getInstance()
                .smoothPoints(lt, ctrl, rb, (int) paint.getStrokeWidth());

        drawPointsWithAlpha(canvas, paint, points, a);

        return points;
    }

    public ArrayList<PointF> drawStroke(Canvas canvas, Paint paint, PointF lt,
                                        PointF ctrl, PointF rb) {

        if (!AppHelper.isListEmpty(points)) {
            points.clear();
        }
        BezierSmoother.getInstance().setPrecision(4);

        points = BezierSmoother.getInstance()
                .smoothPoints(lt, ctrl, rb, (int) paint.getStrokeWidth());

        drawPointsFading(canvas, paint, points);

        return points;
    }

    public void drawPointsWithAlpha(Canvas canvas, Paint paint,
                                    ArrayList<PointF> mPoints, int a) {

        // Starting from a carried-over alpha of 6 with fadeStep 3 and target 20, successive points
        // get 9, 12, 15, 18 and then 20; an alpha already above the target drops straight to it.
        for (int i = 0; i < mPoints.size(); i++) {
            // raise the alpha towards the target by one step per point
            if (alpha < a - fadeStep) {
                alpha += fadeStep;
            } else {
                alpha = a;
            }
            paint.setAlpha(alpha);

            // A stamp that cannot be drawn ends the loop, after the paint alpha has already been
            // updated for that point.
            if (!AppHelper.isBitmapUsable(stamp))
                break;
            if (mPoints != null && mPoints.get(i) != null) {
                canvas.drawBitmap(stamp, mPoints.get(i).x - stamp.getWidth()
                        / 2, mPoints.get(i).y - stamp.getHeight() / 2, paint);
            }
        }
    }

    public void drawPointsFading(Canvas canvas, Paint paint,
                                 ArrayList<PointF> mPoints) {
        for (int i = 0; i < mPoints.size(); i++) {
            // Each point lowers the alpha by fadeStep, clamped at 0: from 6 with step 3 the points
            // get 3, 0, 0 and so on, so a long stroke turns transparent until setStrength or
            // drawStrokeWithAlpha raises alpha again.
            if (alpha > 0) {
                alpha -= fadeStep;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            paint.setAlpha(alpha);

            if (!AppHelper.isBitmapUsable(stamp))
                break;
            canvas.drawBitmap(stamp, mPoints.get(i).x - stamp.getWidth()
                    / 2, mPoints.get(i).y - stamp.getHeight() / 2, paint);
        }
    }

    public void drawPoint(Canvas canvas, Paint paint, float x, float y) {
        if (AppHelper.isBitmapUsable(stamp)) {
            canvas.drawBitmap(stamp, x - stamp.getWidth() / 2, y - stamp.getHeight() / 2, paint);
        }
    }

    public void recycle() {
        AppHelper.recycleBitmap(stamp);
    }
}
