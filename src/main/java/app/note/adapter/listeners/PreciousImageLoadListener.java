/*
 * Sizes the image view of a precious collection row once its image has loaded. The note's recorded
 * aspect ratio chooses between a tall-strip layout, a wide-strip layout handled by
 * LongImageScaleType, or no change. The tall and wide paths also update the note's stored width
 * and height, which LongImageScaleType reads later.
 */
package app.note.adapter.listeners;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;

public class PreciousImageLoadListener extends BaseControllerListener {
    public final PreciousCollectionsAdapter adapter;
    public final Note note;
    public final PreciousCollectionsAdapter.PreciousCollectionsHolder holder;

    public PreciousImageLoadListener(PreciousCollectionsAdapter adapter, Note note, PreciousCollectionsAdapter.PreciousCollectionsHolder holder) {
        this.adapter = adapter;
        this.note = note;
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (imageInfo != null) {
            int imageWidth = ((ImageInfo) imageInfo).getWidth();
            int imageHeight = ((ImageInfo) imageInfo).getHeight();
            float aspectRatio = note.getAspectratio();
            ViewGroup.LayoutParams params = holder.mImageNote.getLayoutParams();
            // Ratios of 0.46 or less are treated as tall strips and 2.1 or more as wide strips.
            // Anything in between leaves the layout untouched apart from the base listener's
            // handling.
            if (aspectRatio <= 0.46F) {
                holder.iv_note_is_long.setVisibility(View.VISIBLE);
                int wd = note.getWidth();
                int hd = note.getHeight();
                // The recorded size is first swapped if needed, so the width is the shorter side
                // as in a tall image. Each side is then raised to at least the loaded image's
                // size.
                if (wd > hd) {
                    int tmp = wd;
                    note.setWidth(hd);
                    note.setHeight(tmp);
                }
                //取记录的宽高与实际图片宽高中的较大者
                if (imageWidth > note.getWidth()) {
                    note.setWidth(imageWidth);
                }
                if (imageHeight > note.getHeight()) {
                    note.setHeight(imageHeight);
                }

                //长条图宽度最多为一屏
                if (note.getWidth() > UiUtils.getScreenWidth()) {
                    params.width = UiUtils.getScreenWidth();
                } else {
                    params.width = note.getWidth();
                }

                float scale = (float) imageWidth / imageHeight;
                int height = (int) (params.width / scale);
                // When the image is too tall for the screen, the view is held at screen height and
                // the full height is kept on the holder for expanding. The expand button is tagged
                // with its holder and a collapsed state, and the crop is focused near the top so
                // the start of the strip shows.
                if (height > UiUtils.getScreenHeight()) {
                    holder.note_open_more.setVisibility(View.VISIBLE);
                    holder.setShowHeight(height);
                    holder.note_open_more.setTag(holder);
                    holder.note_open_more.setTag(R.id.id_tag_second, true);
                    holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
                    params.height = UiUtils.getScreenHeight();
                    holder.mImageNote.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                    PointF point = new PointF(0.5f, 0.01f);
                    holder.mImageNote.getHierarchy().setActualImageFocusPoint(point);
                } else {
                    params.height = height;
                }
            } else if (aspectRatio >= 2.1F) {
                //横向长图
                int wd = note.getWidth();
                int hd = note.getHeight();
                // For wide images the swap makes the width the longer side. The view's size is
                // left to LongImageScaleType, which sets the layout params when its transform is
                // applied.
                if (wd < hd) {
                    int tmp = wd;
                    note.setWidth(hd);
                    note.setHeight(tmp);
                }
                //取记录的宽高与实际图片宽高中的较大者
                if (imageWidth > note.getWidth()) {
                    note.setWidth(imageWidth);
                }
                if (imageHeight > note.getHeight()) {
                    note.setHeight(imageHeight);
                }
                LongImageScaleType scaleTyle = new LongImageScaleType(PreciousImageLoadListener.this, params);
                holder.mImageNote.getHierarchy().setActualImageScaleType(scaleTyle);
                holder.iv_note_is_long.setVisibility(View.VISIBLE);
            }
        }
    }
}
