/*
 * Feeds honor icons to an adapter view in one of three modes chosen by the constructor's type. In
 * types 0 and 2, integer codes from the first constructor's list map to local medal or flower
 * drawables. In type 1, Badge objects from the user info's honor list are loaded by URL, the worn
 * one is marked, and taps are routed to the hosting context. Each constructor fills only its own
 * source, so the type passed must match the constructor used. Row views are reused through a
 * holder kept in each view's tag.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.Badge;

import java.util.ArrayList;
import java.util.List;

import com.facebook.drawee.view.SimpleDraweeView;

import app.brush.UserInfo;
import app.util.ImageUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

public class HonorAdapter extends BaseAdapter{
	public LayoutInflater inflater;
	/**
	 * Integer codes for types 0 and 2, where each of 0 to 3 picks one medal or flower drawable.
	 * Only the first constructor fills it.
	 */
	public ArrayList<Integer> list;
	public int type=0;
	public Context context;
	/**
	 * Badge entries for type 1, taken from the user info by the second constructor. getView casts
	 * every entry to Badge.
	 */
	public List<Object> sList;
	public UserInfo mInfo;
	public HonorAdapter(Context mContext, ArrayList<Integer> list,int type) {
		this.type=type;
		this.list=list;
		context = mContext;
		inflater = LayoutInflater.from(context);
	}
	public HonorAdapter(Context mContext, UserInfo info,int type) {
		this.type=type;
		mInfo = info;
		sList = info.getHonorList();
		context = mContext;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from whichever source matches the type, so a type other than 0, 1 or 2
		// gives an empty list.
		switch (type) {
			case 0:
			case 2:
				return AppHelper.isListEmpty(list) ? 0 : list.size();
			case 1:
				return AppHelper.isListEmpty(sList) ? 0 : sList.size();
			default:
				return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		switch (type) {
			case 0:
			case 2:
				return list.get(position);
			case 1:
				return sList.get(position);
			default:
				// For an unknown type the position itself is returned, boxed as an Integer.
				return position;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HonorViewHolder holder = null;
		if (convertView == null) {
			holder = new HonorViewHolder();
			// Types 0 and 2 share honor_item and every other type uses honor_item2. The holder
			// looks up honor_iv and iv_badge_wearing in either layout, and only type 1 uses the
			// badge view.
			View view = (type == 0 || type == 2) ? inflater.inflate(R.layout.honor_item, null) : inflater.inflate(R.layout.honor_item2, null);
			holder.image = (SimpleDraweeView) view.findViewById(R.id.honor_iv);
			holder.badgeView = view.findViewById(R.id.iv_badge_wearing);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (HonorViewHolder) convertView.getTag();
		}
		//显示勋章
		if(type==0){
			// Type 0 uses the small drawables: code 0 is gold, 1 silver, 2 bronze and 3 flower.
			// The click listener is cleared afterwards so these icons don't react to taps.
			if(list.get(position)==0){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.gold_medal_little);
			}else if(list.get(position)==1){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.silver_medal_little);
			}else if(list.get(position)==2){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.bronze_medal_little);
			}else if(list.get(position)==3){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.flower_little);
			}
			holder.image.setOnClickListener(null);
		}else if(type==2){
			// Type 2 maps the same four codes to the orignal_ drawables.
			if(list.get(position)==0){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.orignal_gold);
			}else if(list.get(position)==1){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.orignal_silver);
			}else if(list.get(position)==2){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.orignal_bronze);
			}else if(list.get(position)==3){
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.orignal_flower);
			}
			holder.image.setOnClickListener(null);
		}else if (type == 1) {
			// The image always comes from the medal URL. A badge with a blank id gets no click
			// handling and no worn marker.
			Badge medal = (Badge) sList.get(position);
			ImageUtils.setDraweeUri(holder.image, medal.getMedalUrl());
			if (!AppHelper.isBlank(medal.getBadgeId())) {
				// The marker shows only when the user has a frame id and it equals this badge's
				// id. INVISIBLE rather than GONE keeps the cell's space.
				boolean hasWearBadgeId = UserUtils.hasFrameId(mInfo) && medal.getBadgeId().equals(UserUtils.getFrameId2(mInfo, new int[0]));
				holder.badgeView.setVisibility(hasWearBadgeId ? View.VISIBLE : View.INVISIBLE);
				// The Badge rides in the view tag so the click handler can tell which one was
				// tapped. The context must implement View.OnClickListener, or the cast below
				// throws ClassCastException.
				holder.image.setTag(medal);
				holder.image.setOnClickListener((View.OnClickListener) context);
			} else {
				holder.badgeView.setVisibility(View.INVISIBLE);
				holder.image.setOnClickListener(null);
			}
		}
		return convertView;
	}

	static class HonorViewHolder {
		public SimpleDraweeView image;
		public View badgeView;
	}
	/**
	 * Replacing sList does not refresh the view, so the caller has to notify the adapter itself.
	 */
	public List<Object> getsList() {
		return sList;
	}
	public void setsList(List<Object> sList) {
		this.sList = sList;
	}

}
