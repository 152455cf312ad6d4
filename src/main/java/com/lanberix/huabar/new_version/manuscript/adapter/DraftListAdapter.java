/*
 * Lists locally saved drafts as square thumbnails, each with its title and creation time. Each
 * image loads from a file URI built from the cache disk path, the current user name, a folder
 * chosen by note style, and the note title. getView reuses recycled rows through a DraftItemHolder
 * kept in the view's tag.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

public class DraftListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Note> mList;
    public LayoutInflater inflater;
    /**
     * Side length in pixels of every square thumbnail, computed once in the constructor.
     */
    public int width;

    public DraftListAdapter(Context context, ArrayList<Note> list) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(this.context);
        // One third of the screen width after 30dp is taken off. For example, a 1080 px screen at
        // 3x density gives (1080 - 90) / 3 = 330 px.
        width = (UiUtils.getScreenWidth() - AppHelper.dpToPx(this.context, 30)) / 3;
    }

    /**
     * Builds <disk path>/huaba/user/<user name>/nativenote/ for note style 4, and the same path
     * ending in nativenotegl/ for any other style. The trailing slash lets the caller append the
     * file name directly.
     */
    private String getmDraftPath(int notestyle) {
        StringBuffer strBuffer = new StringBuffer(BitmapCache.getInstance().getDiskPath());
        strBuffer.append("/huaba/user");
        strBuffer.append("/").append(AppHelper.getUsernameBase());
        if (notestyle == 4) {
            strBuffer.append("/nativenote");
        } else {
            strBuffer.append("/nativenotegl");
        }
        strBuffer.append("/");
        return strBuffer.toString();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftItemHolder holder;
        // A holder is created only with a new view; recycled views carry their holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.draft_item, null);
            holder = new DraftItemHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.draft_image);
            holder.name = (TextView) convertView.findViewById(R.id.draft_name);
            holder.time = (TextView) convertView.findViewById(R.id.draft_time);
            convertView.setTag(holder);
        } else {
            holder = (DraftItemHolder) convertView.getTag();
        }
        // The square size is applied again on every bind, recycled rows included.
        android.view.ViewGroup.LayoutParams para = holder.image.getLayoutParams();
        para.height = width;
        para.width = width;
        holder.image.setLayoutParams(para);
        Note note = mList.get(position);
        // The draft's image file is looked up by its note title inside the style folder.
        Uri uri = Uri.parse("file://" + getmDraftPath(note.getNoteStyle()) + note.getNoteTitle());
        holder.image.setImageURI(uri);
        holder.name.setText(note.getNoteTitle());
        holder.time.setText(AppHelper.formatTimestamp(note.getNoteCreateTime()));
        return convertView;
    }

    class DraftItemHolder {
        public SimpleDraweeView image;
        public TextView name;
        public TextView time;
    }
}
