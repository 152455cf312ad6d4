/*
 * Draws blurred strokes by stamping a bitmap, decoded from a drawable at construction, at each
 * point of a smoothed curve. setBlurParams or resize rebuilds the stamp at the requested size and
 * writes default stroke values into PaintBuffers. drawStroke then asks the shared BezierSmoother
 * for points between the three given points and stamps each one, centred, on the canvas.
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

public class BlurBrush extends BrushBase {

    public BlurBrush(Context con) {
        context = con;
        stamp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.point_blur);
    }

    /** The colour of the current blur stroke, as the board chose it. */
    public int color = 0xff000000;

    /**
     * Sizes the stamp to the brush size (at least 1 px) and keeps the colour.
     */
    public void setBlurParams(int size, int color) {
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
        // Writes shared defaults that other code reads: a ratio of 1 gives a default stroke alpha
        // of 110, and a ratio of 0.5 is first raised to 1, so it also gives 110.
        PaintBuffers.defaultBrushSize = 1;
        PaintBuffers.defaultStrokeAlpha = (int) (ratio * 110);
        if (stamp != null) stamp.recycle();
        stamp = BitmapUtil.createThumbnail(context.getResources().getDrawable(
                R.drawable.point_blur), width, height);
    }


    public ArrayList<PointF> drawStroke(Canvas canvas, Paint paint, PointF lt,
                                        PointF ctrl, PointF rb) {
        // Clearing empties the list returned by the previous call, because that list is the one
        // still held in points, so a caller must not keep a returned list across strokes.
        if (!AppHelper.isListEmpty(points)) {
            points.clear();
        }
        // Precision is set on every call because the smoother is one shared instance, and the
        // pencil brush sets it to 4.
        BezierSmoother.getInstance().setPrecision(3);

        points = BezierSmoother.getInstance()
                .smoothPoints(lt, ctrl, rb, (int) paint.getStrokeWidth());

        drawPoints(canvas, paint, points);

        return points;
    }

    public void drawPoints(Canvas canvas, Paint paint, ArrayList<PointF> points) {
        if (AppHelper.isListEmpty(points)) return;

        for (int i = 0; i < points.size(); i++) {
            if (!AppHelper.isBitmapUsable(stamp))
                break;

            // Centres the stamp on the point; the halving is integer, so a 5 px wide stamp is
            // shifted by 2, and the first unusable stamp ends the whole stroke.
            canvas.drawBitmap(stamp, points.get(i).x - stamp.getWidth()
                    / 2, points.get(i).y - stamp.getHeight() / 2, paint);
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
