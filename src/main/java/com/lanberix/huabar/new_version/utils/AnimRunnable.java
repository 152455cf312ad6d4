/*
 * Delayed task that stops the frame animation of an ImageView through AnimUtil.stopVipAnim and
 * then hides the view, which keeps its layout space.
 */
package com.lanberix.huabar.new_version.utils;

import android.view.View;
import android.widget.ImageView;

public class AnimRunnable implements Runnable {
    private ImageView mAnimImage;

    public AnimRunnable(ImageView animImage) {
        mAnimImage = animImage;
    }

    @Override
    public void run() {
        AnimUtil.stopVipAnim(mAnimImage);
        mAnimImage.setVisibility(View.INVISIBLE);
    }
}
