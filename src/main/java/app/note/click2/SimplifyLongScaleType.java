/*
 * Lays out very wide images in the simplified header. It grows the note's stored size to the
 * decoded size, then scales the image so that its rotated width equals the smaller of the note's
 * height and the screen width. The image is turned 90 degrees clockwise and shifted back into
 * view. The resulting size goes into the shared layout params; when the rotated height passes the
 * screen height, it is capped there and the open-more button is shown.
 */
package app.note.click2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.R;

public class SimplifyLongScaleType extends ScalingUtils.AbstractScaleType {

    public final SimplifyImageListener listener;
    public final ViewGroup.LayoutParams params;

    public SimplifyLongScaleType(SimplifyImageListener listener, ViewGroup.LayoutParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY, float scaleX, float scaleY) {
        // 以实际图片尺寸修正note的尺寸
        if (width > listener.header.mNote.getWidth()) {
            listener.header.mNote.setWidth(width);
        }
        if (height > listener.header.mNote.getHeight()) {
            listener.header.mNote.setHeight(height);
        }
        // The note's height is used as the target width because the image's height lies
        // horizontally after the turn.
        int realWidth = listener.header.mNote.getHeight();
        if (realWidth > UiUtils.getScreenWidth()) {
            realWidth = UiUtils.getScreenWidth();
        }

        // E.g. a 4000x1000 image with realWidth 1000 gives wRatio 1.0 and a rotated height of
        // 4000.
        float wRatio = (float) realWidth / height;
        outTransform.setScale(wRatio, wRatio);
        // 顺时针旋转90度
        outTransform.postRotate(90f);
        // 平移回可见区域
        outTransform.postTranslate(realWidth, 0);
        params.width = realWidth;
        // Image+90 width-> height | height->width
        float realHeight = width * wRatio;
        if (realHeight > UiUtils.getScreenHeight()) {
            listener.holder.note_open_more.setVisibility(View.VISIBLE);
            // Both tags are written only on the first overflow, so later passes keep the recorded
            // full height and the user's toggle state.
            if (null == listener.holder.note_open_more.getTag(R.id.id_tag_first)) {
                listener.holder.note_open_more.setTag(R.id.id_tag_first, true);
                // tag.second --> 原始尺寸
                listener.holder.note_open_more.setTag(R.id.id_tag_second, realHeight);
            }
            params.height = UiUtils.getScreenHeight();
        } else {
            params.height = (int) realHeight;
        }
    }
}
