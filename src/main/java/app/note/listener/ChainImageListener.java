/*
 * Picks a scale type for a chain thumbnail when its final image arrives, but only if the adapter's
 * aspect ratio marks notes as very tall (at most 0.46) or very wide (at least 2.1); otherwise the
 * scale type is left unchanged. If the decoded bitmap's orientation disagrees with the note's
 * stored width and height, the image is rotated to match. It turns clockwise when the bitmap is
 * landscape and the note portrait, and counter-clockwise in the opposite case. Matching
 * orientations use centre crop.
 */
package app.note.listener;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.note.detail.adapter.DetailChainsAdapter;

public class ChainImageListener extends BaseControllerListener {
    public final DetailChainsAdapter adapter;
    public final NoteSimple note;
    public final SimpleDraweeView view;

    public ChainImageListener(DetailChainsAdapter adapter, NoteSimple note, SimpleDraweeView view) {
        this.adapter = adapter;
        this.note = note;
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // 请求失败时 imageInfo 为 null
        if (imageInfo == null) {
            return;
        }
        final int width = note.getNoteWidth();
        final int height = note.getNoteHeight();
        ImageInfo image = (ImageInfo) imageInfo;
        int bitmapWidth = image.getWidth();
        int bitmapHeight = image.getHeight();
        // 每个Note都有个宽高比,如果宽高比小于0.46或者大于2.1,则认为很长或者很宽
        if (adapter.aspectratio <= 0.46f || adapter.aspectratio >= 2.1f) {
            // 这里是bitmap的宽大于高的话
            if (bitmapWidth > bitmapHeight) {
                // E.g. a 1200x400 bitmap for a note stored as 400x1200 is turned right.
                if (width < height) {
                    RotateRightScaleType matrixScale = new RotateRightScaleType(this);
                    view.getHierarchy().setActualImageScaleType(matrixScale);
                } else {
                    view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            } else {
                // A square bitmap lands here, and a note with equal sides is not landscape, so it
                // is centre cropped.
                if (width > height) {
                    RotateLeftScaleType matrixScale = new RotateLeftScaleType(this);
                    view.getHierarchy().setActualImageScaleType(matrixScale);
                } else {
                    view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            }
        }

    }
}
