/*
 * Lists item titles from the shared AppHelper.itemList in a popup and hands the tapped AlbumCover
 * to a RankCallback. The constructor stores the callback, then builds the content, size and touch
 * settings once. A tap calls rankClick, then dismisses; every dismissal, by tap or by an outside
 * touch, calls refreshUI. Rows and click positions both index the shared list directly, so they
 * match only while that list stays unchanged.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.AlbumCover;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

public class RankSelectPopWindow extends PopupWindow {
	public Context context;
	public LayoutInflater labelSwitchInflater = null;
	public SwitchAdapter sAdapter;
	public RankCallback rankCallback;

	public RankSelectPopWindow(Context context2, RankCallback rankCallback) {
		super(context2);
		this.context = context2;
		this.rankCallback = rankCallback;
		labelSwitchInflater = LayoutInflater.from(context2);
		// Runs after rankCallback is stored, though the listeners read the field only when they
		// fire, so setRankCallback can still replace it later.
		initPlatePopWindow();
	}
	private void initPlatePopWindow() {
		LinearLayout cell = (LinearLayout) labelSwitchInflater.inflate(R.layout.plate_pop, null);
		ListView listview = (ListView) cell.findViewById(R.id.platelist);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(rankCallback != null)
					rankCallback.rankClick(AppHelper.itemList.get(position));
				// Dismissing here also fires the dismiss listener below, so a tap yields rankClick
				// followed by refreshUI.
				dismiss();
			}
		});
		sAdapter = new SwitchAdapter();
		listview.setAdapter(sAdapter);
		this.setWidth(HuabaApplication.getmScreenWidth() / 2);
		// Height is also taken from the screen width, so the window is square: half the screen
		// width on each side.
		this.setHeight(HuabaApplication.getmScreenWidth() / 2);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(cell);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Fires on every dismissal, including outside touches with no selection, so refreshUI runs
		// even when rankClick did not.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(rankCallback != null)
					rankCallback.refreshUI();
			}
		});
	}

	public interface RankCallback{
		void refreshUI();
		void rankClick(AlbumCover ac);
	}

	public RankCallback getRankCallback() {
		return rankCallback;
	}

	public void setRankCallback(RankCallback rankCallback) {
		this.rankCallback = rankCallback;
	}

	class SwitchAdapter extends BaseAdapter {
		public SwitchAdapter() {
			// Reassigns the outer inflater from the same context the constructor already used.
			labelSwitchInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return AppHelper.itemList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the AlbumCover; the click handler reads the list
			// directly instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			LinearLayout cell_current = (LinearLayout) labelSwitchInflater.inflate(R.layout.label_switch_item, null);
			TextView t = (TextView) cell_current.findViewById(R.id.label_switch_item_text);
			t.setTextSize(16f);
			// Each row shows the title of the list entry at the same index.
			t.setText(AppHelper.itemList.get(arg0).getTitle());
			return cell_current;
		}

	}
}
