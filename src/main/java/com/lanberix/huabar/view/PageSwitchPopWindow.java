/*
 * Shows a popup list of page numbers so the user can jump to a page, with the current page
 * highlighted. The constructor builds one PopupWindow, a third of the screen wide and two thirds
 * of it high, whose ListView reports taps to the caller's listener. Callers set itemCount and
 * currentPage, then call show, which refreshes the list and pins the window to the top right. The
 * adapter reads both fields live, one row per 20 items.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.StatusBarUtil;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

public class PageSwitchPopWindow {
	/**
	 * Built once by the constructor and reused by every show call.
	 */
	public PopupWindow popWindow;
	public Context context = null;
	public LayoutInflater inflater = null;
	public SwitchAdapter adapter = null;
	/**
	 * Total number of items, not pages; the page count is derived from it in getCount.
	 */
	public int itemCount = 0;
	/**
	 * One-based page number whose row is highlighted.
	 */
	public int currentPage = 1;

	public AdapterView.OnItemClickListener itemClickListener;

	public PageSwitchPopWindow(Context context, AdapterView.OnItemClickListener listener) {
		this.context = context;
		// The listener must be stored before createPopWindow runs, since createContentView
		// attaches itemClickListener to the list; swapping these lines would attach null.
		this.itemClickListener = listener;
		inflater = LayoutInflater.from(context);
		createPopWindow();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}


	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void createPopWindow() {
		popWindow = new PopupWindow(createContentView(), HuabaApplication.getmScreenWidth() / 3, HuabaApplication.getmScreenHeight() * 2 / 3, true);
		// A background drawable together with setOutsideTouchable lets touches outside the window
		// dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
	}
	
	public void show(View view){
		// Closes any visible instance first, so each call shows the window afresh at the computed
		// offset.
		dismissPopup(); 
		if (adapter != null) {
			// itemCount or currentPage may have changed since the last show, so the rows are
			// rebuilt from the current values.
			adapter.notifyDataSetChanged();
		}

		boolean isFullScreen = SettingsPrefs.getBooleanPref("if_fullscreen", true);
		int margin = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);

		// When the status bar is visible, the window is pushed down by its height as well, so it
		// starts below both bars.
		if (!isFullScreen)
			margin += StatusBarUtil.getStatusBarHeight();
		if (null != popWindow)
			popWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, UiUtils.dpToPx(3), margin);
	}

	public View createContentView() {
		View view = inflater.inflate(R.layout.plate_pop, null);
		// The inner adapter reads itemCount, currentPage, inflater and context from this outer
		// instance.
		adapter = new SwitchAdapter();
		ListView listView = (ListView) view.findViewById(R.id.platelist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return view;
	}
	
	public void dismissPopup() {
		if (null != popWindow && popWindow.isShowing())
			popWindow.dismiss();
	}
	
	class SwitchAdapter extends BaseAdapter {

		public SwitchAdapter() {
		}

		@Override
		public int getCount() {
			// 每页20条
			return (int) (Math.ceil(itemCount * 1.0 / 20));
		}

		@Override
		public Object getItem(int pos) {
			// Maps the zero-based row to its one-based page number, so position 0 is page 1.
			return pos + 1;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			LinearLayout cell_current = (LinearLayout) inflater.inflate(R.layout.label_switch_item, null);
			TextView t = (TextView) cell_current.findViewById(R.id.label_switch_item_text);
			t.setTextSize(16f);
			t.setText(context.getString(R.string.page_str, pos + 1));
			// Row 2 (position 1) is highlighted green when currentPage is 2; all others get a
			// transparent background.
			if (pos + 1 == currentPage) {
				t.setBackgroundColor(UiUtils.getColor2(R.color.new_color_29CC88));
			} else {
				t.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
			return cell_current;
		}

	}
}
