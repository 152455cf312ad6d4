/*
 * Keeps a small popup that follows a touch point and shows a colour. show opens the popup or moves
 * it, and update moves and recolours it, opening it first if it is closed. Both turn the point,
 * which is given relative to the anchor view, into screen coordinates through position. The colour
 * is stored in the RingView, and getColor reads it back. The window is neither focusable nor
 * touchable, so touches keep reaching the views below.
 */
package com.lanberix.openglnew.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The loupe shown while a colour is picked from the canvas: a ring in the picked colour above the
 * finger. Positions are in the anchor view's coordinates.
 */
public class PickColorPopWindow extends PopupWindow {
    public final View anchorView;
    public final RingView ringView;
    public final int size;
    /** The ring sits this far above the touch point, so the finger does not cover it. */
    public final int offsetY;

    public PickColorPopWindow(Activity activity, View anchorView) {
        super(activity);
        this.anchorView = anchorView;
        float density = activity.getResources().getDisplayMetrics().density;
        size = (int) (80 * density);
        offsetY = (int) (30 * density);
        ringView = new RingView(activity, density);
        setContentView(ringView);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        // With clipping off, the loupe can reach past the screen edges near the top or sides
        // instead of being pushed back inside.
        setClippingEnabled(false);
    }

    public void show(int x, int y, int color) {
        ringView.setColor(color);
        int[] pos = position(x, y);
        if (isShowing()) {
            // Moves the open window to the new spot at the same size without adding it again.
            update(pos[0], pos[1], size, size);
        } else {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, pos[0], pos[1]);
        }
    }

    public void update(int x, int y, int color) {
        if (!isShowing()) {
            show(x, y, color);
            return;
        }
        ringView.setColor(color);
        int[] pos = position(x, y);
        update(pos[0], pos[1], size, size);
    }

    private int[] position(int x, int y) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Centres the ring horizontally on the point and puts its bottom edge offsetY above the
        // point. At density 2 (size 160, offset 60), a touch at (100, 300) on an anchor at screen
        // (0, 200) gives (20, 280).
        return new int[]{location[0] + x - size / 2, location[1] + y - size - offsetY};
    }

    public int getColor() {
        return ringView.color;
    }

    /**
     * A ring in the picked colour with a thin grey outline.
     */
    public static class RingView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final float density;
        public int color;

        public RingView(Context context, float density) {
            super(context);
            this.density = density;
            paint.setStyle(Paint.Style.STROKE);
        }

        public void setColor(int color) {
            this.color = color;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float ringWidth = 12 * density;
            // The radius leaves half the stroke plus one dp inside the view, so the ring and its
            // outer outline fit: in a 160 px view at density 2, cx is 80, the ring is 24 px wide
            // and the radius is 80 - 12 - 2 = 66.
            float radius = Math.min(cx, cy) - ringWidth / 2 - density;
            paint.setStrokeWidth(ringWidth);
            // Forcing the alpha byte to opaque keeps a translucent or fully transparent colour
            // visible in the ring.
            paint.setColor(color | 0xff000000);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStrokeWidth(density);
            paint.setColor(0xff999999);
            // Two thin grey circles trace the outer and inner edges of the ring.
            canvas.drawCircle(cx, cy, radius + ringWidth / 2, paint);
            canvas.drawCircle(cx, cy, radius - ringWidth / 2, paint);
        }
    }
}
