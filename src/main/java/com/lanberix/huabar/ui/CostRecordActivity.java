/*
 * Shows the current account's list of coin records. onCreate registers the screen with
 * ExitApplication and shows a progress dialog tied to mHandler. It then sets up the top bar and
 * the list, and requests the first page of records for the stored account name. The response goes
 * to mHandler, a CostRecordHandler built around this activity. Loading more is handed to a
 * CostRecordLoadMoreListener attached to the list. CostAdapter draws each entry of personList as a
 * row.
 */
package com.lanberix.huabar.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.CostRecordHandler;
import app.callback.CostRecordLoadMoreListener;
import app.model.WithdrawRecord;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 画币记录
 */
public class CostRecordActivity extends SubBaseActivity {
	
	/**
	 * Set in initView and used by CostAdapter.getView, so initView has to run before any row is
	 * drawn.
	 */
	public LayoutInflater inflater;
	public RefreshListView attention_person_list;
	/**
	 * CostAdapter reads this list directly on every getCount and getView call.
	 */
	public ArrayList<WithdrawRecord> personList = new ArrayList();
	public CostAdapter adapter;
	public String jid;
	public Handler mHandler = new CostRecordHandler(this);
	
	
	/**
	 * A missing account name gives an empty string. The request asks for page 1, passing "0" as
	 * given, and delivers its result to mHandler.
	 */
	private void initData() {
		jid = HuabaApplication.mSettings.getString("account_username", "");
		HttpManager.getInstance().requestCostRecords(mHandler, jid, 1, "0");
	}

	@Override
	public void initView() {
		inflater = LayoutInflater.from(this);
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.huabi_record, -1, this);
		attention_person_list = (RefreshListView)findViewById(R.id.attention_person_list);
		// Pull-to-refresh is off, so the list only raises load-more events, through the listener
		// set next.
		attention_person_list.setPullRefreshEnable(false);
		attention_person_list.setRefreshListViewListener(new CostRecordLoadMoreListener(this));
	}

	@Override
	public void onActivityDestroy() {
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onActivityPause() {
		MobclickAgent.onPageEnd(CostRecordActivity.class.getSimpleName());
	}

	@Override
	public void onActivityRestart() {
		
	}

	@Override
	public void onActivityResume() {
		MobclickAgent.onPageStart(CostRecordActivity.class.getSimpleName());
	}

	@Override
	public void onActivityStart() {
		
	}

	@Override
	public void onActivityStop() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onClick(View v) {
		// setupTopBar registered this activity as listener, and only the left top-bar button
		// closes the screen.
		if (v.getId() == R.id.iv_top_bar_left) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_record_layout);
		ExitApplication.getInstance().addActivity(this);
		// Shown before the request starts, so the dialog covers the whole first load.
		AppHelper.showProgressDialog(this, mHandler, R.string.loading);
        // initView runs before initData so the list and inflater exist by the time the response
        // arrives.
        initView();
		initData();
		
	}
	
	public class CostAdapter extends BaseAdapter {
		public CostItemHolder holder;

		@Override
		public int getCount() {
			return personList.size();
		}

		@Override
		public Object getItem(int position) {
			return personList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder field is shared and overwritten on every call, so it is only valid for
			// the row currently being bound.
			if (convertView == null) {
			    convertView = inflater.inflate(R.layout.cost_record_item, null);
			    holder = new CostItemHolder();
			    holder.content = (TextView) convertView.findViewById(R.id.cost_content);
			    holder.date = (TextView)convertView.findViewById(R.id.cost_date);
			    holder.num = (TextView) convertView.findViewById(R.id.cost_num);
			    holder.week = (TextView) convertView.findViewById(R.id.cost_week);
			    holder.avatar = (ImageView)convertView.findViewById(R.id.cost_avatar);
		        convertView.setTag(holder);
			} else {
				holder = (CostItemHolder)convertView.getTag();
			}
			WithdrawRecord itembean = personList.get(position);
			// A blank note hides the avatar. Otherwise the note is handed to AsyncImageLoader as
			// the image source, and ImageSetCallback fills the avatar later. A cached bitmap is
			// used at once, and the placeholder is used until then.
			if (AppHelper.isBlank(itembean.getNote())) {
				holder.avatar.setVisibility(View.GONE);
			} else {
				holder.avatar.setVisibility(View.VISIBLE);
				Bitmap bitmap = AsyncImageLoader.getInstance().loadBitmap(itembean.getNote()
						, new ImageSetCallback(holder.avatar));
				// A recycled bitmap cannot be drawn, so it falls back to the placeholder as well.
				if (bitmap != null && (!bitmap.isRecycled())) {
					holder.avatar.setImageBitmap(bitmap);
				} else {
					holder.avatar.setImageResource(R.drawable.nml_avatar_small);
				}
			}
			holder.content.setText(itembean.getOrderNo());
			// Index 0 of the returned pair holds the week text and index 1 holds the date text.
			String[] dateWeek = AppHelper.startTask(itembean.getTimestamp());
			holder.week.setText(dateWeek[0]);
			holder.date.setText(dateWeek[1]);
			// Status 1 formats the count with add_huabi, and any other status uses plus_huabi.
			if (itembean.getStatus() == 1) {
				holder.num.setText(getString(R.string.add_huabi, itembean.getCount()));
			} else {
				holder.num.setText(getString(R.string.plus_huabi, itembean.getCount()));
			}
			return convertView;
		}
	}
	
	class CostItemHolder {
		TextView content;
		TextView date;
		TextView week;
		TextView num;
		ImageView avatar;
	}
}
