package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * ImageView that survives drawing a bitmap which was recycled meanwhile (e.g. evicted from a
 * cache while still shown): the failed frame is skipped instead of ending the app.
 */
public class ImageViewCatch extends ImageView {

    public ImageViewCatch(Context context) {
        super(context);
    }

    public ImageViewCatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Log.w("ImageViewCatch", "onDraw skipped: " + e.getMessage());
        }
    }
}
