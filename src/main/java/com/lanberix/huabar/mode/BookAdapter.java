/*
 * Shows a list of BookBean as list rows or as grid cells. The mode is fixed in the constructor and
 * read only by createItemView. Views are built in code instead of from layout files. getView
 * reuses recycled views through a ViewHolder kept in the view's tag and then fills it with the
 * book at that position. In grid mode the holder has no brief view, so getView checks for it
 * before setting text.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.model.BookBean;

import java.util.List;

/**
 * Picture books of an account: type 0 shows rows (cover, name, brief), type 1 grid cells (cover over
 * name).
 */
public class BookAdapter extends BaseAdapter {
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;

    public Context mContext;
    public List<BookBean> mBookList;
    /**
     * Only TYPE_GRID makes grid cells; any other value, TYPE_LIST included, makes list rows.
     */
    public int mType;

    public BookAdapter(Context context, List<BookBean> bookList, int type) {
        mContext = context;
        mBookList = bookList;
        mType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no items and does not call getItem.
        return mBookList == null ? 0 : mBookList.size();
    }

    @Override
    public BookBean getItem(int position) {
        return mBookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This adapter has one view type, so a recycled view always came from createItemView and
        // always carries a ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookBean book = getItem(position);
        // A null name is shown as "" so a recycled view does not keep the previous book's name.
        holder.name.setText(book.getBookname() == null ? "" : book.getBookname());
        // brief is created only for list rows; in grid cells it stays null.
        if (holder.brief != null) {
            holder.brief.setText(book.getBookbrief() == null ? "" : book.getBookbrief());
        }
        // The small cover is used first and the big one when the small one is null or empty. If
        // both are empty, setImageURI(null) clears the recycled view's old picture.
        String cover = book.getCovernotesmallurl();
        if (TextUtils.isEmpty(cover)) {
            cover = book.getCovernotebigurl();
        }
        holder.cover.setImageURI(TextUtils.isEmpty(cover) ? null : Uri.parse(cover));
        return convertView;
    }

    private View createItemView(ViewHolder holder) {
        // Turns dp into pixels: at density 2.0 the padding is 16 px and a list cover is 120 px
        // square.
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setPadding(padding, padding, padding, padding);
        holder.cover = new SimpleDraweeView(mContext);
        holder.name = new TextView(mContext);
        holder.name.setSingleLine(true);
        holder.name.setEllipsize(TextUtils.TruncateAt.END);
        if (mType == TYPE_GRID) {
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // An aspect ratio of 1 with MATCH_PARENT width makes the cover a square as wide as the
            // grid column.
            holder.cover.setAspectRatio(1f);
            root.addView(holder.cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.name.setGravity(Gravity.CENTER);
            root.addView(holder.name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int size = (int) (60 * density);
            root.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            texts.addView(holder.name);
            holder.brief = new TextView(mContext);
            holder.brief.setMaxLines(2);
            holder.brief.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(holder.brief);
            // A width of 0 with weight 1 lets the text column fill the space left after the fixed
            // 60 dp cover.
            root.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // The root is a direct child of the AbsListView, so it needs that class's LayoutParams.
        root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return root;
    }

    static class ViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView brief;
    }
}
