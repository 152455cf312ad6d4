/*
 * Feeds a small grid of attachment thumbnails that ends in an empty placeholder cell and never
 * shows more than three cells. getCount picks the cell count from the list size, and getItem
 * returns null for any cell past the list's end. getView uses that null to tell the placeholder
 * from a real note: it hides the delete button on the placeholder. On a note cell the delete
 * button gets an AttachmentRemoveListener built from this adapter and the cell position.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.manuscript.listener.AttachmentRemoveListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

public class AddAttachmentAdapter extends BaseAdapter implements View.OnClickListener {

    public Context mContext;
    public ArrayList<Note> mList;
    /**
     * Every thumbnail shares this focus point: horizontally centred and 30% down from the top,
     * which is the part of the image kept in view when it is cropped.
     */
    public final PointF imageFocusPoint;

    public AddAttachmentAdapter(Context context, ArrayList<Note> mList) {
        this.mContext = context;
        this.mList = mList;
        imageFocusPoint = new PointF(0.5f, 0.3f);
    }

    @Override
    public int getCount() {
        if (AppHelper.isListEmpty(mList)) {
            return 1;
        }
        if (mList.size() == 1) return 2;
        return 3;
    }

    @Override
    public Note getItem(int position) {
        if (position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new 98dp square cell is inflated on every call, and the passed-in convertView is
        // replaced rather than reused.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(UiUtils.dpToPx(98), UiUtils.dpToPx(98));
        convertView = UiUtils.inflateLayout(mContext, R.layout.item_grid_add_attachment);
        convertView.setLayoutParams(layoutParams);
        SimpleDraweeView backImg = (SimpleDraweeView) convertView.findViewById(R.id.img_attachment_item);
        // Rounded corners come from a dimension resource and are applied to the drawee hierarchy
        // before any image is set.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(UiUtils.getDimenPx(R.dimen.new_dimen_12dp));
        backImg.getHierarchy().setRoundingParams(roundingParams);
        backImg.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
        View deleteBtn = convertView.findViewById(R.id.img_attachment_delete);
        // Both checks call getItem again, so a cell counts as a note only while its position is
        // inside mList.
        if (getItem(position) == null) {
            deleteBtn.setVisibility(View.GONE);
        } else {
            ImageUtils.setDraweeUri(backImg, getItem(position).getNailPath());
            deleteBtn.setVisibility(View.VISIBLE);
            // The listener captures the position at bind time, which identifies the note to
            // remove.
            deleteBtn.setOnClickListener(new AttachmentRemoveListener(this, position));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) return;
        Note note = (Note) v.getTag();
    }
}
