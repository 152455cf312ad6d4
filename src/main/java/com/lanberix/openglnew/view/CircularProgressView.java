/*
 * Draws a progress ring with a round stroke in one of two modes, and runs the animators that move
 * it. In determinate mode, setProgress and resetAnimation start a short linear animator from the
 * shown progress to the target, and resetAnimation also starts a slow full turn of the start
 * angle. In indeterminate mode, resetAnimation chains ANIM_STEPS step sets into one AnimatorSet.
 * Each step grows and then shrinks the arc while it turns. Every animator gets an app.ui.anim
 * updater built on this view, so they all share the view's public fields. onDraw reads those same
 * fields, and attaching or detaching the view starts or stops everything.
 */
package com.lanberix.openglnew.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.ui.anim.ActualProgressAnimUpdater;
import app.ui.anim.IndeterminateRotateUpdater;
import app.ui.anim.ProgressEndListener;
import app.ui.anim.ResetOnCancelListener;
import app.ui.anim.StartAngleUpdater;
import app.ui.anim.SweepAngleUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * A round progress ring. Determinate: an arc from the top, animated to each new progress value.
 * Indeterminate: an arc that grows, shrinks and turns, restarted at each end (resetAnimation).
 * The animators are the app.ui.anim updaters, which write the fields below.
 */
public class CircularProgressView extends View {
    /**
     * The shortest arc in indeterminate mode: each step's grow starts here, and resetAnimation
     * puts the sweep back to it.
     */
    public static final float INDETERMINATE_MIN_SWEEP = 15f;
    /**
     * Number of step sets in one indeterminate cycle; the step geometry in createIndeterminateStep
     * divides a full circle and animDuration by it.
     */
    public static final int ANIM_STEPS = 3;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final List<CircularProgressViewListener> listeners = new ArrayList<>();

    /**
     * Starts true, so calling setIndeterminate(true) on a new view changes nothing and fires no
     * listener.
     */
    public boolean isIndeterminate = true;
    /**
     * Divisor of the determinate sweep in onDraw; setMaxProgress turns any value of zero or below
     * into 100.
     */
    public float maxProgress = 100f;
    /**
     * The requested value, kept in both modes; it is what getProgress returns, and resetAnimation
     * animates to it when the view is determinate.
     */
    public float currentProgress = 0f;
    /** The progress shown now; it runs towards currentProgress. */
    public float actualProgress = 0f;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 puts the start of the arc at 12
     * o'clock.
     */
    public float startAngle = -90f;
    public float indeterminateSweep = INDETERMINATE_MIN_SWEEP;
    public float indeterminateRotateOffset = 0f;
    /**
     * Stroke width in pixels, and also how far onSizeChanged insets the bounds.
     */
    public int thickness;
    public int color = 0xfff6a623;
    /**
     * Duration in milliseconds of the determinate start-angle turn, and of one whole indeterminate
     * cycle, which is split over ANIM_STEPS.
     */
    public int animDuration = 4000;
    /**
     * Duration in milliseconds of each move of the shown progress towards a new target.
     */
    public int animSyncDuration = 500;
    public ValueAnimator progressAnimator;
    public AnimatorSet indeterminateAnimator;
    public ValueAnimator startAngleRotate;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp converted to pixels and truncated; for example, a density of 1.5 gives 6 px.
        thickness = (int) (4 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(thickness);
        paint.setColor(color);
    }

    public void addListener(CircularProgressViewListener listener) {
        // Null is ignored, but duplicates are not: a listener added twice is notified twice, and
        // remove takes out one copy.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CircularProgressViewListener listener) {
        listeners.remove(listener);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public boolean isIndeterminate() {
        return isIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        // Only a real switch restarts the animation and notifies listeners.
        boolean changed = isIndeterminate != indeterminate;
        isIndeterminate = indeterminate;
        if (changed) {
            resetAnimation();
            for (CircularProgressViewListener listener : listeners) {
                listener.onModeChanged(indeterminate);
            }
        }
    }

    public float getProgress() {
        return currentProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress <= 0 ? 100f : maxProgress;
        invalidate();
    }

    /**
     * Moves the arc to the new value; listeners hear the value at once and again at the end.
     */
    public void setProgress(float progress) {
        // Stored before the mode check, so a value set while indeterminate becomes the target once
        // the view is switched to determinate.
        currentProgress = progress;
        if (!isIndeterminate) {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            // Starts from actualProgress, the value the arc has reached so far, so a new target
            // never makes the arc jump. For example, a target of 80 while 30 is shown animates
            // 30→80 over 500 ms.
            progressAnimator = ValueAnimator.ofFloat(actualProgress, progress);
            progressAnimator.setDuration(animSyncDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ActualProgressAnimUpdater(this));
            progressAnimator.addListener(new ProgressEndListener(this, progress));
            progressAnimator.start();
        }
        invalidate();
        // Listeners hear the requested value right away, in both modes.
        for (CircularProgressViewListener listener : listeners) {
            listener.onProgressUpdate(progress);
        }
    }

    public void startAnimation() {
        resetAnimation();
    }

    /**
     * Stops what runs and starts the animation of the current mode again.
     */
    public void resetAnimation() {
        // stop removes the listeners before cancelling, so the cancelled animators call back no
        // listener.
        stopAnimation();
        if (!isIndeterminate) {
            startAngle = -90f;
            // One full turn, -90 to 270, that slows down towards its end over animDuration.
            startAngleRotate = ValueAnimator.ofFloat(-90f, 270f);
            startAngleRotate.setDuration(animDuration);
            startAngleRotate.setInterpolator(new DecelerateInterpolator(2));
            startAngleRotate.addUpdateListener(new StartAngleUpdater(this));
            startAngleRotate.start();
            // The arc regrows from empty to currentProgress, with no ProgressEndListener attached.
            actualProgress = 0f;
            progressAnimator = ValueAnimator.ofFloat(actualProgress, currentProgress);
            progressAnimator.setDuration(animSyncDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ActualProgressAnimUpdater(this));
            progressAnimator.start();
        } else {
            indeterminateSweep = INDETERMINATE_MIN_SWEEP;
            indeterminateAnimator = new AnimatorSet();
            // builder only tells the first step, which is played with nothing before it, apart
            // from the later ones, which are each played after the step before. With three steps
            // of 2×666 ms each, the chain lasts about 4 s.
            AnimatorSet.Builder builder = null;
            AnimatorSet previous = null;
            for (int step = 0; step < ANIM_STEPS; step++) {
                AnimatorSet stepSet = createIndeterminateStep(step);
                if (builder == null) {
                    builder = indeterminateAnimator.play(stepSet);
                } else {
                    indeterminateAnimator.play(stepSet).after(previous);
                }
                previous = stepSet;
            }
            indeterminateAnimator.addListener(new ResetOnCancelListener(this));
            indeterminateAnimator.start();
        }
        // Sent on every reset in either mode, including the one on attach and the one after each
        // mode switch.
        for (CircularProgressViewListener listener : listeners) {
            listener.onAnimationReset();
        }
    }

    /**
     * One turn of the indeterminate arc: it grows by a large angle while turning, then its tail
     * catches up.
     */
    public final AnimatorSet createIndeterminateStep(int step) {
        // 360·2/3 + 15 = 255°, the longest arc.
        float maxSweep = 360f * (ANIM_STEPS - 1) / ANIM_STEPS + INDETERMINATE_MIN_SWEEP;
        // Each step starts where the last one ended, 240° further on: -90, 150 and 390 for steps
        // 0, 1 and 2.
        float start = -90f + step * (maxSweep - INDETERMINATE_MIN_SWEEP);
        // Integer division: 4000 / 3 / 2 = 666 ms for each half of a step.
        long half = animDuration / ANIM_STEPS / 2;

        ValueAnimator grow = ValueAnimator.ofFloat(INDETERMINATE_MIN_SWEEP, maxSweep);
        grow.setDuration(half);
        grow.setInterpolator(new DecelerateInterpolator(1));
        grow.addUpdateListener(new app.ui.anim.IndeterminateSweepUpdater(this));

        // The turn offset moves 240° per step (720/3), half of it in each half-step. For step 0
        // that is 0→120 here, and 120→240 in turn2.
        ValueAnimator turn = ValueAnimator.ofFloat(step * 720f / ANIM_STEPS, (step + 0.5f) * 720f / ANIM_STEPS);
        turn.setDuration(half);
        turn.setInterpolator(new LinearInterpolator());
        turn.addUpdateListener(new IndeterminateRotateUpdater(this));

        // Runs from start to start + 240, for example -90→150 at step 0. The updater is also given
        // maxSweep and start.
        ValueAnimator shrink = ValueAnimator.ofFloat(start, start + maxSweep - INDETERMINATE_MIN_SWEEP);
        shrink.setDuration(half);
        shrink.setInterpolator(new DecelerateInterpolator(1));
        shrink.addUpdateListener(new SweepAngleUpdater(this, maxSweep, start));

        ValueAnimator turn2 = ValueAnimator.ofFloat((step + 0.5f) * 720f / ANIM_STEPS, (step + 1) * 720f / ANIM_STEPS);
        turn2.setDuration(half);
        turn2.setInterpolator(new LinearInterpolator());
        turn2.addUpdateListener(new IndeterminateRotateUpdater(this));

        AnimatorSet set = new AnimatorSet();
        // grow and turn run together from t=0; shrink and turn2 run together after grow ends, at
        // t=half.
        set.play(grow).with(turn);
        set.play(shrink).with(turn2).after(grow);
        return set;
    }

    public void stopAnimation() {
        stop(progressAnimator);
        progressAnimator = null;
        stop(indeterminateAnimator);
        indeterminateAnimator = null;
        stop(startAngleRotate);
        startAngleRotate = null;
    }

    private static void stop(Animator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach restarts the animation of the current mode from the beginning.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring fits the largest square inside the padding, centred on the longer axis. For
        // example, w=200, h=120, no padding and a thickness of 8 give side 120 and left 40, so the
        // bounds are (44, 4, 156, 116). The half-stroke inset keeps the stroke inside the square.
        int side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2f;
        bounds.set(left + thickness / 2f, top + thickness / 2f, left + side - thickness / 2f, top + side - thickness / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isIndeterminate) {
            canvas.drawArc(bounds, startAngle + indeterminateRotateOffset, indeterminateSweep, false, paint);
        } else {
            // Progress over max, times 360: 25 of 100 gives 90°. In the layout editor the target
            // value is drawn directly.
            float sweep = (isInEditMode() ? currentProgress : actualProgress) / maxProgress * 360f;
            canvas.drawArc(bounds, startAngle, sweep, false, paint);
        }
    }
}
