/*
 * Shows up to three reference notes as thumbnails, plus an "add" cell while there are fewer than
 * three. Cell width is a third of the screen minus 80dp, and height is three quarters of that
 * width. Each thumbnail's delete button gets a ReferenceRemoveListener holding this adapter and
 * the note's position.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.manuscript.listener.ReferenceRemoveListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

public class PainterReferenceAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<Note> mList;
    public int width;
    public int height;

    public PainterReferenceAdapter(Context context, ArrayList<Note> notes) {
        this.context = context;
        mList = notes;
        inflater = LayoutInflater.from(this.context);
        // For example, at 1080px width and density 3: (1080 - 240) / 3 = 280px wide and 210px
        // high.
        width = (UiUtils.getScreenWidth() - AppHelper.dpToPx(context, 80)) / 3;
        height = (int) (width * 0.75);
    }

    @Override
    public int getCount() {
        // at most three references; an extra "add" cell while there is room
        if (mList.size() >= 3) {
            return 3;
        } else {
            return (mList.size() + 1);
        }
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the note.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh layout is inflated on every call, so no delete-button
        // visibility or listener carries over between cells.
        convertView = inflater.inflate(R.layout.painter_reference_item, null);

        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.painter_reference_image);
        ImageView deleteImage = (ImageView) convertView.findViewById(R.id.painter_reference_delete);

        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;

        // Positions past the end of the list can only be the single add cell, which gets the add
        // image and a hidden delete button.
        if (position < mList.size()) {
            ImageUtils.setDraweeUri(image, mList.get(position).getNailPath());
            deleteImage.setOnClickListener(new ReferenceRemoveListener(this, position));
        } else {
            image.setImageResource(R.drawable.book_additem);
            deleteImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
