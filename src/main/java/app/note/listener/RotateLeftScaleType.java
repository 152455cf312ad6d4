/*
 * ChainImageListener chooses this counter-clockwise variant when a portrait bitmap belongs to a
 * note stored as landscape.
 */
package app.note.listener;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 将图片逆时针旋转90度,并缩放至填满目标区域.
 * setScale--->按旋转后的宽高匹配目标区域
 * postRotate(-90)--->逆时针旋转90度
 * postTranslate(0, parentRect.height())--->平移回可见区域
 */
public class RotateLeftScaleType extends ScalingUtils.AbstractScaleType {
    public final ChainImageListener owner;

    public RotateLeftScaleType(ChainImageListener owner) {
        this.owner = owner;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY, float scaleX, float scaleY) {
        // Each axis scales on its own, so the aspect ratio is not kept; e.g. a 400x1200 image in a
        // 600-wide, 300-tall box scales by 0.75 and 0.5, ending 300 tall and 600 wide.
        outTransform.setScale((float) parentRect.height() / width, (float) parentRect.width() / height);
        outTransform.postRotate(-90f);
        outTransform.postTranslate(0, parentRect.height());
    }
}
