/*
 * Shows a feed of DynamicBean entries kept in the dataSource list inherited from HuaBaBaseAdapter.
 * Each row shows the poster's name and a member badge when ismember is 1. It also shows a title
 * built from the entry type plus the formatted creation time, an optional image loaded through
 * AsyncImageLoader with MyImageCallback, and the headline. setDataSource replaces the rows and
 * appendDataSource adds to them; neither calls notifyDataSetChanged, so callers refresh the view
 * themselves.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class DynamicAdapter<T> extends HuaBaBaseAdapter<DynamicBean> {
	Context context;
	LayoutInflater inflater;

	/**
	 * The given list is copied into dataSource, and a null list leaves it empty.
	 */
	public DynamicAdapter(Context context, ArrayList<DynamicBean> dynamicList) {
		this.context = context;
		if (dynamicList != null) {
			dataSource.addAll(dynamicList);
		}
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed 0 rather than a bean when PGUtil.isListNull(dataSource) is true, so
		// callers must check the type before casting.
		return PGUtil.isListNull(dataSource) ? 0 : dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_item, null);
			viewHolder = new ViewHolder();
			viewHolder.dynamic_member_image = (ImageView) convertView.findViewById(R.id.dynamic_member_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			// The name is capped at half the screen width less 34dp. If dip2px gives 68 pixels for
			// 34dp, a 720-pixel screen gives (720 - 68) / 2 = 326 pixels.
			viewHolder.name.setMaxWidth((HuabaApplication.getmScreenWidth() - PGUtil.dip2px(context, 34)) / 2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A position past the list end returns the row without rebinding it.
		if (position < dataSource.size()) {
			viewHolder.name.setText(dataSource.get(position).getDynamicName());
			if(dataSource.get(position).getIsmember()==1){
				viewHolder.dynamic_member_image.setVisibility(View.VISIBLE);
			}else{
				viewHolder.dynamic_member_image.setVisibility(View.GONE);
			}
			String timestap = PGUtil.parseTime(dataSource.get(position).getDynamicCreatetime());
			String publish_new_plate = "";
			String publish_new = "";
			String change_new = "";
			// Type 1 names the plate found from reqid2 and type 2 picks the book text when bookid
			// is non-zero. Any type other than 1, 2 or 3 leaves the title from the recycled row.
			if (dataSource.get(position).getDynamicType() == 1) {
				publish_new_plate = context.getString(R.string.publish_new_plate, PGUtil.getPlateNameByPlateId(context, dataSource.get(position).getDynamicReqid2()));
				viewHolder.title.setText(publish_new_plate + " " + timestap);
			} else if (dataSource.get(position).getDynamicType() == 2) {
				if (dataSource.get(position).getBookid() == 0) {
					publish_new = context.getString(R.string.publish_new);
				} else {
					publish_new = context.getString(R.string.publish_new_book);
				}
				viewHolder.title.setText(publish_new + " " + timestap);
			} else if (dataSource.get(position).getDynamicType() == 3) {
				change_new = context.getString(R.string.change_new_head);
				viewHolder.title.setText(change_new + " " + timestap);
			}

			// Whatever bitmap the loader returns, possibly null, is set at once; MyImageCallback
			// receives the loaded bitmap later.
			if (!PGUtil.isStringNull(dataSource.get(position).getDynamicUrl())) {
				viewHolder.image.setVisibility(View.VISIBLE);
				Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(dataSource.get(position).getDynamicUrl(),
						new MyImageCallback(viewHolder.image));
				viewHolder.image.setImageBitmap(bmp);
			} else {
				viewHolder.image.setVisibility(View.GONE);
			}
			viewHolder.content.setText(dataSource.get(position).getDynamicHeadline());
		}
		return convertView;
	}

	@Override
	public void setDataSource(ArrayList<DynamicBean> objs) {
		// A null or empty list leaves the current rows in place rather than clearing them.
		if (objs != null && objs.size() != 0) {
			dataSource.clear();
			dataSource.addAll(objs);
		}
	}

	@Override
	public void appendDataSource(ArrayList<DynamicBean> objs) {
		// Null or empty input is ignored, so appending never removes rows.
		if (objs != null && objs.size() != 0) {
			dataSource.addAll(objs);
		}
	}

	class ViewHolder {
		TextView name, title, content;
		ImageView image,dynamic_member_image;
	}

}
