/*
 * Binds FeedItem replies into rows showing location, nickname, relative time and content. Rows
 * whose flags are 0 are highlighted, and nicknames are colored by type. The items live in the
 * inherited dataSource. setDataSource replaces it and appendDataSource extends it, and both then
 * refresh the list view.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.FeedItem;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;

import java.util.ArrayList;

public class ForumReplyAdapter<T> extends HuaBaBaseAdapter<FeedItem> {

    public ForumReplyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void appendDataSource(ArrayList<FeedItem> newData) {
        // Null or empty pages are ignored, so an empty load keeps the rows already shown.
        if (newData != null && newData.size() != 0) {
            dataSource.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_reply, null);
            holder = new ReplyViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.forumRel);
            holder.headline = (TextView) convertView.findViewById(R.id.headline);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            // The cap depends only on screen size, so it is set once per inflated view; with a
            // 1080-pixel screen and 34dp giving 102 pixels, the cap is (1080 - 102) / 2 = 489.
            holder.nickname.setMaxWidth((HuabaApplication.getmScreenWidth() - AppHelper.dpToPx(mContext, 34.0F)) / 2);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // Both branches set a color, so a recycled view never keeps the previous row's highlight.
        if (dataSource.get(position).getFlags() == 0) {
            holder.container.setBackgroundColor(UiUtils.getSkinColor(R.color.checked_color));
        } else {
            holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        holder.headline.setText(dataSource.get(position).getLocation());
        // Type 1 gets its own skin color and every other type gets the default nickname color;
        // both branches set it, for the same recycling reason.
        if (dataSource.get(position).getType() == 1) {
            holder.nickname.setTextColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        } else {
            holder.nickname.setTextColor(UiUtils.getSkinColor(R.color.new_color_666666));
        }
        holder.nickname.setText(dataSource.get(position).getNickname());
        holder.content.setText(dataSource.get(position).getContent());
        // The raw timestamp is turned into relative time text by AppHelper.
        holder.time.setText(AppHelper.formatRelativeTime(dataSource.get(position).getTimestamp()));
        return convertView;
    }

    @Override
    public void setDataSource(ArrayList<FeedItem> newData) {
        // Unlike append, this clears the list first, but only when the new list has items; a null
        // or empty list leaves the old rows in place.
        if (newData != null && newData.size() != 0) {
            dataSource.clear();
            dataSource.addAll(newData);
            notifyDataSetChanged();
        }
    }

    class ReplyViewHolder {
        public RelativeLayout container;
        public TextView headline;
        public TextView nickname;
        public TextView time;
        public TextView content;
    }
}
