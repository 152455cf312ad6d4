/*
 * Feeds a grid of function tiles from a two-row int array. Row 0 holds image resource ids and row
 * 1 holds string resource ids, one column per tile. Each tile is sized to a third of the screen
 * width minus 2 pixels by a sixth of the screen height. Only the first tile shows a badge, holding
 * the sum of PGUtil's system, comment and forum-reply counters.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.PGUtil;

public class FuncAdapter extends BaseAdapter {
	private Context c;
	private LayoutInflater inflater;
	/**
	 * Row 1 must be at least as long as row 0, because the count comes from row 0 and getView
	 * indexes both rows by position.
	 */
	private int[][] itemArray;
	/**
	 * Sizes are fixed when the adapter is built. For example, a 1080x1920 screen gives tiles of
	 * 1080/3 - 2 = 358 by 1920/6 = 320 pixels.
	 */
	private int height = HuabaApplication.getmScreenHeight() / 6;
	private int width = HuabaApplication.getmScreenWidth() / 3 - 2;

	public FuncAdapter(Context context, int[][] itemarray) {
		c = context;
		inflater = LayoutInflater.from(c);
		itemArray = itemarray;
	}

	public int[][] getItemArray() {
		return itemArray;
	}

	public void setItemArray(int[][] itemArray) {
		this.itemArray = itemArray;
	}

	@Override
	public int getCount() {
		if (itemArray != null) {
			return itemArray[0].length;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.huaba_func_item1, null);
			viewHolder = new ViewHolder();
			viewHolder.linear_item = (RelativeLayout) convertView.findViewById(R.id.linear_item);
			viewHolder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
			viewHolder.text_item = (TextView) convertView.findViewById(R.id.text_item);
			viewHolder.num_item = (TextView) convertView.findViewById(R.id.msg_num_item);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, height);
			viewHolder.linear_item.setLayoutParams(param);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final int imageRes = itemArray[0][position];
		final int textRes = itemArray[1][position];
		// A zero id skips the update, so a recycled tile keeps its previous image or text.
		if (imageRes != 0) {
			viewHolder.image_item.setImageResource(imageRes);
		}
		if (textRes != 0) {
			viewHolder.text_item.setText(textRes);
		}
		// With counters of 2, 3 and 0, the first tile shows "5"; a sum of zero or less hides the
		// badge.
		if (position == 0 && (PGUtil.systemNum + PGUtil.commentNum +PGUtil.forumReplyNum)> 0) {
			viewHolder.num_item.setVisibility(View.VISIBLE);
			viewHolder.num_item.setText("" + (PGUtil.systemNum + PGUtil.commentNum+PGUtil.forumReplyNum));
		}else {
			viewHolder.num_item.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout linear_item;
		ImageView image_item;
		TextView text_item;
		TextView num_item;
	}
}
