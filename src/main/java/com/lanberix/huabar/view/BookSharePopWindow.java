/*
 * Popup that lists entries in a NoScrollListView, each row showing an optional icon and a text
 * taken from a two-row table. mFuncArray[0] holds image resource ids and mFuncArray[1] holds text
 * resource ids at the same index. The constructor only builds the content, size and touch
 * behavior; showing the popup is left to the caller, and row taps go straight to the supplied
 * listener.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class BookSharePopWindow extends PopupWindow {
	public LayoutInflater inflater;
	public View view; 
	public Context context;
	public NoScrollListView mListview;
	/**
	 * Row 0 must be at least as long as row 1, because the adapter indexes both rows with the same
	 * positions.
	 */
	public int[][] mFuncArray;
	public AdapterView.OnItemClickListener itemListener;
	public BookSharePopWindow(Context context, int[][] mFuncArray,int width,AdapterView.OnItemClickListener itemListener) {
		super(context);
		this.context = context;
		this.mFuncArray = mFuncArray;
		inflater = LayoutInflater.from(context);
		this.itemListener = itemListener;
		showPopWindow(width);
	}
	/**
	 * Configures the popup but does not display it.
	 */
	@SuppressWarnings("deprecation")
	private void showPopWindow(int width){
		view = inflater.inflate(R.layout.book_share_pop_layout,null);
		mListview = (NoScrollListView)view.findViewById(R.id.book_share_list);
		mListview.setAdapter(new MyBaseAdapter());
       mListview.setOnItemClickListener(itemListener);
		// An empty background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(view);
		// Width arrives in dp and is converted here. Height follows the row count, so three
		// entries give 3 × 40dp + 20dp = 140dp.
		setWidth(AppHelper.dpToPx(context, width));
		//每一个小条目的高度 ＋ 垂直间距（20dp）
		setHeight(AppHelper.dpToPx(context, 40) * mFuncArray[1].length + AppHelper.dpToPx(context, 20));
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
	} 
	
    class MyBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mFuncArray[1].length;
		}

		@Override
		public Object getItem(int position) {
			return mFuncArray[1][position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.book_share_pop_item,null);
			ImageView bookShareImage = (ImageView)view.findViewById(R.id.book_share_item_image);
			TextView bookShareText = (TextView)view.findViewById(R.id.book_share_item_text);
			// An icon id of -1 hides the image, so the row shows text only.
			if (mFuncArray[0][position] == -1) {
				bookShareImage.setVisibility(View.GONE);
			}else{
				bookShareImage.setVisibility(View.VISIBLE);
				bookShareImage.setImageResource(mFuncArray[0][position]);
			}
			// setText with an int treats the value as a string resource id.
			bookShareText.setText(mFuncArray[1][position]);
			return view;
		}
    	
    }

}
