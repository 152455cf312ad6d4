/*
 * Binds a list of note thumbnails. Each item's container is sized from the shared aspect ratio and
 * the note's own width and height, and the image is loaded through a Fresco controller whose
 * resize options match that size. The NoteSimple is stored as the image view's tag so that click
 * and long-click can hand it to the registered OnImageClickListener. Because every item uses the
 * same ratio, setAspectratio should be called before items are bound.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.note.listener.ChainImageListener;
import app.util.ImageUtils;
import app.util2.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DetailChainsAdapter extends CommonAdapter<NoteSimple> implements View.OnLongClickListener, View.OnClickListener {
    public OnImageClickListener mListener;

    /**
     * Shared by every item; it starts at 1, and setAspectratio only accepts positive values.
     */
    public float aspectratio = 1f;

    public DetailChainsAdapter(Context context, int layoutId, List<NoteSimple> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Uses the same size rules as setThumbnailImage but loads through ImageUtils.setDraweeUri,
     * with no resize options or controller listener.
     */
    private void setImage(NoteSimple item, View parent, SimpleDraweeView image) {
        int width;
        int height;
        // Ratios at or outside 0.46 and 2.1 are treated as extreme. In that case the note's
        // orientation picks a quarter-screen width for portrait or square notes and a full-screen
        // width for landscape notes. Inside that range, every item uses a quarter-screen width.
        if (aspectratio <= 0.46f || aspectratio >= 2.1f) {
            if (item.getNoteWidth() <= item.getNoteHeight()) {
                if (aspectratio >= 1) {
                    width = HuabaApplication.getmScreenWidth() / 4;
                    // Here the height is width times ratio, while the other branch uses
                    // calcHeightByRatio.
                    height = (int) (width * aspectratio);
                } else {
                    width = HuabaApplication.getmScreenWidth() / 4;
                    height = AppHelper.calcHeightByRatio(width, aspectratio);
                }
            } else {
                if (aspectratio >= 1) {
                    width = HuabaApplication.getmScreenWidth();
                    height = AppHelper.calcHeightByRatio(width, aspectratio);
                } else {
                    width = HuabaApplication.getmScreenWidth();
                    height = (int) (width * aspectratio);
                }
            }
        } else {
            // Example: on a 1080 px wide screen with ratio 1, the width is 270 and the height
            // comes from calcHeightByRatio(270, 1).
            width = HuabaApplication.getmScreenWidth() / 4;
            height = AppHelper.calcHeightByRatio(width, aspectratio);
        }
        parent.getLayoutParams().width = width;
        parent.getLayoutParams().height = height;
        ImageUtils.setDraweeUri(image, item.getUrl());
    }

    private void setThumbnailImage(NoteSimple noteSimple, View parent, SimpleDraweeView draweeView) {
        int width;
        int height;
        String url = noteSimple.getUrl();
        // A blank URL returns before the container is resized or a controller is set, so a
        // recycled view keeps its previous size and image.
        if (AppHelper.isBlank(url)) {
            return;
        }
        ChainImageListener listener = new ChainImageListener(this, noteSimple, draweeView);
        // This sizing is identical to setImage; keep the two in step when changing it.
        if (aspectratio <= 0.46f || aspectratio >= 2.1f) {
            if (noteSimple.getNoteWidth() <= noteSimple.getNoteHeight()) {
                if (aspectratio >= 1) {
                    width = HuabaApplication.getmScreenWidth() / 4;
                    height = (int) (width * aspectratio);
                } else {
                    width = HuabaApplication.getmScreenWidth() / 4;
                    height = AppHelper.calcHeightByRatio(width, aspectratio);
                }
            } else {
                if (aspectratio >= 1) {
                    width = HuabaApplication.getmScreenWidth();
                    height = AppHelper.calcHeightByRatio(width, aspectratio);
                } else {
                    width = HuabaApplication.getmScreenWidth();
                    height = (int) (width * aspectratio);
                }
            }
        } else {
            width = HuabaApplication.getmScreenWidth() / 4;
            height = AppHelper.calcHeightByRatio(width, aspectratio);
        }
        // The container takes the computed size before the image is requested.
        parent.getLayoutParams().width = width;
        parent.getLayoutParams().height = height;

        // The decode is resized to the display size, with the larger side as the maximum bitmap
        // size, so large sources are not decoded at full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height, Math.max(width, height)))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    @Override
    public void convert(ViewHolder holder, NoteSimple noteSimple, int position) {
        SimpleDraweeView draweeView = holder.getView(R.id.detail_chains_img);
        // The root_framelayout container, not the image view, receives the computed size.
        setThumbnailImage(noteSimple, holder.getView(R.id.root_framelayout), draweeView);
        // The tag carries the bound item to onClick and onLongClick.
        draweeView.setTag(noteSimple);
        draweeView.setOnLongClickListener(this);
        draweeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_chains_img:
                if (v.getTag() == null) return;
                NoteSimple note = (NoteSimple) v.getTag();
                if (note == null) return;
                if (mListener != null) {
                    mListener.onImageClicked(note);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.detail_chains_img:
                // Returns false, leaving the long press unconsumed, when there is no tag or no
                // listener.
                if (v.getTag() == null) return false;
                NoteSimple note = (NoteSimple) v.getTag();
                if (note == null) return false;
                if (mListener != null) {
                    mListener.onImageLongClicked(note);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Non-positive ratios are ignored and the previous value is kept.
     */
    public void setAspectratio(float aspectratio) {
        if (aspectratio > 0) {
            this.aspectratio = aspectratio;
        }
    }

    public interface OnImageClickListener {
        void onImageClicked(NoteSimple noteSimple);
        void onImageLongClicked(NoteSimple noteSimple);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }
}
