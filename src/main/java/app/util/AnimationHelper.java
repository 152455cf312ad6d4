/*
 * Static helpers that start, replace and stop view animations. They cover a like effect that plays
 * a sound and animates an image and a count together, endless float-and-fade loops built from a
 * translate and an alpha animation, a rotation toggle for audio views, and stopping a frame
 * animation. Each method works only on the views passed in. The one piece of shared state is the
 * static pendingRunnables map, which clearPendingRunnables empties.
 */
package app.util;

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

import java.util.HashMap;

import app.util2.FadeOutAnimationListener;
import app.util2.SoundPlayer;

/**
 * 动画效果辅助类
 */

public class AnimationHelper {
    /**
     * Static, so every caller shares it. Nothing in this class adds entries; it is only emptied by
     * clearPendingRunnables.
     */
    public static HashMap<ImageView, Runnable> pendingRunnables = new HashMap<>();

    /**
     * 点赞动画
     *
     * @param soundPlayer 点赞动画音效播放器
     * @param hitImage    点赞动画画面
     * @param hitText     点赞数
     */
    public static void startFlowerAnimation(SoundPlayer soundPlayer, View hitImage, TextView hitText) {
        // The sound plays before the null check, so it is heard even when either view is missing
        // and no animation runs.
        if (soundPlayer != null) soundPlayer.playSound(R.raw.flower, 0);
        if (hitImage == null || hitText == null) return;
        hitText.setTextColor(0xffee7473);
        Animation imageAnim = AnimationUtils.loadAnimation(UiUtils.getAppContext(), R.anim.rotate_scale);
        Animation textAnim = AnimationUtils.loadAnimation(UiUtils.getAppContext(), R.anim.rotate_scale_text);
        // Only the image animation carries the listener, and the listener is given both views, so
        // its end handling can act on the text as well.
        imageAnim.setAnimationListener(new FadeOutAnimationListener(hitImage, hitText));
        hitImage.setAnimation(imageAnim);
        hitImage.startAnimation(imageAnim);
        hitText.setAnimation(textAnim);
        hitText.startAnimation(textAnim);
    }

    /**
     * 从上方移回原位并渐隐的循环动画，会先取消控件已有的动画
     *
     * @param view 控件
     */
    public static void startFloatUpAnimation(View view) {
        // Cancelling and clearing first keeps an earlier set from running alongside the new one
        // when this is called repeatedly.
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
        }
        // Y goes from -1.5 times the view's own height to 0. For a 40 px tall view it starts 60 px
        // above its place and slides down into it.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        trans.setDuration(1000);
        // Both parts repeat forever with the same 1000 ms duration, so the move and the fade
        // restart together every second until the animation is cleared.
        trans.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // true makes both children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(trans);
        set.addAnimation(alphaAnimation);
        view.setAnimation(set);
        set.startNow();
    }

    /**
     * 从原位向上移动并渐隐的循环动画
     *
     * @param view 控件
     */
    public static void startFloatDownAnimation(View view) {
        // Y goes from 0 to -1.5 heights, so the view moves upward from its place. Unlike
        // startFloatUpAnimation, this method does not cancel an existing animation first.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.5f);
        trans.setDuration(1000);
        trans.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(trans);
        set.addAnimation(alphaAnimation);
        view.setAnimation(set);
        set.startNow();
    }

    /**
     * 停止帧动画
     *
     * @param view 控件
     */
    public static void stopFrameAnimation(ImageView view) {
        AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
        if (anim != null)
            anim.stop();
    }

    /**
     * 清空保存的图片任务
     */
    public static void clearPendingRunnables() {
        if (pendingRunnables != null) pendingRunnables.clear();
    }

    /**
     * 音频是否在旋转
     *
     * @param view   控件
     * @param isPlay true--播放;false---未播放
     */
    public static void setVoiceRotating(View view, boolean isPlay) {
        // A view that is not VISIBLE is left as it is, so neither a start nor a clear reaches it.
        if (view == null || view.getVisibility() != View.VISIBLE)
            return;
        if (isPlay) {
            Animation anim = AnimationUtils.loadAnimation(UiUtils.getAppContext(), R.anim.voice_rotate);
            view.startAnimation(anim);
        } else
            view.clearAnimation();
    }

    /**
     * Same behaviour as setVoiceRotating.
     */
    public static void setMusicAnimation(View view, boolean isPlay) {
        setVoiceRotating(view, isPlay);
    }
}
