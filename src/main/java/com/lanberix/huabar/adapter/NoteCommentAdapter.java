/*
 * Feeds a list of comments to a list view, inflating or reusing row views and filling each with
 * author, formatted time, content and a member badge. setDataSource replaces the list,
 * appendDataSource extends it and clearnDataSource empties it, and each of these notifies the
 * view. checkListViewShowEmptyHint needs a pull-up list view set beforehand; it shows a
 * no-comments hint and locks load-more when the list is empty. The paging flag is set from outside
 * and cleared only by a successful append.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

import java.util.ArrayList;

public class NoteCommentAdapter extends BaseAdapter {
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	private Context mContext = null;
	private static final String TAG = "NoteCommentAdapter";
	private boolean isNeedAppendDataSource = false; //是否需要分页加载
	
	public NoteCommentAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Null or empty input is ignored, so this never clears the current comments; clearnDataSource
	 * does that.
	 */
	public void setDataSource(ArrayList<Comment> list) {
		if(null != list && 0 != list.size()) {
			commentList.clear();
			commentList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The paging flag is reset only when rows were actually added, so an empty page leaves it set.
	 */
	public void appendDataSource(ArrayList<Comment> list) {
		if(null != list && 0 != list.size()) {
			commentList.addAll(list);
			notifyDataSetChanged();
			isNeedAppendDataSource = false;
		}
	}
	
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields null instead of throwing.
		return position >= 0 && position < commentList.size() ? commentList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A reused view carries its holder in the tag, so the findViewById lookups run only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
			holder = new ViewHolder();
			holder.comment_author = (TextView) convertView
					.findViewById(R.id.comment_author);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.comment_member = (ImageView) convertView
					.findViewById(R.id.comment_member_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		long commentTime = commentList.get(position).getCommentTime();
		holder.comment_author.setText(commentList.get(position)
				.getCommentAuthor());
		holder.comment_time.setText(PGUtil.parseTime(commentTime));
		holder.comment_content.setText(commentList.get(position)
				.getCommentContent());
		// A value of 1 marks a member. Both branches set visibility and color because a recycled
		// row keeps these values from the comment it showed before.
		if (commentList.get(position).getIsMember() == 1) {
			holder.comment_member.setVisibility(View.VISIBLE);
			holder.comment_author.setTextColor(mContext.getResources().getColor(
					R.color.green_text));
		} else {
			holder.comment_member.setVisibility(View.GONE);
			holder.comment_author.setTextColor(mContext.getResources().getColor(
					R.color.text_color_gray));
		}
		return convertView;
	}
	
	public boolean isNeedAppendDataSource() {
		return isNeedAppendDataSource;
	}

	public void setNeedAppendDataSource(boolean isNeedAppendDataSource) {
		this.isNeedAppendDataSource = isNeedAppendDataSource;
	}

	private PullUpListView mPullUpListView = null;
	public void setmPullUpListView(PullUpListView mPullUpListView) {
		this.mPullUpListView = mPullUpListView;
	}

	public void clearnDataSource(){
		commentList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * mPullUpListView starts null, so setmPullUpListView must be called before this. A non-empty
	 * list unlocks load-more and switches the hint to a view-more prompt.
	 */
	public void checkListViewShowEmptyHint() {
		if (commentList.size() == 0) {
			mPullUpListView.setListViewShowEmptyHint("暂无评论");
			mPullUpListView.setLockLoadMore(true);
		} else {
			mPullUpListView.setLockLoadMore(false);
			mPullUpListView.setListViewShowEmptyHint("查看更多");
		}
	}

	private class ViewHolder {
		TextView comment_author;
		TextView comment_time;
		TextView comment_content;
		ImageView comment_member;
	}

}
