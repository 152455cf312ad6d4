/*
 * TextView that, after every layout, sets its left padding to 55% of its measured width and clears
 * the other paddings, so the text starts past that point. A 200 px wide view gets 110 px of left
 * padding.
 */
package com.lanberix.openglnew.grouppainting.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class VoiceDurationTextView extends TextView{

    public final float mStartRatio = 0.55f;

    /**
     * Uptime in milliseconds, captured when the instance is created.
     */
    public long time = SystemClock.uptimeMillis();

    public VoiceDurationTextView(Context context) {
        super(context);
    }

    public VoiceDurationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceDurationTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setPadding((int) (getMeasuredWidth() * mStartRatio), 0, 0, 0);
    }
}
