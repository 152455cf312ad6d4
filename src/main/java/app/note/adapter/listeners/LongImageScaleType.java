/*
 * Scale type for wide long images in the precious collection list. It turns the image a quarter
 * turn so it shows as a tall strip, and while doing so it sets the view's layout size and the
 * holder's expand state.
 */
package app.note.adapter.listeners;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.R;

public class LongImageScaleType extends ScalingUtils.AbstractScaleType {
    public final PreciousImageLoadListener imageListener;
    public final ViewGroup.LayoutParams params;

    public LongImageScaleType(PreciousImageLoadListener imageListener, ViewGroup.LayoutParams params) {
        this.imageListener = imageListener;
        this.params = params;
    }

    /**
     * 长图按照显示实际长图的方式,
     * 长度宽度都是实际大小,
     * 如果宽度大于一屏,则按照一屏宽度来显示,
     * 如果高度大于一屏,则需要显示"展开全部"
     */
    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect,
                                    int childWidth, int childHeight,
                                    float focusX, float focusY,
                                    float scaleX, float scaleY) {
        //取记录的宽高与实际图片宽高中的较大者
        if (childWidth > imageListener.note.getWidth()) {
            imageListener.note.setWidth(childWidth);
        }
        if (childHeight > imageListener.note.getHeight()) {
            imageListener.note.setHeight(childHeight);
        }

        // The displayed width comes from the note's recorded height, capped at the screen width.
        // Example: a 3000x600 image with a recorded height of 600 on a 1080-wide screen gives
        // width 600 and scaleP 600/600 = 1.0.
        int width = imageListener.note.getHeight() > UiUtils.getScreenWidth() ? UiUtils.getScreenWidth() : imageListener.note.getHeight();
        float scaleP = 1.0f * width / childHeight;
        outTransform.setScale(scaleP, scaleP);
        // Rotating 90 degrees about the origin moves the scaled image into negative x, and
        // translating by width brings it back into the view.
        outTransform.postRotate(90);
        outTransform.postTranslate(width, 0);
        params.width = width;
        // After rotation the image's original width becomes its displayed height. In the example,
        // 3000 x 1.0 = 3000, which is more than a 1920-tall screen, so the view is held at 1920,
        // 3000 is stored as the full height, and the expand button is shown.
        float height = childWidth * scaleP;
        if (height > UiUtils.getScreenHeight()) {
            params.height = UiUtils.getScreenHeight();
            imageListener.holder.setShowHeight((int) height);
            imageListener.holder.note_open_more.setVisibility(View.VISIBLE);
            // The tags and the icon are set only the first time, because this runs on every
            // transform and must not reset a row the user has already expanded.
            if (imageListener.holder.note_open_more.getTag() == null) {
                imageListener.holder.note_open_more.setTag(imageListener.holder);
                imageListener.holder.note_open_more.setTag(R.id.id_tag_second, true);
                imageListener.holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
            }
        } else {
            params.height = (int) height;
        }
    }
}
