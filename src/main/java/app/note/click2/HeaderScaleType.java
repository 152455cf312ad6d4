/*
 * Draws a note thumbnail turned 90 degrees clockwise and sizes the thumbnail view to match. Before
 * drawing, it grows the note's stored size to the decoded image size. The image is scaled so that
 * its rotated width equals the smaller of the note's height and the screen width. When the rotated
 * height exceeds the screen, the view is capped at screen height, the open-more button is shown,
 * and the full height is stored in that button's tags for NoteOpenMoreClickListener to toggle.
 */
package app.note.click2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteHeader;

public class HeaderScaleType extends ScalingUtils.AbstractScaleType {
    public final AdapterNoteHeader.ThumbLoadListener owner;
    public final ViewGroup.LayoutParams params;

    public HeaderScaleType(AdapterNoteHeader.ThumbLoadListener owner, ViewGroup.LayoutParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY, float scaleX, float scaleY) {
        // 以实际图片尺寸修正note的尺寸
        if (width > owner.note.getWidth()) {
            owner.note.setWidth(width);
        }
        if (height > owner.note.getHeight()) {
            owner.note.setHeight(height);
        }
        // The note's height becomes the target width because after a quarter turn the image's
        // height lies horizontally.
        int realWidth = owner.note.getHeight();
        if (realWidth > UiUtils.getScreenWidth()) {
            realWidth = UiUtils.getScreenWidth();
        }

        // E.g. an image height of 500 and a realWidth of 1000 give wRatio 2.0, so a 3000-wide
        // image shows 6000 tall.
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
            owner.holder.note_open_more.setVisibility(View.VISIBLE);
            // The first tag is only set when absent, so a state the user has already toggled
            // survives a re-layout, while the full height is refreshed each time.
            if (null == owner.holder.note_open_more.getTag(R.id.id_tag_first)) {
                owner.holder.note_open_more.setTag(R.id.id_tag_first, true);
            }
            // tag.second --> 原始尺寸
            owner.holder.note_open_more.setTag(R.id.id_tag_second, realHeight);
            params.height = UiUtils.getScreenHeight();
        } else {
            params.height = (int) realHeight;
        }
        owner.holder.mImgNoteThumb.setLayoutParams(params);
    }
}
