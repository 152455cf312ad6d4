/*
 * Fills a grid with one square cell per note of a single category bean; each cell shows the note's
 * thumbnail and opens it on tap. Cells are recycled through a ViewHolder in the view tag. The
 * thumbnail view is tagged with its URL before AsyncImageLoaderSquare is asked for it, and
 * BackImageCallBack writes only while that tag is unchanged. The bean can be swapped through
 * setBean, and counts and items are read from it on every call.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoaderSquare;
import com.lanberix.huabar.mode.WaterBitmapDownload;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.NoteInfoActivity;

public class SquareImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Side length in pixels of every cell, applied to the cell frame in getView.
     */
    private int size;
    private Context context;
    private AppreciationClassifyBean bean;

    public SquareImageAdapter(Context context, AppreciationClassifyBean bean, int size) {
        this.context = context;
        this.size = size;
        inflater = LayoutInflater.from(context);
        this.bean = bean;
    }

    public AppreciationClassifyBean getBean() {
        return bean;
    }

    public void setBean(AppreciationClassifyBean bean) {
        // Doesn't refresh the grid; call notifyDataSetChanged after swapping beans.
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // A null note list counts as empty, so the grid shows no cells.
        return bean.getNoteList() != null ? bean.getNoteList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Note, or the boxed position itself when the list is null or too short, so
        // callers must check the type.
        return bean.getNoteList() != null && bean.getNoteList().size() > position ? bean.getNoteList().get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.square_image_item, null);
            holder = new ViewHolder();
            holder.image_item_relative = (RelativeLayout) convertView.findViewById(R.id.image_item_relative);
            holder.iv = (ImageView) convertView.findViewById(R.id.image_item);
            holder.image_board = (ImageView) convertView.findViewById(R.id.image_board);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        holder.image_item_relative.setLayoutParams(params);
        // Indexes the list directly, so position must lie within getCount.
        Note note = bean.getNoteList().get(position);
        // The tag is set before the callback is built because the callback captures it as its key.
        holder.iv.setTag(note.getMinurl());
        Bitmap bit = AsyncImageLoaderSquare.getInstance().loadDrawable(note.getMinurl(), new BackImageCallBack(holder.iv));
        // Shows the returned bitmap directly, so a null result leaves the cell empty until the
        // callback writes.
        holder.iv.setImageBitmap(bit);
        // A new listener is made on each bind, so a recycled cell opens the note it now shows.
        holder.iv.setOnClickListener(new MyClickListener(note, bean.getClassid(), bean.getClassinfo()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        RelativeLayout image_item_relative;
        ImageView image_board;
    }

    class MyClickListener implements View.OnClickListener {
        Note mNote;
        int classid;
        String classinfo;

        public MyClickListener(Note note, int classid, String classinfo) {
            mNote = note;
            this.classinfo = classinfo;
            this.classid = classid;
        }

        @Override
        public void onClick(View v) {

            // Same routing as the category list: the note, the book viewer (book id sent as
            // noteId, booktype 1), or the category history when the note id isn't positive.
            if (mNote.getNoteId() > 0) {
                Intent intent;
                if (mNote.getBookid() == 0) {
                    intent = new Intent(context, NoteInfoActivity.class);
                    intent.putExtra("jid", mNote.getNoteAuthorId());
                    intent.putExtra("noteType", mNote.getNoteType());
                    intent.putExtra("noteId", mNote.getNoteId());
                } else {
                    intent = new Intent(context, MyBookLookActivity.class);
                    intent.putExtra("noteId", mNote.getBookid());
                    intent.putExtra("booktype", 1);
                }

                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HuabaHistroy.class);
                intent.putExtra("key_type", classid);
                intent.putExtra("key_name", classinfo);
                context.startActivity(intent);
            }

        }

    }

    class BackImageCallBack implements AsyncImageLoaderSquare.ImageCallBack {
        private ImageView tv;
        private Object key;

        public BackImageCallBack(ImageView tv) {
            this.tv = tv;
            this.key = tv != null ? tv.getTag() : null;
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            try {
                // Writes only while the view's tag equals the key captured at construction; a null
                // key matches only a tag that is still null.
                if (tv != null && (key == null ? tv.getTag() == null : key.equals(tv.getTag()))) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        tv.setImageBitmap(bitmap);
                    } else {
                        // This fallback uses the plain resource rather than the skin manager's
                        // drawable.
                        tv.setImageResource(R.drawable.side_pull_info_bg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Callback for WaterBitmapDownload that sets the bitmap, or the skin placeholder when the
     * bitmap is missing or recycled, on any non-null view.
     */
    class MyImageCallBack implements WaterBitmapDownload.ImageCallBack {
        ImageView face;

        public MyImageCallBack(ImageView face) {
            this.face = face;
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            try {
                if (face != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        face.setImageBitmap(bitmap);
                    } else {
                        face.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
