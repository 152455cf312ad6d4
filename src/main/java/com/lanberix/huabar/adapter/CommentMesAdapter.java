/*
 * Lists comment messages with recycled rows cached through a view holder, showing author, title,
 * relative time and content. Unread comments get a skin-provided highlight background. Rows come
 * from the base class's dataSource: appending refreshes the list at once, while replacing the data
 * leaves the refresh to the caller.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.skin.SkinManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;

import java.util.ArrayList;

public class CommentMesAdapter<T> extends HuaBaBaseAdapter<Comment> {

	public LayoutInflater inflater;

	public CommentMesAdapter(Context cxt) {
		super();
		this.mContext = cxt;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Cached child views, stored in the row's tag so a reused row skips the findViewById lookups.
	 */
	private class CommentViewHolder {
		public TextView nameView;
		public TextView titleView;
		public TextView timeView;
		public TextView contentView;
		public RelativeLayout commentLayout;
	}

	@Override
	public void appendDataSource(ArrayList<Comment> data) {
		// Null or empty batches are ignored and trigger no refresh.
		if (data != null && data.size() != 0) {
			dataSource.addAll(data);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msglist_item, null);
			holder = new CommentViewHolder();
			holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comRel);
			holder.nameView = (TextView) convertView.findViewById(R.id.msg_name);
			holder.titleView = (TextView) convertView.findViewById(R.id.msg_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.msg_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		long time = dataSource.get(position).getCommentTime();
		dataSource.get(position).getCommentRead();
		// A read value of 0 marks an unread comment. Both branches set a color because a reused
		// row still carries the previous item's background.
		if (dataSource.get(position).getCommentRead() == 0) {
			holder.commentLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.checked_color));
		} else {
			holder.commentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		String name = dataSource.get(position).getCommentAuthor();
		String content = dataSource.get(position).getCommentTitle();
		holder.nameView.setText(name);
		holder.titleView.setText(content);
		// The stored timestamp is shown relative to now through AppHelper.
		holder.timeView.setText(AppHelper.formatRelativeTime(time));
		String msg = dataSource.get(position).getCommentContent();
		holder.contentView.setText(msg);
		return convertView;
	}

	@Override
	public void setDataSource(ArrayList<Comment> data) {
		// A null or empty list leaves the current rows in place. Nothing is notified here, so the
		// caller must refresh the list.
		if (data != null && data.size() != 0) {
			dataSource.clear();
			dataSource.addAll(data);
		}
	}
}
