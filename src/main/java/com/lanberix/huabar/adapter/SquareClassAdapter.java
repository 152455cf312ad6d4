/*
 * Lists image categories, one row per AppreciationClassifyBean, each with an icon, a title and
 * square thumbnails of its first two notes. Rows are recycled through a ViewHolder kept in the
 * view tag, so every branch in getView resets the tag, image and click listener of both
 * thumbnails. Thumbnails come from AsyncImageLoader: each target view is tagged with its URL
 * before the request, and BackImageCallBack1 writes only while that tag still matches. Tapping the
 * title opens the category history, and tapping a thumbnail opens the note, its book, or the
 * history when the note id isn't positive.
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
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.AsyncImageLoaderSquare;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.NoteInfoActivity;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class SquareClassAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, so the caller's later changes
     * show on the next getView.
     */
    private ArrayList<AppreciationClassifyBean> beanList = new ArrayList<AppreciationClassifyBean>();
    private LayoutInflater inflater;
    private int imageSize;

    public SquareClassAdapter(Context context, ArrayList<AppreciationClassifyBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        inflater = LayoutInflater.from(context);
        // Thumbnail side: screen width minus 80dp, split four ways; e.g. 1080 px at density 3
        // gives (1080 - 240) / 4 = 210 px.
        imageSize = (HuabaApplication.getmScreenWidth() - PGUtil.dip2px(context, 80)) / 4;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.square_class_layout, null);
            holder = new ViewHolder();
            holder.title_relative = (RelativeLayout) convertView.findViewById(R.id.title_relative);
            holder.iv = (ImageView) convertView.findViewById(R.id.icon_title);
            holder.tv = (TextView) convertView.findViewById(R.id.title_title);
            holder.image_item_relative1 = (RelativeLayout) convertView.findViewById(R.id.image_item_relative1);
            holder.image_item1 = (ImageView) convertView.findViewById(R.id.image_item1);
            holder.image_item_relative2 = (RelativeLayout) convertView.findViewById(R.id.image_item_relative2);
            holder.image_item2 = (ImageView) convertView.findViewById(R.id.image_item2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the list is null or shorter than position, the row keeps whatever the recycled view
        // last showed.
        if (beanList != null && position < beanList.size()) {
            holder.title_relative.setOnClickListener(new MyListener(beanList.get(position)));
            holder.iv.setImageResource(beanList.get(position).getNativeImageId());
            holder.tv.setText(beanList.get(position).getClassinfo());
            // The first frame gets new params, which carry no RelativeLayout rules, while the
            // second frame's existing params are resized in place and keep the rules from the
            // layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
            holder.image_item_relative1.setLayoutParams(params);
            holder.image_item_relative2.getLayoutParams().width = imageSize;
            holder.image_item_relative2.getLayoutParams().height = imageSize;
            AppreciationClassifyBean bean = beanList.get(position);
            // 1
            if (!PGUtil.isListNull(bean.getNoteList())) {
                // The tag must be set before BackImageCallBack1 is built, because the callback
                // captures it as its key; a later bind of this view changes the tag and makes the
                // old callback a no-op.
                holder.image_item1.setTag(bean.getNoteList().get(0).getMinurl());
                Bitmap bit = AsyncImageLoader.getInstance().loadDrawable(bean.getNoteList().get(0).getMinurl(), new BackImageCallBack1(holder.image_item1));
                // A usable bitmap returned at once is shown now; otherwise the skin placeholder is
                // shown and the callback may replace it later.
                if (bit != null && !bit.isRecycled()) {
                    holder.image_item1.setImageBitmap(bit);
                } else {
                    holder.image_item1.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                }
                holder.image_item_relative1.setOnClickListener(new MyClickListener(bean.getNoteList().get(0), bean.getClassid(), bean.getClassinfo()));
                // 2
                if (bean.getNoteList().size() > 1) {
                    holder.image_item2.setTag(bean.getNoteList().get(1).getMinurl());
                    bit = AsyncImageLoader.getInstance().loadDrawable(bean.getNoteList().get(1).getMinurl(), new BackImageCallBack1(holder.image_item2));
                    if (bit != null && !bit.isRecycled()) {
                        holder.image_item2.setImageBitmap(bit);
                    } else {
                        holder.image_item2.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                    }
                    holder.image_item_relative2.setOnClickListener(new MyClickListener(bean.getNoteList().get(1), bean.getClassid(), bean.getClassinfo()));
                } else {
                    // Clearing the tag makes any pending callback for this view drop its result,
                    // and the null listener stops a recycled cell from opening the previous row's
                    // note.
                    holder.image_item2.setTag(null);
                    holder.image_item2.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                    holder.image_item_relative2.setOnClickListener(null);
                }
            } else {
                // A category with no notes shows two placeholders and no thumbnail clicks; the
                // title click set above still works.
                holder.image_item1.setTag(null);
                holder.image_item2.setTag(null);
                holder.image_item1.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                holder.image_item_relative1.setOnClickListener(null);
                holder.image_item2.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                holder.image_item_relative2.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Cached in the row's tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView iv;
        ImageView image_item1;
        ImageView image_item2;
        RelativeLayout title_relative;
        TextView tv;
        RelativeLayout image_item_relative1;
        RelativeLayout image_item_relative2;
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
            // A note with a positive id opens the note itself, or the book viewer when bookid is
            // nonzero, with the book id passed under the noteId key; any other note falls back to
            // the category history using the id and name taken from the bean.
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

    class MyListener implements View.OnClickListener {
        AppreciationClassifyBean bean;

        MyListener(AppreciationClassifyBean b) {
            this.bean = b;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(context, HuabaHistroy.class);
            intent.putExtra("key_type", bean.getClassid());
            intent.putExtra("key_name", bean.getClassinfo());
            context.startActivity(intent);
        }
    }

    /**
     * Callback for AsyncImageLoaderSquare that writes to any non-null view, whatever the view's
     * current tag.
     */
    class BackImageCallBack implements AsyncImageLoaderSquare.ImageCallBack {
        private ImageView tv;

        public BackImageCallBack(ImageView tv) {
            this.tv = tv;
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            try {
                if (tv != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        tv.setImageBitmap(bitmap);
                    } else {
                        tv.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                    }
                }
            } catch (Exception e) {
                // Any exception while setting the image is printed and not rethrown.
                e.printStackTrace();
            }
        }

    }

    /**
     * Like BackImageCallBack, but for the AsyncImageLoader interface, which is the loader getView
     * uses. It writes only while the view's tag is still the URL it was made for.
     */
    class BackImageCallBack1 implements com.lanberix.huabar.mode.AsyncImageLoader.ImageCallBack {
        private ImageView tv;
        private Object key;

        public BackImageCallBack1(ImageView tv) {
            this.tv = tv;
            // A view with no tag yields a null key, and such a callback never writes.
            this.key = tv != null ? tv.getTag() : null;
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            try {
                if (tv != null && key != null && key.equals(tv.getTag())) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        tv.setImageBitmap(bitmap);
                    } else {
                        tv.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.side_pull_info_bg));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
