/*
 * Shows up to three attachment thumbnails of a moment as square grid cells and routes a tap by the
 * tapped note's type. convert sizes each cell to itemWidth, loads a thumbnail and tags the cell
 * with its adapter position. onClick reads that position back and opens one of three screens: a
 * book page, a note page, or a picture viewer over the picture attachments. setItemWidth should be
 * called before the adapter is attached so that the first bind already uses the right size.
 */
package com.lanberix.huabar.new_version.users.moment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.community.activity.HPictureActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;

import java.util.ArrayList;
import java.util.List;

public class MomentAttachmentListAdapter extends CommonAdapter<Note> implements View.OnClickListener {

    /**
     * Side length in pixels for every cell. convert compares it with the current layout params and
     * re-applies them only when a cell's size differs.
     */
    public int itemWidth;
    public DynamicBean mBean;


    public MomentAttachmentListAdapter(Context context, int layoutId, List<Note> datas) {
        super(context, layoutId, datas);
    }


    @Override
    public int getItemCount() {
        // Caps the count at three, so a list of five notes shows three cells; a null or empty list
        // gives zero.
        return AppHelper.isListEmpty(mDatas) ? 0 : (mDatas.size() <= 3 ? mDatas.size() : 3);
    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position set in convert. Because of the cap it is 0 to 2, and it
        // indexes mDatas directly.
        int pos = (int) view.getTag();
        Note note = mDatas.get(pos);
        if (note.getNoteType() == 13) {
            //打开连环画详情页
            openBookDetail(note.getBookid(), false);
        } else if (note.isNote()) {
            //打开图文笔记详情页
            openNoteDetail("", note.getNoteId(), note.getNoteType(), false);
        } else {
            //打开图片原图
            ArrayList<HPictureActivity.Picture> url = new ArrayList<>();
            // Every note in mDatas with a non-blank nail path and note type 12 goes into the
            // viewer list, not just the three shown. pos is decremented for each skipped entry at
            // or before it, so it ends as the tapped note's index in the filtered list. Example:
            // for [note, picture, picture] and a tap on index 2, the skip at index 0 makes pos 1,
            // which is the second picture.
            for (int i = 0; i < mDatas.size(); i++) {
                Note note1 = mDatas.get(i);
                if (!AppHelper.isBlank(note1.getNailPath()) && note1.getNoteType() == 12) {
                    HPictureActivity.Picture picture = new HPictureActivity.Picture();
                    picture.setUrl(note1.getNailPath());
                    url.add(picture);
                } else if (pos >= i)
                    pos--;
            }
            // No note qualified as a picture, so nothing is opened.
            if (url.size() == 0)
                return;
            // pos goes negative when the tapped entry was itself skipped at index 0; the viewer
            // then starts at the first picture.
            if (pos < 0)
                pos = 0;
            HIntent.create(mContext, HPictureActivity.class)
                    .putExtra("url", url)
                    .putExtra("tagId", pos)
                    .start();
        }
    }

    public void setDynamicBean(DynamicBean bean) {
        mBean = bean;
    }

    private void openNoteDetail(String jid, int noteId, int noteType, boolean isComment) {
        Class<?> cls = NoteDetailActivity.class;
        HIntent.create(mContext, cls)
                .putExtra("come_from", mContext.getClass().getSimpleName())
                .putExtra("jid", jid)
                .putExtra("noteId", noteId)
                .putExtra("noteType", noteType)
                .putExtra("isComment", isComment)
                .start();
    }

    private void openBookDetail(int bookid, boolean isComment) {
        HIntent.create(mContext, MyBookLookActivity.class)
                .putExtra("come_from", mContext.getClass().getSimpleName())
                .putExtra("noteId", bookid)
                .putExtra("booktype", 1)
                .putExtra("isComment", isComment)
                .start();
    }

    @Override
    public void convert(ViewHolder holder, Note note, int pos) {
        HSimpleDraweeview imageView = holder.getView(R.id.iv_attachment_item);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params.width != itemWidth || params.height != itemWidth) {
            params.width = params.height = itemWidth;
            imageView.setLayoutParams(params);
        }
        String url = ImageUtils.getThumbnailUrl(note.getNailPath(), true);
        imageView.load(url, null);
        // onClick reads this position tag. The adapter itself is the one listener for all cells.
        holder.itemView.setTag(pos);
        holder.itemView.setOnClickListener(this);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

}
