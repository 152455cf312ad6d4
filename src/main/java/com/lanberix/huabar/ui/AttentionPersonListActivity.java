/*
 * Shows the user's followed accounts in a paged list and lets one be picked. initData requests the
 * first page with cursor "0". The Handler receives each page as message 73, appends it to
 * personList, and creates the adapter when the first page arrives. Each later load-more passes the
 * last item's orderid as the next cursor. Success and failure both post message 1000 to close the
 * progress dialog opened in onCreate. A tapped row either returns its jid, nickname and face URL
 * to the caller or, when the screen was started from the menu, opens that person's profile.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.FollowBean;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AttentionPersonListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Each page is appended and nothing is cleared, so the list holds every page loaded so far.
	 */
	ArrayList<FollowBean> personList = new ArrayList<FollowBean>();
	RefreshListView attention_person_list;
	AttentionPersonAdapter adapter;
	LayoutInflater inflater;
	/**
	 * The account name is read from settings in initData, defaulting to "" when unset, and is sent
	 * with the first request and with every later page request.
	 */
	String jid;
	/**
	 * Read from the "menu" extra; it defaults to false, which selects the return-result path in
	 * onItemClick.
	 */
	private boolean isFromMenu;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// follow list loaded
			case 73:
				if (msg.obj != null) {
					ArrayList<FollowBean> array = (ArrayList<FollowBean>) msg.obj;
					personList.addAll(array);
				}
				// The adapter is built only when the first response arrives, so the list has no
				// adapter until then.
				if (adapter == null) {
					adapter = new AttentionPersonAdapter();
					attention_person_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				attention_person_list.stopLoadMore();
				mHandler.sendEmptyMessage(1000);
				break;
			// loading failed
			case 200:
				PGUtil.showToast(AttentionPersonListActivity.this,
						R.string.loading_failed1);
				attention_person_list.stopLoadMore();
				mHandler.sendEmptyMessage(1000);
				break;
			// dismiss the progress dialog
			case 1000:
				PGUtil.dismissProgressDialog();
				// Drops any other queued dismiss messages that are still waiting.
				removeMessages(1000);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_person_layout);
		ExitApplication.getInstance().addActivity(this);
		PGUtil.showProgressDialog(this, mHandler, R.string.loading);
		isFromMenu = getIntent().getBooleanExtra("menu", false);
		// initView must run before any response reaches mHandler, because the handler attaches the
		// adapter to attention_person_list. initData also sets the inflater that the adapter uses.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	private void initData() {
		inflater = LayoutInflater.from(this);
		jid = HuabaApplication.mSettings.getString("account_username", "");
		HttpManager.getInstance().getFollowList(mHandler, jid, "0");
	}

	private void initView() {
		PGUtil.updateTopBar(this, R.string.attention_person, -1, -1, 0, this);
		attention_person_list = (RefreshListView) findViewById(R.id.attention_person_list);
		attention_person_list.setOnItemClickListener(this);
		// Pull-to-refresh is turned off, so onRefresh stays empty and only load-more fetches data.
		attention_person_list.setPullRefreshEnable(false);
		attention_person_list
				.setRefreshListViewListener(new RefreshListView.RefreshListViewListener() {
					@Override
					public void onRefresh() {
					}

					@Override
					public void onLoadMore() {
						// The cursor is the orderid of the last loaded person, or "0" when nothing
						// is loaded yet; for example, with three people loaded it is the third
						// person's orderid.
						String orderid;
						if (PGUtil.isListNull(personList)) {
							orderid = "0";
						} else {
							orderid = personList.get(personList.size() - 1)
									.getOrderid();
						}
						HttpManager.getInstance().getFollowList(mHandler, jid,
								orderid);
					}
				});
	}

	class ViewHolder {
		ImageView image;
		TextView text;
		/**
		 * Keeps the text view's original colors so a recycled row that showed a member in green
		 * can be reset for a non-member.
		 */
		ColorStateList defaultColors;
	}

	class AttentionPersonAdapter extends BaseAdapter {
		/**
		 * This field is shared by all getView calls and holds only the holder of the row currently
		 * being bound.
		 */
		ViewHolder holder;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.follow_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.follow_avatar);
				holder.text = (TextView) convertView
						.findViewById(R.id.follow_nick);
				holder.defaultColors = holder.text.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FollowBean bean = personList.get(position);

			Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(
					bean.getFaceurl(), new MyImageCallback(holder.image));
			// A null or recycled bitmap falls back to the small default avatar until the callback
			// delivers the image.
			if (bitmap == null || bitmap.isRecycled()) {
				holder.image.setImageResource(R.drawable.nml_avatar_small);
			} else {
				holder.image.setImageBitmap(bitmap);
			}
			if (bean.getIsmember() == 1) {
				PGUtil.setTextViewDrawable(getApplicationContext(),
						holder.text, R.drawable.icon_member, 16, 0);
				holder.text.setTextColor(getApplicationContext().getResources()
						.getColor(R.color.green_text));
				holder.text.setCompoundDrawablePadding(PGUtil.dip2px(
						getApplicationContext(), 8.0F));
			} else {
				// Clears any member icon a recycled row may still carry.
				holder.text.setCompoundDrawables(null, null, null, null);
				holder.text.setTextColor(holder.defaultColors);
			}
			holder.text.setText(FourBytesCheck.hbsign2emoji(bean.getNickname()));
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of personList indices, so position 0 and positions past the
		// list are ignored; for example, position 3 maps to index 2.
		if (position < 1 || position > personList.size()) {
			return;
		}
		if (!isFromMenu) {
			Bundle bundle = new Bundle();
			bundle.putString("jid",
					personList.get(position - 1).getJid());
			bundle.putString("nick", personList.get(position - 1)
					.getNickname());
			bundle.putString("face", personList
					.get(position - 1).getFaceurl());
			Intent intent = new Intent(this, AccountSettings.class);
			intent.putExtras(bundle);
			// Returns the chosen person's jid, nick and face to the caller with RESULT_OK instead
			// of opening a profile.
			setResult(RESULT_OK, intent);
			finish();
		} else {
			openPersonalInfo(position -1);
		}
	}

	private void openPersonalInfo(int position) {
		// Checks the index again before starting the profile screen with the "addfriend" flag set.
		if (position < personList.size()) {
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra("jid", personList.get(position).getJid());
			intent.putExtra("addfriend", true);
			startActivity(intent);
		}
	}
}
