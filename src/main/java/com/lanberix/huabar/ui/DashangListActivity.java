/*
 * Shows a ranked list of users who gave rewards for one note or book. onCreate reads the note and
 * book ids from the intent, sends the list request with the activity's handler, and builds the
 * views. The handler is built with this activity. bindData puts the first three entries of
 * dashangList into a reusable list header. MyAdapter renders entries from index 3 onward, and
 * onItemClick maps list positions back to those same indices. So all three depend on the same
 * ordering of dashangList.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.callback.DashangListHandler;
import app.callback.DashangFirstUserClickListener;
import app.callback.DashangSecondUserClickListener;
import app.callback.DashangThirdUserClickListener;
import app.callback.DashangRefreshListener;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DashangListActivity extends SubBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener{

	public RefreshListView dashang_listview;
	/**
	 * Shared by bindData, MyAdapter and onItemClick: indices 0 to 2 feed the header slots and
	 * index 3 onward feeds the adapter rows.
	 */
	public ArrayList<DashangBean> dashangList = new ArrayList<DashangBean>();
	/**
	 * Read from the app settings, and 0 when the "user_is_member" key is absent.
	 */
	public int isVip = 0;
	public MyAdapter madapter;
	public boolean isRefresh = true;
	public int mNoteId;
	public int bookid;
    public SimpleDraweeView mImageAvatartFirst;
    public SimpleDraweeView mImageAvatartSecond;
    public SimpleDraweeView mImageAvatartThrid;
    public TextView mTvFirstCoin;
    public TextView mTvSecondCoin;
    public TextView mTvThirdCoin;
    public View mListHeader;
    public View mRootSecond;
    public View mRootThird;
    public View mRootFirst;
    public TextView mTvFirstNick;
    public TextView mTvSecondNick;
    public TextView mTvThirdNick;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashang_list_layout);
		ExitApplication.getInstance().addActivity(this);
		// Each entry added to the ExitApplication registry here is removed again in
		// onActivityDestroy.
		isVip = HuabaApplication.mSettings.getInt("user_is_member", 0);
		
		// Both ids default to 0 when the extra is missing, and are sent to the request as decimal
		// strings.
		mNoteId = getIntent().getIntExtra("noteid", 0);
		bookid = getIntent().getIntExtra("bookid", 0);
		isRefresh = true;
		// The request goes out before initView runs. It relies on the handler field, which the
		// instance initializer has already set by the time onCreate is called.
		HttpManager.getInstance().getDashangList(handler, mNoteId + "", bookid + "", 0, 1);
		initView();
	}

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.dashang_title, -1, this);

		dashang_listview = (RefreshListView) findViewById(R.id.dashang_listview);
		
		// The header is inflated once, here. bindData detaches it and attaches the same instance
		// again rather than inflating a new one.
		mListHeader = UiUtils.inflateLayout(this, R.layout.layout_reward_list_header);
		mRootFirst = mListHeader.findViewById(R.id.root_first);
        mRootSecond = mListHeader.findViewById(R.id.root_second);
        mRootThird = mListHeader.findViewById(R.id.root_third);
		mImageAvatartFirst = (SimpleDraweeView) mListHeader.findViewById(R.id.image_avatar_first);
        mImageAvatartSecond = (SimpleDraweeView) mListHeader.findViewById(R.id.image_avatar_second);
        mImageAvatartThrid = (SimpleDraweeView) mListHeader.findViewById(R.id.image_avatar_third);
        mTvFirstNick = (TextView) mListHeader.findViewById(R.id.tv_nickname_first);
        mTvSecondNick = (TextView) mListHeader.findViewById(R.id.tv_nickname_second);
        mTvThirdNick = (TextView) mListHeader.findViewById(R.id.tv_nickname_third);
        mTvFirstCoin = (TextView) mListHeader.findViewById(R.id.tv_coin_first);
        mTvSecondCoin = (TextView) mListHeader.findViewById(R.id.tv_coin_second);
        mTvThirdCoin = (TextView) mListHeader.findViewById(R.id.tv_coin_third);

		madapter = new MyAdapter();
		dashang_listview.setAdapter(madapter);
		// Row clicks arrive in onItemClick with positions that include the header rows, so they
		// are remapped there.
		dashang_listview.setOnItemClickListener(this);
		dashang_listview.setRefreshListViewListener(refreshListener);
	}

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Pairs with the addActivity call in onCreate, so the registry does not keep a destroyed
        // activity.
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onActivityResume() {
        // The page name is the simple class name, matching the onPageEnd call in onActivityPause
        // so the two calls pair up.
        MobclickAgent.onPageStart(DashangListActivity.class.getSimpleName());
    }

    @Override
    public void onActivityPause() {
        MobclickAgent.onPageEnd(DashangListActivity.class.getSimpleName());

	}

	/**
	 * Created during construction with a reference to this activity, so it exists before onCreate
	 * issues the request.
	 */
	public Handler handler = new DashangListHandler(this);

    public RefreshListView.RefreshListViewListener refreshListener = new DashangRefreshListener(this);

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		}

	}

	/**
	 * Does nothing on an empty list. Otherwise it fills up to three header slots and hides the
	 * unused ones; for example, with two entries the third slot is hidden and the loop fills the
	 * first and second.
	 */
	public final void bindData() {
		if (dashangList.size() > 0) {
			// Removing first keeps repeated calls from attaching the header twice, since it is
			// added back after the slots are filled.
			dashang_listview.removeHeaderView(mListHeader);
			// Slots are hidden only for sizes 1 and 2. With three or more entries the loop itself
			// sets every slot it fills to VISIBLE, which also undoes an earlier hide.
			if (dashangList.size() == 1) {
                mRootSecond.setVisibility(View.GONE);
                mRootThird.setVisibility(View.GONE);
			} else if (dashangList.size() == 2) {
                mRootThird.setVisibility(View.GONE);
			}

			for(int i=0; i<dashangList.size();i++){
				DashangBean info = dashangList.get(i);

                if (i == 0) {
                    mRootFirst.setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mImageAvatartFirst,info.getFaceurl());
                    mTvFirstNick.setText(info.getName());
                    mTvFirstCoin.setText(UiUtils.getFormattedString(R.string.reward_coin_count_,info.getHuabacoin()));
                    // A new listener object is attached on each bind, built with this activity.
                    mRootFirst.setOnClickListener(new DashangFirstUserClickListener(this));
                } else if (i == 1) {
                    mRootSecond.setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mImageAvatartSecond,info.getFaceurl());
                    mTvSecondNick.setText(info.getName());
                    mTvSecondCoin.setText(UiUtils.getFormattedString(R.string.reward_coin_count_,info.getHuabacoin()));
                    mRootSecond.setOnClickListener(new DashangSecondUserClickListener(this));
                } else if (i == 2) {
                    mRootThird.setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mImageAvatartThrid,info.getFaceurl());
                    mTvThirdNick.setText(info.getName());
                    mTvThirdCoin.setText(UiUtils.getFormattedString(R.string.reward_coin_count_,info.getHuabacoin()));
                    mRootThird.setOnClickListener(new DashangThirdUserClickListener(this));
					// Stops after the third entry, because later entries belong to MyAdapter
					// rather than the header.
					break;
				}
			}
			dashang_listview.addHeaderView(mListHeader);
		}

	}

	// Lists the rewards after the first three, which are shown in the header
	public class MyAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(DashangListActivity.this);
        }

        @Override
        public int getCount() {
            // Returns no rows when everything fits in the header. For example, five entries give 5
            // - 3 = 2 rows.
            if (dashangList.size() <= 3)
                return 0;

            return dashangList.size() - 3;
        }

        @Override
        public DashangBean getItem(int position) {
            // Adapter position 0 is dashangList index 3, the fourth reward.
            return dashangList.get(position + 3);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2;
            if (convertView == null) {
                holder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.dashang_list_item, null);
                holder2.avatar = (SimpleDraweeView) convertView.findViewById(R.id.dashang_avatar);
                holder2.text = (TextView) convertView.findViewById(R.id.dashang_text);
                holder2.cost = (TextView) convertView.findViewById(R.id.dashang_cost);
                holder2.rank = (TextView) convertView.findViewById(R.id.tv_reward_rank);
                // Width -1 is MATCH_PARENT; the height comes from a dimension resource, so each
                // row has a fixed height.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        -1, UiUtils.getDimenPx(R.dimen.new_dimen_82dp)));
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            DashangBean item = getItem(position);
            // The displayed rank is one-based and follows the three header entries; position 0
            // shows "4".
            holder2.rank.setText(position + 4 + "");
            ImageUtils.setDraweeUri(holder2.avatar, item.getFaceurl());
            holder2.text.setText(UserUtils.getDisplayName(item));
            // The VIP icon is cleared in the else branch because a recycled row may still carry it
            // from an earlier item.
            if (item.getIsVip() == 1) {
                holder2.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_me_vip_hover, 0);
            } else {
                holder2.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The coin count is shown as a number followed by the localized coin label, with no
            // separator added here.
            String cost = item.getHuabacoin() + "";
            holder2.cost.setText(cost + AppHelper.getStringResource(R.string.huaba_coin));

            return convertView;
        }
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder2 {
		public TextView text;
		public TextView cost;
		public TextView rank;
		public SimpleDraweeView avatar;
	}

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two list positions are treated as header rows, so position 2 maps to
        // dashangList index 3, the fourth reward; clicks below 2 are ignored.
        if (position < 2) {
            return;
        }
        position = position - 2;

        // Bounds check on the mapped index. For example, with five entries, clicked position 3
        // becomes 1 and reads index 4, which is under 5; clicked position 4 would need index 5 and
        // is ignored.
        if (dashangList != null && dashangList.size() > (position + 3)) {

            Intent intent = new Intent(DashangListActivity.this,PersonalInfoActivity.class);
            // Opens the profile of the clicked rewarder, identified by its jid, with the
            // "addfriend" flag set to true.
            intent.putExtra("jid", dashangList.get(position + 3).getJid());
            intent.putExtra("addfriend", true);
            startActivity(intent);
        }
    }


}
