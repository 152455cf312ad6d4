/*
 * ChainImageListener chooses this clockwise variant when a landscape bitmap belongs to a note
 * stored as portrait.
 */
package app.note.listener;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 将图片顺时针旋转90度,并缩放至填满目标区域.
 * setScale--->按旋转后的宽高匹配目标区域
 * postRotate(90)--->顺时针旋转90度
 * postTranslate(parentRect.width(), 0)--->平移回可见区域
 */
public class RotateRightScaleType extends ScalingUtils.AbstractScaleType {
    public final ChainImageListener owner;

    public RotateRightScaleType(ChainImageListener owner) {
        this.owner = owner;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY, float scaleX, float scaleY) {
        // Each axis scales on its own, so the aspect ratio is not kept; e.g. a 1200x400 image in a
        // 300-wide, 600-tall box scales by 0.5 and 0.75, ending 600 tall and 300 wide.
        outTransform.setScale((float) parentRect.height() / width, (float) parentRect.width() / height);
        outTransform.postRotate(90f);
        outTransform.postTranslate(parentRect.width(), 0);
    }
}
