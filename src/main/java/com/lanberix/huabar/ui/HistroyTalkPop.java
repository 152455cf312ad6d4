/*
 * Shows a dropdown list of saved chat lines for one contact, anchored under a given view. The
 * constructor loads the records for the to id into a static list. showPop builds the layout and
 * popup on first use and binds the adapter each time it opens. The dismiss listener clears both
 * references, so the next showPop rebuilds them. The adapter reads the same static list, so
 * creating another instance changes what an open list shows.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.HistoryTextRecod;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static. A new instance replaces the list, and the layout and popup are created when
 * shown and released when the popup is dismissed.
 */
public class HistroyTalkPop {
	private static final String TAG = "HistroyTalkPop";
	private static PopupWindow mHistroyPop = null;
	private static RelativeLayout mHistroyLayout = null;
	private static Context mContext;
	private static String mNickName;
	private static ArrayList<HashMap<String, String>> mList = null;

	public HistroyTalkPop(Context context, String nickName, String to) {
		// The application context is kept because the field is static and outlives any one screen.
		mContext = context.getApplicationContext();
		mNickName = nickName;
		Log.d(TAG, "mNickName==" + mNickName);
		Log.d(TAG, "jid==" + to);
		mList = HistoryTextRecod.getInstance(context).ReadFilefromSD(to);
		// A null read becomes an empty list, so getCount returns 0 instead of failing.
		if (mList == null) {
			mList = new ArrayList<HashMap<String, String>>();
		}
		Log.d(TAG, "mList==" + mList.size());
	}

	public void showPop(View title) {
		if (mHistroyLayout == null) {
			// The anchor's context inflates the layout.
			mHistroyLayout = (RelativeLayout) LayoutInflater.from(title.getContext()).inflate(R.layout.histroy_talk_pop, null);
		}
		if (mHistroyPop == null) {
			// A focusable 200 by 200 window, made unfocusable again below.
			mHistroyPop = new PopupWindow(mHistroyLayout, 200, 200, true);
			mHistroyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mHistroyPop = null;
					mHistroyLayout = null;
				}
			});
		}
		// A background drawable is set so that touches outside can dismiss the window.
		mHistroyPop.setBackgroundDrawable(new BitmapDrawable());
		mHistroyPop.setFocusable(false);
		mHistroyPop.setOutsideTouchable(true);
		// The adapter is attached only when the popup is first shown, and it shows at 25 pixels
		// below the anchor.
		if (!mHistroyPop.isShowing()) {
			mHistroyPop.showAsDropDown(title, 0, 25);
			myAdapter adapter = new myAdapter();
			ListView listview = (ListView) mHistroyLayout.findViewById(R.id.talklist);
			listview.setAdapter(adapter);
		}
	}

	public void dismissPop() {
		if (mHistroyPop != null && mHistroyPop.isShowing()) {
			mHistroyPop.dismiss();
		}
	}

	/**
	 * Each row inflates a new layout with no reuse of convertView. The layout depends on who sent
	 * the line.
	 */
	public static class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			String name = mList.get(position).get("name");
			// Rows whose name equals this fixed string use the layout for the user's own messages.
			// Any other name, or a missing one, uses the friend layout.
			if ("\u6211".equals(name)) {
				view = View.inflate(parent.getContext(), R.layout.histroy_talk_mineitem, null);
			} else {
				view = View.inflate(parent.getContext(), R.layout.histroy_talk_frienditem, null);
			}
			TextView timeText = (TextView) view.findViewById(R.id.timeText);
			TextView contentText = (TextView) view.findViewById(R.id.contentText);
			// The time field must parse as a long. A missing or non-numeric value throws here, and
			// 0 shows a placeholder time.
			long timestamp = Long.parseLong(mList.get(position).get("time"));
			String timeString = "00:00";
			if (timestamp != 0) {
				timeString = PGUtil.parseTime(timestamp);
			}
			timeText.setText(timeString);
			contentText.setText(mList.get(position).get("text"));
			return view;
		}
	}
}
