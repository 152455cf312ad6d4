/*
 * Shows at most three thumbnails of a DynamicBean's notes as square cells of a width set from
 * outside. Each image carries the attached bean as a keyed tag and shares one click listener, so
 * the handler can find which item was tapped. A tag icon marks the note type.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class FocusAttachmentAdapter extends CommonAdapter<Note> {

    public int mItemWidth;
    public View.OnClickListener mClickListener;
    public DynamicBean mAttachedBean;

    public FocusAttachmentAdapter(Context context, int layoutId, List<Note> datas) {
        super(context, layoutId, datas);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setAttachedBean(DynamicBean mAttachedBean) {
        this.mAttachedBean = mAttachedBean;
    }

    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }

    @Override
    public int getItemCount() {
        if (AppHelper.isListEmpty(mDatas)) {
            return 0;
        }
        // Caps the visible cells at three no matter how many notes the list holds. An empty or
        // null list gives 0.
        return mDatas.size() > 3 ? 3: mDatas.size();
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        HSimpleDraweeview imageView = (HSimpleDraweeview)holder.getView(R.id.post_item_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Rewrites layout params only when the size changed. mItemWidth stays 0 until setItemWidth
        // is called, so it must be set before binding.
        if (layoutParams.width != mItemWidth || layoutParams.height != mItemWidth) {
            layoutParams.width = layoutParams.height = mItemWidth;
            imageView.setLayoutParams(layoutParams);
        }

        imageView.load(ImageUtils.getThumbnailUrl(note.getNailPath(), true),null);
        // Every image in one adapter is tagged with the same bean, not with its own Note.
        imageView.setTag(R.id.note_author_avatar_layout1,mAttachedBean);
        imageView.setOnClickListener(mClickListener);

        // Type 12 hides the tag icon, type 10 shows the 3D icon, and all other types show the
        // plain note icon.
        if (note.getNoteType() == 12) {
           holder.setVisible(R.id.tv_note_tag, false);
        } else {
            holder.setVisible(R.id.tv_note_tag, true);
            holder.setImageResource(R.id.tv_note_tag, note.getNoteType() == 10 ? R.drawable.icon_tag_note_3d : R.drawable.icon_tag_note);
        }
    }
}
