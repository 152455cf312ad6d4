/*
 * Holds the state the brushes share: the context, the stamp bitmap and the last stroke's points.
 */
package app.paint.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;

public class BrushBase {
    public Context context;
    public Bitmap stamp;
    public ArrayList<PointF> points = new ArrayList();

    public BrushBase() {
    }
}
