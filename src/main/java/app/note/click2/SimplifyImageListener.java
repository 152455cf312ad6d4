/*
 * Sizes the simplified header's thumbnail by the note's aspect ratio once Fresco delivers the
 * final image. Ratios above 0 up to 0.46 count as very tall: the view is at most screen width, and
 * its height comes from the ratio. That height is capped at screen height, with the open-more tags
 * set and the image focus-cropped to the top. Ratios of 2.1 or more count as very wide and are
 * handed to SimplifyLongScaleType, which rotates the image and sets the size when it is drawn. Any
 * other ratio fills the screen width while keeping the decoded image's proportions.
 */
package app.note.click2;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteSimplifyHeader;

public class SimplifyImageListener extends BaseControllerListener {
    public final AdapterNoteSimplifyHeader header;
    public final AdapterNoteSimplifyHeader.HeaderHolder holder;

    public SimplifyImageListener(AdapterNoteSimplifyHeader header, AdapterNoteSimplifyHeader.HeaderHolder holder) {
        this.header = header;
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // 请求失败时 imageInfo 为 null
        if (null == imageInfo) {
            return;
        }
        final ImageInfo imageInfo1 = (ImageInfo) imageInfo;
        final ViewGroup.LayoutParams layoutParams = holder.mImgNoteThumb.getLayoutParams();
        // A ratio of 0 or below fails this test and, being under 2.1, falls to the last branch.
        if (header.mNote.getAspectratio() > 0 && header.mNote.getAspectratio() <= 0.46f) {
            // 非常长的图片
            holder.note_type_long.setVisibility(View.VISIBLE);
            // 先修改尺寸
            final int width = header.mNote.getWidth();
            final int height = header.mNote.getHeight();
            // The stored size is normalised to portrait, so width is not larger than height before
            // both are grown to the decoded size.
            if (width > height) {
                header.mNote.setWidth(height);
                header.mNote.setHeight(width);
            }
            final int width1 = imageInfo1.getWidth();
            final int height1 = imageInfo1.getHeight();
            if (width1 > header.mNote.getWidth()) {
                header.mNote.setWidth(width1);
            }
            if (height1 > header.mNote.getHeight()) {
                header.mNote.setHeight(height1);
            }
            if (header.mNote.getWidth() > UiUtils.getScreenWidth()) {
                layoutParams.width = UiUtils.getScreenWidth();
            } else {
                layoutParams.width = header.mNote.getWidth();
            }

            // E.g. a width of 1080 and a ratio of 0.4 give 2700, which is capped when the screen
            // height is 2000.
            final int noteHeight = (int) (layoutParams.width / header.mNote.getAspectratio());
            if (noteHeight > UiUtils.getScreenHeight()) {
                holder.note_open_more.setVisibility(View.VISIBLE);
                // tag.first 为 true --> 可以展开
                holder.note_open_more.setTag(R.id.id_tag_first, true);
                // tag.second --> 原始尺寸
                holder.note_open_more.setTag(R.id.id_tag_second, noteHeight);
                layoutParams.height = UiUtils.getScreenHeight();
                holder.mImgNoteThumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                // A focus point near the top centre keeps the start of the tall image visible when
                // it is cropped.
                PointF pointF = new PointF(0.5f, 0.01f);
                holder.mImgNoteThumb.getHierarchy().setActualImageFocusPoint(pointF);
            } else {
                layoutParams.height = noteHeight;
            }
            holder.mImgNoteThumb.setLayoutParams(layoutParams);
        } else if (header.mNote.getAspectratio() >= 2.1f) {
            // 先修改尺寸
            final int width = header.mNote.getWidth();
            final int height = header.mNote.getHeight();
            // The opposite normalisation: landscape, so width is the long side before the scale
            // type reads the note height as its target width.
            if (width < height) {
                header.mNote.setWidth(height);
                header.mNote.setHeight(width);
            }
            final int width1 = imageInfo1.getWidth();
            final int height1 = imageInfo1.getHeight();
            if (width1 > header.mNote.getWidth()) {
                header.mNote.setWidth(width1);
            }
            if (height1 > header.mNote.getHeight()) {
                header.mNote.setHeight(height1);
            }
            // The scale type writes into this same layout params object when the image is drawn.
            SimplifyLongScaleType matrixScale = new SimplifyLongScaleType(this, layoutParams);
            holder.mImgNoteThumb.getHierarchy().setActualImageScaleType(matrixScale);
            holder.note_type_long.setVisibility(View.VISIBLE);
        } else {
            // 短,取bitmap的宽高,进行适配
            int width = imageInfo1.getWidth();
            int height = imageInfo1.getHeight();
            // The block is skipped when the decoded size is zero, which also avoids dividing by
            // zero.
            if (width > 0 && height > 0) {
                // Integer math scales height to screen width; e.g. an 800x600 image on a 1080-wide
                // screen gives 810.
                int noteHeight = height * UiUtils.getScreenWidth() / width;
                layoutParams.width = UiUtils.getScreenWidth();
                layoutParams.height = noteHeight;
                holder.mImgNoteThumb.setLayoutParams(layoutParams);
            }
        }
    }
}
