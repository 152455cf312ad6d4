/*
 * Shows the signed-in account's fans in a paged list and opens a profile when a fan is tapped.
 * onCreate builds the views, then initData shows a progress dialog and asks HttpManager for the
 * first page with cursor "0", passing mHandler so the FansListHandler receives the reply. Paging
 * only goes forward: pull-to-refresh is off, and onLoadMore asks for the next page using the tip
 * value of the last loaded fan as the cursor. MyFansListAdapter reads mFansList directly, so any
 * change to the list needs the adapter notified before the list draws again.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.FansListHandler;
import app.model.BadgeInfo;
import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.EmojiText;
import app.util2.ImageSetCallback;
import app.util2.StringUtil;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyFansActivity extends BaseActivity implements View.OnClickListener, RefreshListView.RefreshListViewListener, AdapterView.OnItemClickListener {
	
	public RefreshListView mFansListView;  
	
	/**
	 * Nothing in this class adds to this list; getView, onLoadMore and openPersonalInfo all read
	 * it by index.
	 */
	public ArrayList<BadgeInfo> mFansList = new ArrayList<BadgeInfo>();
	public MyFansListAdapter mAdapter;
	/**
	 * Account name read in initData and reused by onLoadMore, so later pages ask for the same
	 * account's fans.
	 */
	public String jid;

	/**
	 * Handles both the first-page reply and every load-more reply, since both requests are given
	 * this handler.
	 */
	public Handler mHandler = new FansListHandler(this);
	
	private void initData() {
	    StringUtil.showProgressDialog(this, mHandler, R.string.loading);
		//获取粉丝列表
		jid = HuabaApplication.mSettings.getString("account_username", "");
		HttpManager.getInstance().getFansList(mHandler, jid, "0");
	}
	
	/**
	 * Takes an index into mFansList, not a list-view position; an index at or past the end is
	 * ignored. The profile screen gets the fan's name as its "jid" extra.
	 */
	private void openPersonalInfo(int position){
		if(position >= mFansList.size())
			return;
		Intent infoIntent = new Intent(this, PersonalInfoActivity.class);
		infoIntent.putExtra("jid",mFansList.get(position).getName());
		infoIntent.putExtra("addfriend", true);
		startActivity(infoIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
    	ExitApplication.getInstance().addActivity(this);
	    initView();
	    
	    initData();
	}

	@Override
	public void initView() {
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.my_fans, -1, this);
		mFansListView = (RefreshListView)findViewById(R.id.my_fans_list);
		// Only load-more is enabled, so onRefresh stays empty and new data arrives by appending
		// pages.
		mFansListView.setPullRefreshEnable(false);
		mFansListView.setPullLoadEnable(true);
		mFansListView.setRefreshListViewListener(this);
		mFansListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
    	ExitApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public void onActivityPause(){
	
	}
	@Override
	public void onActivityResume(){
	
	}
	@Override
	public void onActivityStop(){
	 
	}
	@Override
	public void onActivityDestroy(){
	 
	}
	@Override
	public void onActivityStart(){
	 
	}
	@Override
	public void onActivityRestart(){
	 
	}
	@Override
	public void onRefresh() {

	}
	@Override
	public void onLoadMore() {
		if (!StringUtil.isListEmpty(mFansList)) {
    		// The cursor is the tip of the last loaded fan: if that tip is 57, the next request
    		// sends "57". Nothing is requested while the list is empty, because the first page
    		// comes from initData.
    		String orderId = String.valueOf(mFansList.get(mFansList.size()-1).getTip());
    		HttpManager.getInstance().getFansList(mHandler, jid, orderId);
    		AppLogger.logErrorMessage("orderId  -- "+orderId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	class FansViewHolder{
		public ImageView avatarView;
		public TextView nickView;
		public ColorStateList defaultNickColors;
		public int defaultNickPadding;
	}
	public class MyFansListAdapter extends BaseAdapter {
		
		/**
		 * One holder field shared by all getView calls; it points at whichever row is being bound
		 * at that moment.
		 */
		public FansViewHolder holder;

		public MyFansListAdapter() {
		}

		@Override
		public int getCount() {
			return mFansList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFansList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			if (convertView == null  ) {
				convertView = View.inflate(MyFansActivity.this, R.layout.follow_item, null);
				holder = new FansViewHolder();
				holder.avatarView = (ImageView)convertView.findViewById(R.id.follow_avatar);
	            holder.nickView = (TextView)convertView.findViewById(R.id.follow_nick);
	            // The original text colors and drawable padding are saved once per row view, so a
	            // recycled row that last showed a member can be reset.
	            holder.defaultNickColors = holder.nickView.getTextColors();
	            holder.defaultNickPadding = holder.nickView.getCompoundDrawablePadding();
				convertView.setTag(holder);
			}else{
				holder = (FansViewHolder)convertView.getTag();
			}
			BadgeInfo info = mFansList.get(position);
			// A usable bitmap from the loader is shown at once; a null or recycled one falls back
			// to the default small avatar, while the callback keeps the avatar view as its target.
			Bitmap bitmap = AsyncImageLoader.getInstance().loadBitmap(
					info.getIcon(), new ImageSetCallback(holder.avatarView));
			if (bitmap != null && !bitmap.isRecycled()) {
				holder.avatarView.setImageBitmap(bitmap);
			} else {
				holder.avatarView.setImageResource(R.drawable.nml_avatar_small);
				
			}
			
			// Level 1 marks a member: member icon, skin color and 8 dp padding. Every other level
			// clears the icon and restores the saved defaults, otherwise recycled rows would keep
			// the member styling.
			if(info.getLevel() == 1) {//会员标识
				StringUtil.setTextDrawable(MyFansActivity.this,holder.nickView,R.drawable.icon_member, 16, 0);
				holder.nickView.setTextColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
				holder.nickView.setCompoundDrawablePadding(StringUtil.dpToPx(getApplicationContext(), 8));
			} else {
				holder.nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.nickView.setTextColor(holder.defaultNickColors);
				holder.nickView.setCompoundDrawablePadding(holder.defaultNickPadding);
			}
            // The nickname text comes from the info's url field, with face codes replaced.
            holder.nickView.setText(EmojiText.replaceFaceCodes(info.getUrl()));
            return convertView;

		}

	}
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The list position is shifted down by one before indexing, so position 1 maps to the
    	// first fan in mFansList.
    	openPersonalInfo(position - 1);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyFansActivity.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyFansActivity.class.getSimpleName());
	}

}
