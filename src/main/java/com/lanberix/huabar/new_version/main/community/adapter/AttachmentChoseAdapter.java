/*
 * Binds picked notes into fixed-size square RecyclerView cells through CommonAdapter. A special
 * placeholder note, typed TYPE_ADD_HOLDER, is drawn as an add button instead of an image. One
 * shared click listener serves both the delete buttons of real notes and the root of the
 * placeholder cell. That listener has to tell the two cases apart by view or tag. Cell width
 * defaults to 80dp and can be changed with setItemWidth.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class AttachmentChoseAdapter extends CommonAdapter<Note> {

    /**
     * Sentinel note type that marks the add-button cell. It must not match any real note type, or
     * that note would render as the add button.
     */
    public final int TYPE_ADD_HOLDER = 123;
    public View.OnClickListener mClickListener;
    public int mItemWidth;

    public AttachmentChoseAdapter(Context context, int layoutId, List<Note> datas) {
        super(context, layoutId, datas);
        mItemWidth = UiUtils.dpToPx(80);
    }

    /**
     * Returns a fresh placeholder note each time, meant to be placed in the data list where the
     * add button should appear.
     */
    public Note generateImageHolder() {
        Note holder = new Note();
        holder.setNoteType(TYPE_ADD_HOLDER);
        return holder;
    }

    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void convert(com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder holder, Note s, int position) {
        SimpleDraweeView imageView = holder.getView(R.id.iv_attachment_chose);
        // New square params are set on every bind, so a setItemWidth change applies as soon as
        // cells are rebound.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mItemWidth, mItemWidth);
        holder.itemView.setLayoutParams(layoutParams);
        if (s.getNoteType() != TYPE_ADD_HOLDER) {
            // Type 12 notes load from a local file and hide the tag. Other types show a tag: type
            // 10 uses the 3D background and text, and all others use the note styling.
            if (s.getNoteType() == 12) {
                String imgUri = "file://" + s.getNailPath();
                ImageUtils.loadResizedDraweeImage(imageView,imgUri, mItemWidth, mItemWidth);
                holder.setVisible(R.id.tv_note_tag, false);
            } else {
                holder.setVisible(R.id.tv_note_tag, true);
                String urlPath = s.getNailPath();
                ImageUtils.loadResizedDraweeImage(imageView, urlPath, mItemWidth, mItemWidth);
                int bgRes = R.drawable.shape_bg_29cc88_lt_corner_r4;
                int textRes = R.string.note;
                if (s.getNoteType() == 10) {
                    bgRes = R.drawable.shape_bg_997ce8_lt_corner_r4;
                    textRes = R.string._3d;
                }
                holder.setBackgroundRes(R.id.tv_note_tag, bgRes);
                holder.setText(R.id.tv_note_tag, UiUtils.getString2(textRes));
            }

            imageView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.iv_delete_attachment, true);
            holder.setVisible(R.id.iv_add_image, false);
            // The listener gets the Note to delete from this tag.
            holder.setTag(R.id.iv_delete_attachment, s);

            // Views are recycled, so the root listener a placeholder may have left behind is
            // cleared before this cell is used for a real note.
            holder.setOnClickListener(R.id.root_attachment_chose,null);
            holder.setOnClickListener(R.id.iv_delete_attachment,mClickListener);
        } else {
            holder.setVisible(R.id.iv_add_image, true);
            holder.setOnClickListener(R.id.root_attachment_chose, mClickListener);
            holder.setOnClickListener(R.id.iv_delete_attachment, null);
            holder.setVisible(R.id.iv_delete_attachment, false);
            holder.setVisible(R.id.tv_note_tag, false);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
