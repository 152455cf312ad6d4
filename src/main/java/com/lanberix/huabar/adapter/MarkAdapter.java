/*
 * Fills a list or grid with one TextView per classification item, showing the item's text over a
 * background image fetched through the shared AsyncImageLoader. The image is set at once if the
 * loader returns a usable bitmap, and each row's callback holds that row's TextView so a bitmap
 * delivered through it lands on the right row.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.model.AppreciationClassifyBean;

import java.util.ArrayList;

public class MarkAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<AppreciationClassifyBean> mList;

	public MarkAdapter(Context mContext, ArrayList<AppreciationClassifyBean> list) {
		super();
		this.mContext = mContext;
		this.mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor, which the adapter keeps by
		// reference rather than copying.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) inflater.inflate(R.layout.sqare_fragment_item, null);
		tv.setText(mList.get(position).getClassinfo());
		Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(mList.get(position).getUrl(),
				new BackImageCallBack(tv));
		// A recycled bitmap is skipped because drawing it would throw.
		if (bitmap != null && !bitmap.isRecycled()) {
			tv.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		return tv;
	}

	/**
	 * Ties a load result to the TextView it was requested for.
	 */
	class BackImageCallBack implements AsyncImageLoader.ImageCallBack {

		private TextView tv;

		public BackImageCallBack(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void imageLoad(Bitmap bitmap) {
			if (bitmap != null && !bitmap.isRecycled()) {
				tv.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}
}
