/*
 * Shows small honor icons in an adapter view from one of two sources chosen by the constructor.
 * Type 0 takes medal codes from an Integer list. Type 1 takes a mixed list where Integers are
 * medal codes and any other object is an image address loaded through AsyncImageLoader. getCount,
 * getItem and getView all branch on the same type field, and recycled rows keep their ImageView in
 * a ViewHolder.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖牌
 * 
 * */
public class HonorAdapter1 extends BaseAdapter {

	private List<Object> sList;

	private ArrayList<Integer> list;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Selects the data source: 0 reads list, 1 reads sList, and any other value makes getCount
	 * return 0.
	 */
	private int type = 0;
	
	public static final int ICON_SIZE = 35;
	/**
	 * ICON_SIZE in dp converted to pixels once, then used as both width and height of every icon.
	 */
	private int iconSize;
	
	public HonorAdapter1(Context context, ArrayList<Integer> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		iconSize = PGUtil.dip2px(context, ICON_SIZE);
	}

	/**
	 * This constructor leaves list null, so passing type 0 here makes getCount return 0.
	 */
	public HonorAdapter1(Context context, List<Object> list, int type) {
		this.type = type;
		this.sList = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		iconSize = PGUtil.dip2px(context, ICON_SIZE);
	}

	public List<Object> getsList() {
		return sList;
	}

	public void setsList(List<Object> sList) {
		this.sList = sList;
	}

	@Override
	public int getCount() {
		if (type == 0) {
			if (!PGUtil.isListNull(list)) {
				return list.size();
			}
		} else if (type == 1) {
			if (!PGUtil.isListNull(sList)) {
				return sList.size();
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// For a type other than 0 or 1, the boxed position itself is returned.
		return type == 0 ? list.get(position) : type == 1 ? sList
				.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.honor_item, null);
			holder = new ViewHolder();
			holder.honor = (ImageView) convertView.findViewById(R.id.honor_iv);
			// The size is applied only when a row is first inflated; recycled rows keep it.
			holder.honor.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 0) {
			holder.honor.setPadding(0, 0, 0, 0);
			
			// Codes 0 to 3 map to gold, silver, bronze and flower icons; any other code sets no
			// image.
			if (list.get(position) == 0) {
				holder.honor.setImageResource(R.drawable.gold_medal_little);
			} else if (list.get(position) == 1) {
				holder.honor.setImageResource(R.drawable.silver_medal_little);
			} else if (list.get(position) == 2) {
				holder.honor.setImageResource(R.drawable.bronze_medal_little);
			} else if (list.get(position) == 3) {
				holder.honor.setImageResource(R.drawable.flower_little);
			}

		} else if (type == 1) {
			Object obj = sList.get(position);
			if(obj instanceof Integer){
				int tag = Integer.parseInt(obj.toString());
				// Clearing the tag makes any pending MyCallBack for this recycled view fail its
				// identity check, so a late download cannot replace the medal.
				holder.honor.setTag(null);
				holder.honor.setPadding(5, 5, 5, 5);
				if(tag == 0){
					holder.honor.setImageResource(R.drawable.gold_medal_little);
				}else if (tag == 1) {
					holder.honor.setImageResource(R.drawable.silver_medal_little);
				} else if (tag == 2) {
					holder.honor.setImageResource(R.drawable.bronze_medal_little);
				} else if (tag == 3) {
					holder.honor.setImageResource(R.drawable.flower_little);
				}
			}else{
				holder.honor.setPadding(0, 0, 0, 0);
				// The image is cleared first so a recycled row does not show the previous item's
				// picture while loading.
				holder.honor.setImageDrawable(null);
				MyCallBack callBack = new MyCallBack(holder.honor);
				// The tag marks this callback as the latest request for this view, which imageLoad
				// checks before drawing.
				holder.honor.setTag(callBack);
				Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(
						obj.toString(), callBack);
				// A bitmap returned directly is shown at once, unless it has been recycled.
				if (bitmap != null && !bitmap.isRecycled()) {
					holder.honor.setImageBitmap(bitmap);
				}
			}

			
		}
		return convertView;
	}

	class ViewHolder {
		ImageView honor;
	}

	class MyCallBack implements AsyncImageLoader.ImageCallBack {
		ImageView view;
		MyCallBack(ImageView view) {
			this.view = view;
		}

		@Override
		public void imageLoad(Bitmap bitmap) {
			// Comparing the tag with this drops results for a view that has since been rebound to
			// another item.
			if (bitmap != null && !bitmap.isRecycled() && view.getTag() == this) {
				view.setImageBitmap(bitmap);
			}
		}

	}
}
