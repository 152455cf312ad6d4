/*
 * Builds and runs animations that shrink a source view onto a target view (fly-out) and bring it
 * back to its own place and size (fly-in). Each source view gets one cached AnimatorPair, filled
 * in when startFlyIn or startFlyOut first needs it. Positions and sizes are measured only when an
 * animator is built, so later layout changes have no effect until cancelAll clears the cache.
 * cancelAnimation stops running animators but keeps them for reuse, while cancelAll cancels,
 * discards and forgets all of them.
 */
package app.ui.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.util.AppUtils;
import app.util.UiUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p/>
 * 可以控制视图的飞入和飞出动画的视图效果生成类
 */

public class ViewFlyAnimator {

    public LinkedHashMap<View, AnimatorPair> animatorPairs;

    public static ViewFlyAnimator create(){
        return new ViewFlyAnimator();
    }

    public ViewFlyAnimator() {
        this.animatorPairs = new LinkedHashMap<>(2);
    }

    /**
     * 停止指定视图上面正在执行的飞入和飞出动画
     * <p>
     * 这里值得注意的是，有可能这个动画早就已经执行完了
     * 可以通过调用isFlyInRunning()来确定动画的状态
     *
     * @param view 想要停止动画的视图
     */
    public void cancelAnimation(View view) {

        // 检查实例和参数
        if (view == null) return;

        // 查找是否存在
        AnimatorPair pair = animatorPairs.get(view);
        if (pair == null) return;

        if (pair.showAnimator != null && pair.showAnimator.isRunning()) {
            pair.showAnimator.cancel();
        }
        if (pair.hideAnimator != null && pair.hideAnimator.isRunning()) {
            pair.hideAnimator.cancel();
        }
    }

    /**
     * 查询指定View上面的飞入动画是否正在执行
     *
     * @param view 想查询的View视图
     * @return 它上面的飞入动画是否正在执行
     */
    public boolean isFlyInRunning(View view) {

        // 检查实例和参数
        if (view == null) return false;

        // 查询是否存在
        AnimatorPair pair = animatorPairs.get(view);
        if (pair == null) return false;

        return pair.showAnimator != null && pair.showAnimator.isRunning();
    }

    /**
     * 开始向指定的视图添加飞入的动画
     * 动画只创建一次，之后每次调用都会重新启动它
     *
     * @param source 源视图
     * @param target 目标视图
     */
    public void startFlyIn(View source, View target) {

        // 检查实例和参数
        if (source == null || target == null) return;

        // 复用已创建的动画
        AnimatorPair pair = animatorPairs.get(source);
        if (null == pair) {
            pair = new AnimatorPair();
            animatorPairs.put(source, pair);
        }

        // The animator is built once, using the geometry measured now, and reused on every later
        // call even if either view has moved.
        if (null == pair.showAnimator) {
            pair.showAnimator = createFlyInAnimator(source, target);
        }

        // 启动动画
        source.setVisibility(View.VISIBLE);
        pair.showAnimator.start();
    }

    public boolean isFlyOutRunning(View view) {

        // 检查实例和参数
        if (view == null) return false;

        // 查询是否存在
        AnimatorPair pair = animatorPairs.get(view);
        if (pair == null) return false;

        return pair.hideAnimator != null && pair.hideAnimator.isRunning();
    }

    /**
     * 开始向指定的视图添加飞出的动画
     *
     * @param source 源视图
     * @param target 目标视图
     */
    public void startFlyOut(View source, View target) {

        // 检查实例和参数
        if (source == null || target == null) return;

        // 复用已创建的动画
        AnimatorPair pair = animatorPairs.get(source);
        if (null == pair) {
            pair = new AnimatorPair();
            animatorPairs.put(source, pair);
        }

        if (null == pair.hideAnimator) {
            pair.hideAnimator = createFlyOutAnimator(source, target);
        }

        // 启动动画
        pair.hideAnimator.start();
    }

    public final AnimatorSet createFlyInAnimator(View source, View target) {

        /**
         * 飞入的动画
         * 从目标视图的位置移动和缩放回源视图原来的位置和大小
         */

        int[] tarLoc = new int[2];
        target.getLocationInWindow(tarLoc);

        // toSize is the target width minus 5 dp. Example: a target width of 110 px with 5 dp = 10
        // px gives toSize 100, so a 200 x 400 source scales to 0.5 by 0.25.
        float toSize = target.getWidth() - UiUtils.dpToPx(5);
        float tarLeft = tarLoc[0];
        // The vertical centre is taken as the target's top in the window plus half of its width.
        float tarCenterY = tarLoc[1] + target.getWidth() / 2f;
        float sourceScaleXTo = toSize / source.getWidth();
        // The source must already be laid out; a width or height of 0 makes these float divisions
        // infinite.
        float sourceScaleYTo = toSize / source.getHeight();

        ObjectAnimator resetX = ObjectAnimator.ofFloat(source, "scaleX", 1f, sourceScaleXTo);

        ObjectAnimator resetY = ObjectAnimator.ofFloat(source, "scaleY", 1f, sourceScaleYTo);

        // Starts with the source's centre on the target's centre and ends at 0, the source's own
        // place. With source top 300, height 400 and target top 40 (centre 95), the start value is
        // -(300 + 200 - 95) = -405.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(source, "translationY",
                -(source.getTop() + source.getHeight() / 2f - tarCenterY), 0f);

        // The start value is the target's horizontal centre minus half the source width: a target
        // at x 50 with width 110 and a 200-wide source give 105 - 100 = 5.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(source, "translationX",
                (tarLeft + target.getWidth() / 2f) - source.getWidth() / 2f, 0f);

        ObjectAnimator flyInScaleX = ObjectAnimator.ofFloat(source, "scaleX", sourceScaleXTo, 1f);

        ObjectAnimator flyInScaleY = ObjectAnimator.ofFloat(source, "scaleY", sourceScaleYTo, 1f);

        translateY.setDuration(400L);
        translateX.setDuration(400L);
        flyInScaleX.setDuration(200L);
        flyInScaleY.setDuration(200L);
        // The zero-length resets snap the source to target size before the flight begins.
        resetX.setDuration(0L);
        resetY.setDuration(0L);

        AnimatorSet set = new AnimatorSet();
        // Runs both resets first, then both translations together for 400 ms while the view is
        // still small, then the two 200 ms scale-ups back to full size.
        set.play(translateX)
                .with(translateY)
                .before(flyInScaleX)
                .before(flyInScaleY)
                .after(resetX)
                .after(resetY);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        return set;
    }

    public final AnimatorSet createFlyOutAnimator(View source, View target) {

        /**
         * 向指定目标的飞出的动画
         * 从此图片移动和缩放到指定目标
         */

        int[] tarLoc = new int[2];
        target.getLocationInWindow(tarLoc);

        float toSize = target.getWidth() - UiUtils.dpToPx(5);
        float tarLeft = tarLoc[0];
        float tarCenterY = tarLoc[1] + target.getWidth() / 2f;
        float sourceScaleXTo = toSize / source.getWidth();
        float sourceScaleYTo = toSize / source.getHeight();

        // Mirrors the fly-in: the translation runs from 0 to the target centre, using the same
        // formulas as the fly-in start values.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(source, "translationY",
                0f, -(source.getTop() + source.getHeight() / 2f - tarCenterY));

        ObjectAnimator translateX = ObjectAnimator.ofFloat(source, "translationX",
                0f, (tarLeft + target.getWidth() / 2f) - source.getWidth() / 2f);

        ObjectAnimator flyInScaleX = ObjectAnimator.ofFloat(source, "scaleX", 1f, sourceScaleXTo);

        ObjectAnimator flyInScaleY = ObjectAnimator.ofFloat(source, "scaleY", 1f, sourceScaleYTo);


        translateY.setDuration(400L);
        translateX.setDuration(400L);
        flyInScaleX.setDuration(200L);
        flyInScaleY.setDuration(200L);

        AnimatorSet set = new AnimatorSet();
        // Here the 200 ms scale-downs run first and both translations follow together, so the view
        // shrinks in place before flying to the target.
        set.play(translateY)
                .with(translateX)
                .after(flyInScaleX)
                .after(flyInScaleY);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener hides the source when this set ends or is cancelled.
        set.addListener(new HideAnimListener(this, source));

        return set;
    }

    public void cancelAll() {

        if (AppUtils.isMapEmpty(animatorPairs)) {
            return;
        }
        Iterator<Map.Entry<View, AnimatorPair>> it = animatorPairs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, AnimatorPair> en = it.next();
            if (en == null) continue;
            AnimatorPair pair = en.getValue();
            if (pair == null) continue;
            if (pair.showAnimator != null) {
                pair.showAnimator.cancel();
                pair.showAnimator = null;
            }
            if (pair.hideAnimator != null) {
                pair.hideAnimator.cancel();
                pair.hideAnimator = null;
            }
            // Removing through the iterator avoids a ConcurrentModificationException. A hide
            // animator cancelled mid-run still sets its view GONE through its listener.
            it.remove();
        }
    }

    /**
     * Per-view cache holding at most one fly-in set and one fly-out set, each null until first
     * needed.
     */
    private static class AnimatorPair {
        public AnimatorSet showAnimator;
        public AnimatorSet hideAnimator;
    }
}
