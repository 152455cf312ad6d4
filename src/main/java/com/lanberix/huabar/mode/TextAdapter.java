/*
 * List adapter for the sliding menu: each row shows a text resource and can add a left icon, a
 * custom text size and a custom color, while rows 0 and 3 carry a message-count badge. The show
 * methods store a count and call notifyDataSetChanged, which makes the list redraw so that getView
 * reads the new count.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberix.huabar.R;

/**
 * 
 * slidingmenu分类item类
 * 
 */
public class TextAdapter extends BaseAdapter {

	private int[] resId;
	private LayoutInflater inflater;
	/**
	 * When not null, this array runs parallel to resId and is indexed by the same position, so it
	 * must be at least as long as resId.
	 */
	private int[] imageresid = null;
	private int textSize;
	private int textColor;
	/**聊吧消息计数*/
	private int mMessageCount = 0;
	/**魔板、科普、画派消息计数*/
	private int otherMessageCount = 0;

	public TextAdapter(Context context, int[] imageresid, int[] resId,int textSize,int textColor) {

		this.imageresid = imageresid;
		this.resId = resId;
		this.textSize = textSize;
		this.textColor = textColor;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return resId.length;
	}

	public Object getItem(int position) {
		return resId[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.text, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.icon = (TextView) convertView.findViewById(R.id.chat_message_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//聊吧消息提示
		if (position == 0) {
			if (mMessageCount > 0) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setText(""+mMessageCount);
			} else {
				holder.icon.setText("0");
				holder.icon.setVisibility(View.GONE);
			}
		}
		//魔版、科普、画派消息提示
		if (position == 3) {
			if (otherMessageCount > 0) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setText(""+otherMessageCount);
			} else {
				holder.icon.setText("0");
				holder.icon.setVisibility(View.GONE);
			}
		}
		// Hides any badge a recycled row still shows from position 0 or 3.
		if (position != 0 && position != 3) {
			holder.icon.setVisibility(View.GONE);
		}
		
		// A zero textSize or textColor keeps the value from the layout.
		if (0 != textSize) {
			holder.title.setTextSize(textSize);
		}
		
		if (0 != textColor) {
			holder.title.setTextColor(textColor);
		}
		
		if (null != imageresid) {
			// Puts the row icon on the left and a transparent drawable on the other three sides.
			holder.title.setCompoundDrawablesWithIntrinsicBounds(imageresid[position], R.drawable.transparent,
					R.drawable.transparent, R.drawable.transparent);
		}
		holder.title.setText(resId[position]);
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView icon;
	}
	
	/**
	 * show message icon
	 * @param messageCount
	 */
	public void showChatMessageIcon(int messageCount) {
		mMessageCount = messageCount;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the count for row 3 and redraws the list the same way showChatMessageIcon does for row
	 * 0.
	 */
	public void showOtherMessageIcon(int messageCount) {
		otherMessageCount = messageCount;
		notifyDataSetChanged();
	}
	
}
