/*
 * Binds a list of LabelBean posts to forum rows, one row per item, showing the title, reply count,
 * author name with time, an optional check box and status icons. The list is shared, not copied:
 * the constructor and setListData keep the caller's list. setDataSource and appendDataSource
 * change it in place without calling notifyDataSetChanged, so callers refresh the view themselves.
 * Rows are recycled, so getView reuses each row's ForumViewHolder through the view tag and resets
 * every view's state from the bean.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class PostAdapter<T> extends HuaBaBaseAdapter<LabelBean> {
	private Context c;
	LayoutInflater inflater;
    /**
     * When true, getView shows each row's check box, ticked from bean.isCheck(); when false, the
     * box is hidden. A change takes effect as rows are next drawn.
     */
    private boolean isCheckMode=false;

	public boolean isCheckMode() {
		return isCheckMode;
	}

	public void setCheckMode(boolean isCheckMode) {
		this.isCheckMode = isCheckMode;
	}

	/**
	 * Keeps the given list itself as dataSource, so later changes the caller makes to that list
	 * show up here.
	 */
	public PostAdapter(Context c, ArrayList<LabelBean> list) {
		super();
		this.c = c;
		dataSource = list;
		inflater = LayoutInflater.from(c);
	}

	public ArrayList<LabelBean> getListData() {
		return dataSource;
	}

	public void setListData(ArrayList<LabelBean> list) {
		this.dataSource = list;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data, the recycled view is handed back untouched.
		if (dataSource == null || dataSource.isEmpty()) {
			return convertView;
		}
		ForumViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.forum_item1, null);
			holder = new ForumViewHolder();
			holder.dingImage = (ImageView) view.findViewById(R.id.ding_image);
			holder.jingImage = (ImageView) view.findViewById(R.id.jing_image);
			holder.suoImage = (ImageView) view.findViewById(R.id.suo_image);
			holder.checkRadio = (CheckBox) view.findViewById(R.id.check_radio);
			holder.forumContent = (TextView) view
					.findViewById(R.id.forum_content);
			holder.forumCvReply = (TextView) view
					.findViewById(R.id.forum_cv_reply);
			holder.forumCvIcon = (ImageView) view
					.findViewById(R.id.forum_cv_icon);
			holder.forum_member_image=(ImageView)view.findViewById(R.id.forum_member_image);
			holder.forumAuthorTime = (TextView) view
					.findViewById(R.id.forum_author_time);
			view.setTag(holder);
		} else {
			// A recycled view whose tag is not a ForumViewHolder fails the cast, and the catch
			// then inflates and fills a fresh row the same way as the branch above.
			try {
				holder = (ForumViewHolder) convertView.getTag();
				view = convertView;

			} catch (Exception e) {
				view = inflater.inflate(R.layout.forum_item1, null);
				holder = new ForumViewHolder();
				holder.dingImage = (ImageView) view.findViewById(R.id.ding_image);
				holder.jingImage = (ImageView) view.findViewById(R.id.jing_image);
				holder.suoImage = (ImageView) view.findViewById(R.id.suo_image);
				holder.checkRadio = (CheckBox) view.findViewById(R.id.check_radio);
				
				holder.forumContent = (TextView) view
						.findViewById(R.id.forum_content);
				holder.forumCvReply = (TextView) view
						.findViewById(R.id.forum_cv_reply);
				holder.forumCvIcon = (ImageView) view
						.findViewById(R.id.forum_cv_icon);
				holder.forum_member_image=(ImageView)view.findViewById(R.id.forum_member_image);
				holder.forumAuthorTime = (TextView) view
						.findViewById(R.id.forum_author_time);
				view.setTag(holder);
			}

		}
		holder.forumCvReply.setVisibility(View.VISIBLE);
		LabelBean bean = dataSource.get(position);
		holder.forumContent.setText(bean.getLabelName());

         if(isCheckMode){
        	 holder.checkRadio.setVisibility(View.VISIBLE);
        	 holder.checkRadio.setChecked(bean.isCheck());
         }else
        	 holder.checkRadio.setVisibility(View.GONE);
		
		// A value of -1 for views or replies hides the reply icon and blanks the count; otherwise
		// the reply count is shown.
		if (bean.getPv() == -1 || bean.getReplys() == -1) {
			holder.forumCvIcon.setVisibility(View.INVISIBLE);
			holder.forumCvReply.setText("");
		} else {
			holder.forumCvIcon.setVisibility(View.VISIBLE);
			holder.forumCvReply.setText("" + bean.getReplys());
		}

		// Members get their nickname colored through an HTML font tag, plus a member badge; others
		// get plain text. Both forms put two spaces between the name and the parsed time.
		if (bean.getIsMember() == 1) {
			Spanned text = Html.fromHtml("<font color='#95CE43'>" + bean.getNickName()
					+ "</FONT>  " + PGUtil.parseTime(bean.getComtime()));
			holder.forumAuthorTime.setText(text);
			holder.forum_member_image.setVisibility(View.VISIBLE);
		} else {
			holder.forumAuthorTime.setText(bean.getNickName() + "  "
					+ PGUtil.parseTime(bean.getComtime()));
            holder.forum_member_image.setVisibility(View.GONE);
		}

		// Each digit found in the status turns on one icon: 1 the ding image, 2 the jing image, 3
		// the suo image. For example, status "13" shows the first and third and hides the second;
		// when PGUtil.isStringNull reports the status as null, all three are hidden.
		String status=bean.getStatus();
		if(!PGUtil.isStringNull(status)){
			if(status.contains("1"))
				holder.dingImage.setVisibility(View.VISIBLE);
			else
				holder.dingImage.setVisibility(View.GONE);
			if(status.contains("2"))
				holder.jingImage.setVisibility(View.VISIBLE);
			else
				holder.jingImage.setVisibility(View.GONE);
			if(status.contains("3"))
				holder.suoImage.setVisibility(View.VISIBLE);
			else
				holder.suoImage.setVisibility(View.GONE);
		}else{
			holder.dingImage.setVisibility(View.GONE);
			holder.jingImage.setVisibility(View.GONE);
			holder.suoImage.setVisibility(View.GONE);
		
		}

		return view;
	}

	@Override
	public void setDataSource(ArrayList<LabelBean> source) {
		if (source == null || source.size() == 0)
			return;
		// Copying the list into itself would clear it and then add nothing, so passing dataSource
		// back is ignored; null or empty input is ignored too.
		if (source == dataSource)
			return;
		dataSource.clear();
		dataSource.addAll(source);
	}

	@Override
	public void appendDataSource(ArrayList<LabelBean> source) {
		// Adds after the current rows; null or empty input leaves the list unchanged.
		if (source == null || source.size() == 0)
			return;
		dataSource.addAll(source);
	}

	/**
	 * Holds one row's views so recycled rows skip findViewById.
	 */
	class ForumViewHolder {
		ImageView dingImage;
		ImageView jingImage;
		ImageView suoImage;
		CheckBox checkRadio;
		
		TextView forumContent;// 标题
		TextView forumCvReply;// 回复数量
		ImageView forumCvIcon;

		ImageView forum_member_image;//会员标识
		TextView forumAuthorTime;// 作者昵称和时间

	}
}
