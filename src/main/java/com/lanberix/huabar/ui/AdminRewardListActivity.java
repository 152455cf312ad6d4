/*
 * Shows admin award log entries of one type, taken from the "type" intent extra, in a
 * RefreshListView. initData builds the request map and sends it through HttpManager with an
 * AdminRewardResultCallback that also receives the paging timestamp. onRefresh restarts from "0",
 * and onLoadMore continues from the code of the last loaded entry. MyAdapter renders the shared
 * datas list directly.
 */
package com.lanberix.huabar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callback.AdminRewardResultCallback;
import core.common.app.model.AdminAwardLog;
import app.net.request.HttpManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.CommonUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminRewardListActivity extends BaseActivity {
	public String type;
	public MyAdapter adapter;
	public RefreshListView admin_reward_listview;
	public ArrayList<AdminAwardLog> datas = new ArrayList<AdminAwardLog>();

	public AdminRewardListActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_rewardlist_layout);
		// May be null if the caller omits the extra; it is sent as "awardtype" unchanged.
		type = getIntent().getStringExtra("type");
		initData("0");
		initView();
	}

	/**
	 * timestamp is the paging cursor sent as "reqid": "0" means the first page. The same value
	 * goes to the callback so it can tell a fresh load from an appended page.
	 */
	private void initData(final String timestamp) {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("reqtype", "queryAdminAwardLog");
		map.put("jid", CommonUtil.getUserDirectory());
		map.put("awardtype", type);
		map.put("reqid", timestamp);
		HttpManager.getInstance().getRankWithMap(new AdminRewardResultCallback(this, timestamp), map);
	}

	@Override
	public void initView() {
		UiUtil.setupTopBar(this, R.drawable.new_back,
				R.string.adamin_reward, -1, this);
		admin_reward_listview = (RefreshListView) findViewById(R.id.admin_reward_listview);
		adapter = new MyAdapter();
		admin_reward_listview.setAdapter(adapter);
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
	
	@Override
	public void onRefresh() {
		initData("0");
	}

	@Override
	public void onLoadMore() {
		String timestamp = "0";
		if(!datas.isEmpty()){
			// Example: if the last entry's code is 1234, the next request uses "1234". An empty
			// list falls back to "0", the same as a refresh.
			timestamp = datas.get(datas.size() -1).getCode() + "";
		}
		initData(timestamp);
	}

	public class MyAdapter extends BaseAdapter {

		public LayoutInflater inflater;

		public MyAdapter() {
			super();
			inflater = LayoutInflater.from(AdminRewardListActivity.this);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdminRewardItemHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.admin_rewardlist_item, null);
				holder = new AdminRewardItemHolder();
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder.admin = (TextView) convertView.findViewById(R.id.admin);
				holder.awardNum = (TextView) convertView.findViewById(R.id.award_num);
				holder.awardTime = (TextView)convertView.findViewById(R.id.award_time);
				convertView.setTag(holder);
			} else {
				holder = (AdminRewardItemHolder) convertView.getTag();
			}
			holder.nickname.setText(datas.get(position).getAuthor());
			// Example: remark "exp" with count 10 shows the experience prefix followed by 10; an
			// unknown remark shows only the count.
			holder.awardNum.setText(getPrefix(datas.get(position).getRemark()) + datas.get(position).getCount());
			holder.admin.setText(datas.get(position).getTitle());
			holder.awardTime.setText(CommonUtil.formatRelativeTime(datas.get(position).getTimestamp()));
			return convertView;
		}

		/**
		 * Maps the remark to a label for credits, coins or experience points; any other value,
		 * including null, gives an empty prefix.
		 */
		private String getPrefix(String remark) {
			if ("credit".equals(remark)) {
				return "奖励积分：";
			} else if ("huabacoin".equals(remark)) {
				return "奖励画币：";
			} else if ("exp".equals(remark)) {
				return "奖励经验值：";
			}
			return "";
		}
		class AdminRewardItemHolder {
			public TextView nickname;
			public TextView awardTime;
			public TextView awardNum;
			public TextView admin;

			public AdminRewardItemHolder() {
			}
		}
	}

	@Override
	public void onActivityStart() {
		
	}

	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityStop() {
		
	}

	@Override
	public void onActivityDestroy() {
		
	}

	@Override
	public void onActivityRestart() {
		
	}
}
