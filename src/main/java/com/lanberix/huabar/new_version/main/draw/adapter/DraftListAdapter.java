/*
 * Lays out the draft box as a grid of square cells, each a third of the screen width after four
 * 15dp gaps. Inside each cell the preview is fitted to the draft's aspect ratio, and the canvas
 * size is shown as "WxHpx". All clickable views share mClickListener. The title and play button
 * carry the row position as their tag, while the cover carries the selection ImageView, so the
 * listener can update that icon directly. Locked drafts always show the lock icon over the cover.
 * Unlocked drafts show a checkbox only in check mode, and otherwise hide the cover.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.List;

// 草稿箱画作列表Adapter
public class DraftListAdapter extends CommonAdapter<UiDraft> {
    /**
     * Shared buffer for the pixel-size text, cleared before each row.
     */
    public final StringBuilder mBuilder = new StringBuilder();
    public View.OnClickListener mClickListener;
    /**
     * Whether the play button is visible on every row.
     */
    public boolean isShowPlay;
    /**
     * Shows the checkbox overlay on unlocked drafts; locked drafts ignore it.
     */
    public boolean isCheckMode;
    /**
     * Cell side in pixels, computed once. Example: with a 1080px screen and 15dp = 45px, (1080 -
     * 180) / 3 = 300.
     */
    public final int mItemWidth = (UiUtils.getScreenWidth() - UiUtils.dpToPx(15) * 4) / 3;

    public DraftListAdapter(Context context, List<UiDraft> data) {
        super(context, R.layout.list_item_draft_box, data);
    }

    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void setShowPlay(boolean isShowPlay) {
        this.isShowPlay = isShowPlay;
    }

    /**
     * Sizes the cell and preview first, then binds text, clicks and overlay state.
     */
    @Override
    public void convert(ViewHolder holder, UiDraft item, int position) {
        View rootImage = holder.getView(R.id.root_draft_image);
        ViewGroup.LayoutParams params = rootImage.getLayoutParams();
        if (params != null) {
            params.width = params.height = mItemWidth;
            rootImage.setLayoutParams(params);
        }
        // The preview starts as the full square and shrinks along one axis to keep the draft's
        // ratio.
        int gridWidth = mItemWidth, gridHeight = mItemWidth;
        float ratio = item.getAspectRatio();
        // Example with a 300px cell: ratio 2 gives a 300x150 preview, ratio 0.5 gives 150x300, and
        // ratio exactly 1 stays at 300x300.
        if (ratio > 1) { //宽大于高
            gridHeight = (int) (gridWidth / ratio);
        } else if (ratio < 1) { //宽小于高
            gridWidth = (int) (gridWidth * ratio);
        }
        SimpleDraweeView sdvImage = holder.getView(R.id.iv_draft_image);
        params = sdvImage.getLayoutParams();
        if (params != null) {
            params.width = gridWidth;
            params.height = gridHeight;
            sdvImage.setLayoutParams(params);
        }
        ImageUtils.setDraweeUri(sdvImage, item.getImageUri());
        // Cleared before reuse so the previous row's "WxHpx" is not appended to.
        mBuilder.delete(0, mBuilder.length());
        // The cover's tag is the selection ImageView itself, not a position, so the click handler
        // can change that icon without looking up the row.
        holder.setText(R.id.tv_draft_title, TextUtils.isEmpty(item.getDraftUiTitle()) ? item.getDraftName() : item.getDraftUiTitle())
                .setText(R.id.tv_draft_px, mBuilder.append(item.getCanvasWidth()).append("x").append(item.getCanvasHeight()).append("px"))
                .setOnClickListener(R.id.tv_draft_title, mClickListener).setTag(R.id.tv_draft_title, position)
                .setOnClickListener(R.id.iv_draft_play, mClickListener).setTag(R.id.iv_draft_play, position)
                .setVisible(R.id.iv_draft_play, isShowPlay)
                .setOnClickListener(R.id.root_draft_cover, mClickListener).setTag(R.id.root_draft_cover, holder.getView(R.id.iv_draft_selected));
        // The locked state is tested first, so a locked draft shows the lock icon even in check
        // mode.
        if (item.isLocked()) {
            holder.setVisible(R.id.root_draft_cover, true).setVisible(R.id.iv_draft_selected, true)
                    .setImageResource(R.id.iv_draft_selected, R.drawable.icon_locking).setTag(R.id.iv_draft_selected, position);
        } else {
            if (isCheckMode) {
                holder.setVisible(R.id.root_draft_cover, true).setVisible(R.id.iv_draft_selected, true)
                        .setImageResource(R.id.iv_draft_selected, item.isChecked() ?
                                R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked)
                        .setTag(R.id.iv_draft_selected, position);
            } else {
                holder.setVisible(R.id.root_draft_cover, false);
            }
        }
    }
}
