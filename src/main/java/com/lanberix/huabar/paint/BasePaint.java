/*
 * Shared state for the brush classes: a context, the latest curve points and the stamp bitmap.
 */
package com.lanberix.huabar.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;

public class BasePaint {
    protected Context mContext;
    protected ArrayList<PointF> bezierPoint = new ArrayList<PointF>();
    protected Bitmap printBitmap;
}
