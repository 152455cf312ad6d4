/*
 * Shows a ranked list of reward givers (DashangBean) for the host activity's note, requested page
 * by page through HttpManager, with replies going to RewardListHandler. mPosition selects the list
 * mode. At 0 the first three entries fill a header with avatars, names and coin counts, and
 * MyAdapter lists the rest numbered from 4. Any other value lists every entry without a rank.
 * bundData stores a list and mode, then notifyDataChanged rebuilds the header and refreshes the
 * adapter. onRefresh requests from the start, while onLoadMore passes the last entry's reqid as a
 * cursor.
 */
package com.lanberix.huabar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.note.listeners.OpenPersonalInfoListener;
import app.note.listeners.RewardFirstAddFriendListener;
import app.note.listeners.RewardSecondAddFriendListener;
import app.note.listeners.RewardListHandler;
import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.RewardListActivity;

import java.util.ArrayList;

public class RewardListFragment extends Fragment implements AdapterView.OnItemClickListener, RefreshListView.RefreshListViewListener {

    public static final String TAG = "RewardListFragment";

    public MyAdapter mAdapter;
    public RefreshListView mListView;
    public View mListHeader, mRootFirst, mRootSecond, mRootThird, tvNoneTip;
    public TextView mTvFirstNick, mTvSecondNick, mTvThirdNick, mTvFirstCoin, mTvSecondCoin, mTvThirdCoin;
    public RewardListActivity mActivity;
    public SimpleDraweeView mImageAvatartFirst, mImageAvatartSecond, mImageAvatartThrid;

    /**
     * Set to true by onRefresh and to false by onLoadMore, recording which kind of request was
     * sent last.
     */
    public boolean isRefresh;
    public ArrayList<DashangBean> mList = new ArrayList<>();
    /**为 0 时前三名在 list header 中显示, 列表从第四名开始*/
    public int mPosition;
    /**
     * Passed to every reward list request, and built with this fragment so it can reach the
     * fragment's state.
     */
    public Handler mHandler = new RewardListHandler(this);

    /**
     * Fills the three header slots from mList and only runs when mList has entries, so an empty
     * list leaves the header as it was. The header is removed first and added again at the end, so
     * repeated calls keep a single copy of it in the list.
     */
    public final void bindData() {
        if(mList.size() > 0) {
            mListView.removeHeaderView(mListHeader);

            // Slots without an entry are hidden, e.g. two entries hide only the third slot. The
            // loop below makes each filled slot visible again, so a slot hidden earlier returns
            // once enough entries arrive.
            if(mList.size() == 1) {
                mRootSecond.setVisibility(View.GONE);
                mRootThird.setVisibility(View.GONE);
            } else if(mList.size() == 2) {
                mRootThird.setVisibility(View.GONE);
            }

            for(int i = 0; i < mList.size(); i++) {
                DashangBean bean = mList.get(i);
                if(i == 0) {
                    mRootFirst.setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mImageAvatartFirst, bean.getFaceurl());
                    mTvFirstNick.setText(bean.getName());
                    mTvFirstCoin.setText(UiUtils.getFormattedString(R.string.reward_coin_count_, bean.getHuabacoin()));
                    mRootFirst.setOnClickListener(new OpenPersonalInfoListener(this));
                } else if(i == 1) {
                    mRootSecond.setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mImageAvatartSecond, bean.getFaceurl());
                    mTvSecondNick.setText(bean.getName());
                    mTvSecondCoin.setText(UiUtils.getFormattedString(R.string.reward_coin_count_, bean.getHuabacoin()));
                    mRootSecond.setOnClickListener(new RewardFirstAddFriendListener(this));
                } else if(i == 2) {
                    mRootThird.setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mImageAvatartThrid, bean.getFaceurl());
                    mTvThirdNick.setText(bean.getName());
                    mTvThirdCoin.setText(UiUtils.getFormattedString(R.string.reward_coin_count_, bean.getHuabacoin()));
                    mRootThird.setOnClickListener(new RewardSecondAddFriendListener(this));
                    // Stops after the third entry; entries from index 3 onward are shown by
                    // MyAdapter.
                    break;
                }
            }
            mListView.addHeaderView(mListHeader);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * here. No views are refreshed; call notifyDataChanged for that.
     */
    public void bundData(ArrayList<DashangBean> list, int position) {
        mList = list;
        mPosition = position;
    }

    public void notifyDataChanged(int position) {
        // A negative position keeps the current mode.
        if(position >= 0) {
            mPosition = position;
        }
        // mAdapter and tvNoneTip exist only after onCreateView, so before that the call just
        // records the mode.
        if(mAdapter != null) {
            tvNoneTip.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            // The header is rebuilt only in mode 0, the only mode that shows the top three
            // separately.
            if(mPosition == 0) {
                bindData();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The host must be a RewardListActivity, since requests read its note id.
        mActivity = (RewardListActivity)getActivity();
        View rootView = UiUtils.inflateLayout(mActivity, R.layout.fragment_reward);
        mListView = (RefreshListView)rootView.findViewById(R.id.reward_listview);
        tvNoneTip = rootView.findViewById(R.id.reward_list_none);

        mListHeader = UiUtils.inflateLayout(mActivity, R.layout.layout_reward_list_header);
        mRootFirst = mListHeader.findViewById(R.id.root_first);
        ViewGroup.LayoutParams params = mRootFirst.getLayoutParams();
        // Only the first slot gets an explicit width of one third of the screen, e.g. 1080 px
        // gives 360 px.
        params.width = UiUtils.getScreenWidth()/3;
        mRootFirst.setLayoutParams(params);
        mRootSecond = mListHeader.findViewById(R.id.root_second);
        mRootThird = mListHeader.findViewById(R.id.root_third);
        mImageAvatartFirst = (SimpleDraweeView)mListHeader.findViewById(R.id.image_avatar_first);
        mImageAvatartSecond = (SimpleDraweeView)mListHeader.findViewById(R.id.image_avatar_second);
        mImageAvatartThrid= (SimpleDraweeView)mListHeader.findViewById(R.id.image_avatar_third);
        mTvFirstNick = (TextView)mListHeader.findViewById(R.id.tv_nickname_first);
        mTvSecondNick = (TextView)mListHeader.findViewById(R.id.tv_nickname_second);
        mTvThirdNick = (TextView)mListHeader.findViewById(R.id.tv_nickname_third);
        mTvFirstCoin = (TextView)mListHeader.findViewById(R.id.tv_coin_first);
        mTvSecondCoin = (TextView)mListHeader.findViewById(R.id.tv_coin_second);
        mTvThirdCoin = (TextView)mListHeader.findViewById(R.id.tv_coin_third);

        // The header is not added here; bindData adds it once data is present.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setRefreshListViewListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logError("AdapterView", "AdapterView onItemClick = " + position);
        //点击list item 进入打赏人的个人详情页
        if(mPosition == 0) {
            // In mode 0 two rows come before the adapter's rows, and mList's first three entries
            // sit in the header. Position 2 therefore maps to mList index 3, and position 5 maps
            // to index 6.
            if(position - 2 < 0) {
                return;
            }
            position = position - 2;
            // The size check ignores positions past the end of mList.
            if(mList != null && mList.size() > position + 3) {
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mList.get(position + 3).getJid());
                intent.putExtra("addfriend", true);
                startActivity(intent);
            }
        } else {
            // In other modes one row comes before the entries, so position 1 maps to mList index
            // 0.
            if(position - 1 < 0) {
                return;
            }
            position = position - 1;
            if(mList != null && mList.size() > position) {
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mList.get(position).getJid());
                intent.putExtra("addfriend", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Maps the mode to the request's list type: 0 to 1, 1 to 3, 2 to 2, and any other value to
        // 0.
        int listType = mPosition == 0 ? 1 : (mPosition == 1 ? 3 : (mPosition == 2 ? 2 : 0));
        // The cursor is the reqid of the last loaded entry, or 0 for an empty list, the same value
        // a refresh sends.
        int lastReqId = AppHelper.isListEmpty(mList) ? 0 : mList.get(mList.size() - 1).getReqid();
        HttpManager.getInstance().getRewardList(mHandler, mActivity.getNoteId()+"", "0", lastReqId, listType);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        int listType = mPosition == 0 ? 1 : (mPosition == 1 ? 3 : (mPosition == 2 ? 2 : 0));
        // The empty tip is hidden while the request runs; notifyDataChanged shows it again if the
        // result is empty.
        tvNoneTip.setVisibility(View.GONE);
        HttpManager.getInstance().getRewardList(mHandler, mActivity.getNoteId()+"", "0", 0, listType);
    }


    public class MyAdapter extends BaseAdapter {

        public LayoutInflater inflater = LayoutInflater.from(mActivity);

        /**
         * Mode 0 leaves out the three header entries, e.g. 10 entries give 7 rows, and three or
         * fewer give none.
         */
        public int getCount() {
            if(mPosition == 0) {
                return mList.size() <= 3 ? 0 : mList.size() -3;
            } else {
                return mList.size();
            }

        }

        public DashangBean getItem(int position) {
            if(mPosition == 0) {
                // Uses the same offset of 3 as getCount, so row 0 is the fourth giver.
                return mList.get(position + 3);
            }
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            RewardListItemViewHolder item;
            // A row view is inflated only when there is none to recycle, and its child views are
            // cached in the tag. Recycled rows reuse that holder instead of looking the views up
            // again.
            if (convertView == null) {
                item = new RewardListItemViewHolder();
                convertView = inflater.inflate(R.layout.dashang_list_item, null);
                item.avatar = (SimpleDraweeView) convertView.findViewById(R.id.dashang_avatar);
                item.name = (TextView) convertView.findViewById(R.id.dashang_text);
                item.coin = (TextView) convertView.findViewById(R.id.dashang_cost);
                item.rank = (TextView) convertView.findViewById(R.id.tv_reward_rank);

                // Each row gets a fixed height from a dimension resource because it was inflated
                // without a parent.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.getDimenPx(R.dimen.new_dimen_82dp));
                convertView.setLayoutParams(layoutParams);

                convertView.setTag(item);
            } else {
                item = (RewardListItemViewHolder) convertView.getTag();
            }

            DashangBean bean = getItem(position);
            if(mPosition == 0) {  //打赏的名次设置, 前三名在list headerview
                // Ranks count on from the header's three, so row 0 shows 4.
                item.rank.setText((position + 4) + "");
            } else {
                item.rank.setVisibility(View.INVISIBLE);
            }

            ImageUtils.setDraweeUri(item.avatar, bean.getFaceurl());
            item.name.setText(bean.getName());
            // The VIP icon is set or cleared on every bind so a recycled row does not keep the
            // icon from its previous entry.
            if(bean.getIsVip() == 1){
                item.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_me_vip_hover, 0);
            }else{
                item.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            String action;
            String money = bean.getHuabacoin()+"";
            // Mode 0 shows only the amount and coin label; other modes put the payment text in
            // front.
            if(mPosition == 0) {
                item.coin.setText(money + " " + AppHelper.getStringResource(R.string.huaba_coin));
            } else {
                action = AppHelper.getStringResource(R.string.reward_list_tip_pay);
                item.coin.setText( action + " " + money + " " + AppHelper.getStringResource(R.string.huaba_coin));
            }


            return convertView;
        }
    }

    class RewardListItemViewHolder {
        public SimpleDraweeView avatar;
        public TextView name, coin, rank;
    }
}
