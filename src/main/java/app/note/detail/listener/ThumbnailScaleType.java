/*
 * Fresco scale type that draws a thumbnail rotated by 90 degrees. It scales the image height to a
 * target width, rotates the image and shifts it back into view. While doing so it also sets the
 * layout params' width and height and pads the fragment's thumbnail so the image sits centered.
 * When the rotated height would exceed the screen, it caps the height and shows the fragment's
 * note_open_more view.
 */
package app.note.detail.listener;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class ThumbnailScaleType extends ScalingUtils.AbstractScaleType {
    public final NoteDetailFragment.ThumbnailImageListener holder;
    /**
     * Upper bound on the drawn width; it is further capped at the screen width.
     */
    public final int maxWidth;
    /**
     * Params written on each transform call: width always, height after capping.
     */
    public final ViewGroup.LayoutParams layoutParams;

    public ThumbnailScaleType(NoteDetailFragment.ThumbnailImageListener holder, int maxWidth, ViewGroup.LayoutParams layoutParams) {
        this.holder = holder;
        this.maxWidth = maxWidth;
        this.layoutParams = layoutParams;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, final int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        // For example, maxWidth 1200 on a 1080 wide screen gives a width of 1080.
        int width = maxWidth > UiUtils.getScreenWidth() ? UiUtils.getScreenWidth() : maxWidth;
        // Divides by childHeight because after rotation the image's height spans the view's width.
        // For example, width 1080 with childHeight 540 gives ratio 2.
        float scaleRatio = (float) width / (float) childHeight;
        outTransform.setScale(scaleRatio, scaleRatio);
        // Rotating 90 degrees about the origin moves the scaled image into negative x. Since
        // childHeight times the ratio equals width, translating by width puts it back at 0 to
        // width.
        outTransform.postRotate(90);
        outTransform.postTranslate(width, 0.f);
        layoutParams.width = width;
        // The rotated height is the original width times the ratio; for example, childWidth 800
        // times 2 gives 1600.
        float vHeight = childWidth * scaleRatio;
        // With a screen height of 1500, a 1600 height is capped to 1500 and note_open_more is made
        // visible.
        if (vHeight > UiUtils.getScreenHeight()) {
            vHeight = UiUtils.getScreenHeight();
            layoutParams.height = (int) vHeight;
            NoteDetailFragment.ThumbnailImageListener.getFragment(holder).note_open_more.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = (int) vHeight;
        }
        // 水平居中
        int padding = (UiUtils.getScreenWidth() - layoutParams.width) / 2;
        NoteDetailFragment.ThumbnailImageListener.getFragment(holder).mImgNoteThumb.setPadding(padding, 0, padding, 0);
    }
}
