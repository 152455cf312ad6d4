/*
 * Shows the profile of a painting room passed in the launching Intent: room name, owner avatar,
 * announcement, owner invite code and a horizontal list of group members. onCreate binds the views
 * and sets up the member list in initView, then initData reads the room and asks
 * PaintingRoomProfileModel for the owner code and the members. Results return through the model
 * callbacks, which are ignored once the activity is destroyed; members are handed to a
 * MemberListUpdater run on the UI thread. The top-right button opens one settings popup that is
 * reused, and onActivityDestroy detaches and releases the scroll listener, model and popup.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import core.shared.app.ui.chat.JidHelper;
import core.shared.app.ui.main.draw.activity.MemberListUpdater;
import core.shared.app.ui.main.draw.activity.SettingsPopupCallback;
import core.shared.app.ui.utils.ImageLoadHelper;
import core.shared.app.ui.utils.ObjectCheckHelper;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.draw.adapter.PaintingRoomGroupMemberListAdapter;
import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomProfileModel;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.model.PaintingUser;
import com.lanberix.huabar.new_version.view.pops.PaintingRoomProfilePopupWindow;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.ScrollStateChangedListenerImpl;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.SpaceDecorationHorizontal;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PaintingRoomProfileActivity extends SubBaseActivity implements ScrollStateChangedListenerImpl.IScrollToLoadListener
        , PaintingRoomProfileModel.IPaintingRoomProfileCallback, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Intent extra key under which initData expects a serialized PaintingRoom.
     */
    public static final String KEY_ROOM_DATA = "roomData";

    public View mIvTopRight;
    public ScrollStateChangedListenerImpl mScrollListener;
    public SimpleDraweeView mIvRoomAvatar;
    public TextView mTvRoomName, mTvOwnerInvCode, mTvRoomAnnouncement;
    /**
     * onItemClick indexes this list by the clicked position, so its order must match what the
     * adapter shows.
     */
    public ArrayList<PaintingUser> mUserList = new ArrayList<>();
    public PaintingRoomGroupMemberListAdapter mAdapter;
    public PaintingRoomProfileModel mRoomProfileModel;
    public PaintingRoomProfilePopupWindow mSettingsPopupWindow;

    private void initData() {
        Intent intent = getIntent();
        Object data = intent.getSerializableExtra(KEY_ROOM_DATA);
        // A missing extra or one of another type both become null here, because instanceof is
        // false for null.
        PaintingRoom room = data instanceof PaintingRoom ? (PaintingRoom) data : null;
        // The model is created before the room check, so onActivityDestroy has a model to detach
        // even when no room was passed.
        mRoomProfileModel = new PaintingRoomProfileModel(this);
        // With no room, no queries are made and the header views keep their layout defaults.
        if (ObjectCheckHelper.isNull(room))
            return;
        // The answers come back through onQueryOwnerInvCodeResult and
        // onQueryAllGroupMembersResult, because the model was built with this activity as its
        // callback.
        mRoomProfileModel.queryOwnerInvCode(room.getOwnerJid());
        mRoomProfileModel.loadGroupMembers(room.getRoomId());
        // An empty announcement leaves the layout's default text in place.
        if (!TextUtils.isEmpty(room.getRoomAnnouncement())) {
            mTvRoomAnnouncement.setText(room.getRoomAnnouncement());
        }
        mTvRoomName.setText(GeneralUtils.safeString(room.getRoomName()));
        ImageLoadHelper.loadImage(mIvRoomAvatar, GeneralUtils.safeString(room.getOwnerFaceUrl()));
    }

    private void settingRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        // The listener is kept in a field as it is created so that onActivityDestroy can detach
        // it.
        recyclerView.addOnScrollListener(mScrollListener = new ScrollStateChangedListenerImpl(this));
        recyclerView.addItemDecoration(new SpaceDecorationHorizontal(ResourceHelper.dp2px(20), true));
        mAdapter = new PaintingRoomGroupMemberListAdapter(this, mUserList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void showSettingsPopupWindow() {
        // Returning early keeps a second tap from showing a popup that is already open.
        if (!ObjectCheckHelper.isNull(mSettingsPopupWindow) && mSettingsPopupWindow.isShowing()) {
            return;
        }
        // The popup is built on first use only and then reused for every later tap.
        if (mSettingsPopupWindow == null)
            mSettingsPopupWindow = new PaintingRoomProfilePopupWindow(this, new SettingsPopupCallback(this));
        mSettingsPopupWindow.show(mIvTopRight);
    }

    @Override
    public void onActivityDestroy() {
        if (!ObjectCheckHelper.isNull(mScrollListener))
            mScrollListener.detach();
        if (!ObjectCheckHelper.isNull(mRoomProfileModel))
            mRoomProfileModel.detach();
        // A popup that is still showing is dismissed before it is detached, and all three fields
        // are then nulled so nothing released here is used again.
        if (!ObjectCheckHelper.isNull(mSettingsPopupWindow)) {
            if (mSettingsPopupWindow.isShowing()) {
                mSettingsPopupWindow.dismiss();
            }
            mSettingsPopupWindow.detach();
        }
        mScrollListener = null;
        mRoomProfileModel = null;
        mSettingsPopupWindow = null;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onClick(View v) {
        // These ids come from the top bar, which initView sets up with this activity as its click
        // listener.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
                showSettingsPopupWindow();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_room_profile);
        initView();
        // initView must run first, because initData writes into the text and image views that
        // initView looks up.
        initData();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Clicks that arrive before any members have loaded are ignored.
        if (GeneralUtils.isEmpty((Collection) mUserList)) {
            return;
        }
        // Positions outside the list, such as a stale position after a list change, do nothing.
        if (0 <= position && position < mUserList.size()) {
            PaintingUser user = mUserList.get(position);
            if (user == null)
                return;
            String jid = user.getJid();
            if (TextUtils.isEmpty(jid)) {
                // When the user has no jid, one is built from the IM user id; if that is empty as
                // well, no profile is opened.
                jid = JidHelper.getJidFromImUserId(user.getImUserId());
            }
            if (TextUtils.isEmpty(jid)) {
                return;
            }
            PersonalInfoActivity.start(this, jid);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initView() {
        ResourceHelper.initTopBar(this, R.drawable.new_back, R.string.group_painting_room_profile, -1, this);
        mIvTopRight = findView(R.id.iv_top_bar_right);
        mIvRoomAvatar = (SimpleDraweeView) findView(R.id.iv_room_avatar);
        mTvRoomName = (TextView) findView(R.id.tv_room_name);
        mTvOwnerInvCode = (TextView) findView(R.id.tv_room_owner_id);
        mTvRoomAnnouncement = (TextView) findView(R.id.tv_room_announcement);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        TextView tvRoomRule = (TextView) findView(R.id.tv_room_rule);
        settingRecyclerView(recyclerView);
    }

    @Override
    public void onQueryOwnerInvCodeResult(String result) {
        // A result that arrives after the activity is destroyed must not touch its views.
        if(isDestroyed())
            return;
        // A null code is shown as an empty string inside the formatted owner id text.
        mTvOwnerInvCode.setText(ResourceHelper.formatString(R.string.room_owner_id,GeneralUtils.safeString(result)));
    }

    @Override
    public void onQueryAllGroupMembersResult(List<PaintingUser> list) {
        if(isDestroyed())
            return;
        // An empty or missing result leaves the current member list unchanged.
        if(GeneralUtils.isEmpty(list))
            return;
        runOnUiThread(new MemberListUpdater(this, list));
    }
}
