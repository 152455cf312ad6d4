/*
 * The rating is drawn as a horizontal LinearLayout of ImageViews, one per star. Each star holds a
 * LayerDrawable: the empty drawable, with a ClipDrawable of the filled one on top, so a partial
 * star is clipped from the left. The star count and padding are applied when the child views are
 * created, so their setters rebuild the row through initStars. Drawable and rating changes only
 * rerun fillStars. Touches map the x position to a star and go through setRating, so clamping,
 * half rounding and the listener apply to taps as well.
 */
package com.lanberix.huabar.new_version.view.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of stars showing a rating from 0 to numStars in steps of 0.5. Unless it is set indicator-only,
 * a tap or drag sets the rating (whole stars, at least 1).
 */
public class BaseRatingBar extends LinearLayout implements SimpleRatingBar {

    /**
     * Called from setRating after the redraw, only when the rounded value differs from the stored
     * one.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public int mNumStars = 5;
    /**
     * Kept between 0 and mNumStars in steps of 0.5 by setRating. setNumStars can lower it without
     * notifying the listener.
     */
    public float mRating;
    public int mStarPadding;
    /**
     * Pixel sizes; the constructor sets them from 16 dp and 2 dp.
     */
    public int mStarSize;
    public boolean mIsIndicator;
    public Drawable mEmptyDrawable;
    public Drawable mFilledDrawable;
    /**
     * Matches the child views in order; fillStars and onTouchEvent index into it.
     */
    public List<ImageView> mStarViews = new ArrayList<>();
    public OnRatingChangeListener mOnRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default pixel sizes and drawn stars are set first, because initStars reads them to build and
     * fill the row.
     */
    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = (int) (16 * density);
        mStarPadding = (int) (2 * density);
        mEmptyDrawable = new StarDrawable(Color.parseColor("#FFDDDDDD"));
        mFilledDrawable = new StarDrawable(Color.parseColor("#FFFFC107"));
        initStars();
    }

    /**
     * Clearing both the views and the list keeps them in step; a stale list entry would be filled
     * and hit-tested without being on screen. Each star gets a square mStarSize slot, and the
     * padding shrinks its image inside that slot.
     */
    public void initStars() {
        removeAllViews();
        mStarViews.clear();
        for (int i = 0; i < mNumStars; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams params = new LayoutParams(mStarSize, mStarSize);
            star.setPadding(mStarPadding, mStarPadding, mStarPadding, mStarPadding);
            addView(star, params);
            mStarViews.add(star);
        }
        fillStars();
    }

    /**
     * Each star shows its filled part, so 3.5 gives three full stars and a half.
     */
    public void fillStars() {
        // Copies from each drawable's ConstantState give every star its own instance. A drawable
        // without a ConstantState is placed into every star as the same object.
        for (int i = 0; i < mStarViews.size(); i++) {
            // Fill is clamped to 0..1; for rating 3.5, star 0 gets 1, star 3 gets 0.5 and star 4
            // gets 0 (-0.5 clamped).
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            Drawable empty = mEmptyDrawable.getConstantState() != null
                    ? mEmptyDrawable.getConstantState().newDrawable().mutate() : mEmptyDrawable;
            Drawable filled = mFilledDrawable.getConstantState() != null
                    ? mFilledDrawable.getConstantState().newDrawable().mutate() : mFilledDrawable;
            ClipDrawable clip = new ClipDrawable(filled, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // ClipDrawable levels run from 0 to 10000, so a fill of 0.5 gives level 5000 and shows
            // the left half.
            clip.setLevel((int) (fill * 10000));
            mStarViews.get(i).setImageDrawable(new LayerDrawable(new Drawable[]{empty, clip}));
        }
    }

    @Override
    public void setNumStars(int numStars) {
        // Zero or negative counts are ignored and the row stays as it was.
        if (numStars <= 0) {
            return;
        }
        mNumStars = numStars;
        // For example, a rating of 4.5 with a new count of 3 becomes 3 before the row is rebuilt.
        if (mRating > numStars) {
            mRating = numStars;
        }
        initStars();
    }

    @Override
    public int getNumStars() {
        return mNumStars;
    }

    @Override
    public float getRating() {
        return mRating;
    }

    @Override
    public void setRating(float rating) {
        // Values outside 0..mNumStars are clamped first; with 5 stars, 7 becomes 5 and -1 becomes
        // 0.
        if (rating < 0) {
            rating = 0;
        } else if (rating > mNumStars) {
            rating = mNumStars;
        }
        // Halves are kept, anything finer is rounded to the nearest half.
        rating = Math.round(rating * 2) / 2f;
        // For example, 2.3 rounds to 2.5 and 2.2 rounds to 2.0. An unchanged value still redraws
        // the stars but does not call the listener.
        if (rating == mRating) {
            fillStars();
            return;
        }
        mRating = rating;
        fillStars();
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onRatingChange(this, mRating);
        }
    }

    @Override
    public int getStarPadding() {
        return mStarPadding;
    }

    @Override
    public void setStarPadding(int padding) {
        // A negative value becomes 0. The row is rebuilt because padding is set only when each
        // star view is created.
        mStarPadding = Math.max(0, padding);
        initStars();
    }

    @Override
    public void setEmptyDrawableRes(@DrawableRes int drawableRes) {
        // The loaded drawable goes through setEmptyDrawable, so the stars are redrawn at once.
        setEmptyDrawable(getResources().getDrawable(drawableRes));
    }

    @Override
    public void setFilledDrawableRes(@DrawableRes int drawableRes) {
        setFilledDrawable(getResources().getDrawable(drawableRes));
    }

    @Override
    public void setEmptyDrawable(Drawable drawable) {
        // A null drawable is ignored and the previous one stays.
        if (drawable != null) {
            mEmptyDrawable = drawable;
            fillStars();
        }
    }

    @Override
    public void setFilledDrawable(Drawable drawable) {
        if (drawable != null) {
            mFilledDrawable = drawable;
            fillStars();
        }
    }

    public void setIsIndicator(boolean indicator) {
        // While set, onTouchEvent returns false, so touches never change the rating.
        mIsIndicator = indicator;
    }

    public boolean isIndicator() {
        return mIsIndicator;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it is not handled here.
        if (mIsIndicator || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // x and each star's getRight() are both in this layout's coordinates. The first
                // star whose right edge lies past x is chosen, and anything beyond the last star
                // picks the last one. With 20 px stars, x = 45 passes 20 and 40 and stops at 60,
                // giving rating 3. A touch left of the first star gives 1, so touch input never
                // sets 0.
                float x = event.getX();
                int count = mStarViews.size();
                for (int i = 0; i < count; i++) {
                    ImageView star = mStarViews.get(i);
                    if (x < star.getRight() || i == count - 1) {
                        setRating(i + 1);
                        break;
                    }
                }
                // Only the finger lift counts as a click, so click listeners fire once per gesture
                // rather than on every move.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            // Other actions, such as cancel, are consumed without changing the rating.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A five-pointed star in one color, used until star images are set.
     */
    public static class StarDrawable extends Drawable {
        /**
         * The fill paint is drawn by draw() and changed by setAlpha and setColorFilter.
         */
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final int color;

        public StarDrawable(int color) {
            this.color = color;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The outer radius fits the smaller side of the bounds, and the inner notch radius is
            // 40% of it.
            float outer = Math.min(b.width(), b.height()) / 2f;
            float inner = outer * 0.4f;
            Path path = new Path();
            // Ten vertices alternate between the outer and inner radius in 36° steps, starting
            // from the top point at 90°. y is subtracted because canvas y grows downward, so i = 0
            // gives the top tip at (cx, cy - outer).
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 2 + i * Math.PI / 5;
                float r = i % 2 == 0 ? outer : inner;
                float px = cx + (float) (r * Math.cos(angle));
                float py = cy - (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The star leaves the corners of its bounds transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public ConstantState getConstantState() {
            // A new state is made on each call. Its copies are rebuilt from the color alone, so an
            // alpha or color filter set on this instance is not carried into them.
            return new ConstantState() {
                @Override
                public Drawable newDrawable() {
                    return new StarDrawable(color);
                }

                @Override
                public int getChangingConfigurations() {
                    return 0;
                }
            };
        }
    }
}
