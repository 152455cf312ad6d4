/*
 * Static helpers that start and stop view animations: a flower praise effect with sound, frame
 * animations that stop themselves after a fixed delay, a rotation toggle, and endlessly repeating
 * arrow bounces. The crown animation keeps a static map of views whose stop task is still pending,
 * so the same view is not started twice.
 */
package com.lanberix.huabar.new_version.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.MyAnimationListener;
import com.lanberix.huabar.utils.SoundsMgr;

import java.util.HashMap;

public class AnimUtil {

    private static final int ANIM_DURATION = 6400;

    /**
     * soundsMgr may be null, and then the sound is skipped. The listener receives both views so it
     * can react when the icon animation ends.
     */
    public static void showFlowerAnim(SoundsMgr soundsMgr, View rlPraise, TextView tvFlowerAdd) {
        if (soundsMgr != null) {
            soundsMgr.play(R.raw.flower, 0);
        }
        tvFlowerAdd.setTextColor(0xffee7473);
        Animation operatingAnim = AnimationUtils.loadAnimation(UiUtil.getContext(), R.anim.rotate_scale);
        Animation flowerNumAnim = AnimationUtils.loadAnimation(UiUtil.getContext(), R.anim.rotate_scale_text);
        operatingAnim.setAnimationListener(new MyAnimationListener(rlPraise, tvFlowerAdd));
        rlPraise.setAnimation(operatingAnim);
        rlPraise.startAnimation(operatingAnim);
        tvFlowerAdd.setAnimation(flowerNumAnim);
        tvFlowerAdd.startAnimation(flowerNumAnim);
    }

    /**
     * The drawable resource must be an AnimationDrawable, or the cast throws. After 3600 ms an
     * AnimRunnable stops the frames and hides the image.
     */
    public static void startVipAnim(ImageView animImage) {
        animImage.setImageResource(R.drawable.anim_vip_star);
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getDrawable();
        animationDrawable.start();
        animImage.postDelayed(new AnimRunnable(animImage), 3600);
    }

    public static void startCrownAnim1(ImageView animImage) {
        animImage.setImageResource(R.drawable.anim_vip_crown);
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getDrawable();
        // Only a drawable that is not already running is started and given a hide task, so a
        // repeat call during playback adds no second timer.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
            animImage.postDelayed(new AnimRunnable(animImage), 4800);
        }
    }

    public static void stopVipAnim(ImageView animImage) {
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Maps each view to its pending stop task. While a view is a key, startCrownAnim ignores
     * further calls for it.
     */
    private static HashMap<ImageView, Runnable> crownMap = new HashMap<>();

    /**
     * After clearing, the same view can be started again even while an earlier stop task is still
     * posted on it.
     */
    public static void clearCrownMap() {
        if (crownMap != null) {
            crownMap.clear();
        }
    }

    public static void startCrownAnim(ImageView animImage) {
        if (crownMap == null) {
            crownMap = new HashMap<>();
        }
        if (crownMap.containsKey(animImage)) return;
        // Unlike startCrownAnim1, this uses the drawable already on the view, so that drawable
        // must be an AnimationDrawable before the call.
        final AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getDrawable();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
                // Removing the view when the 6400 ms stop runs lets a later call play the
                // animation again.
                crownMap.remove(animImage);
            }
        };
        crownMap.put(animImage, runnable);
        animationDrawable.start();
        animImage.postDelayed(runnable, ANIM_DURATION);
    }

    /**
     * Does nothing for a null or non-visible view. true starts the voice_rotate animation and
     * false clears any animation on the view.
     */
    public static void rotateAnim(View view, boolean btCenters) {
        if (view == null) return;
        if (view.getVisibility() != View.VISIBLE) return;
        if (btCenters) {
            view.startAnimation(AnimationUtils.loadAnimation(UiUtil.getContext(), R.anim.voice_rotate));
        } else {
            view.clearAnimation();
        }
    }

    public static void arrowAnimUp_3D(View view) {
        // Moves the view from its place up by 1.5 times its own height. A repeat count of -1
        // repeats forever, so the bounce runs until the animation is cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(-1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(-1);

        // true makes both parts share one interpolator, so the move and the fade from full to half
        // opacity stay in step each second.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);

        // setAnimation followed by startNow starts the set right away.
        view.setAnimation(set);
        set.startNow();
    }

    public static void arrowAnimDown_3D(View view) {
        // The reverse of arrowAnimUp_3D: it starts 1.5 view heights above the view's place and
        // moves down to it, with the same endless one-second fade.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(-1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(-1);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);

        view.setAnimation(set);
        set.startNow();
    }
}
