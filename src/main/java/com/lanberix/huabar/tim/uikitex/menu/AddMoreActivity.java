/*
 * Sends either a friend request or a group join request through the IM SDK, depending on the
 * "isGroup" extra read once in onCreate. In friend mode it also lists six preset users; tapping a
 * row sends the request for that user's converted jid instead of the typed ID. The ID and wording
 * fields are read only at send time, and the SDK callbacks are handed this activity.
 */
package com.lanberix.huabar.tim.uikitex.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import core.framework.app.pages.extras.friends.TitleBarLeftClickListener;
import core.framework.app.pages.extras.friends.AddFriendCallback;
import core.framework.app.pages.extras.friends.JoinGroupCallback;
import lib.app.main.utils.FileNameUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.User;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.tim.uikit.base.ITitleBarLayout;
import com.lanberix.huabar.tim.uikit.component.TitleBarLayout;
import com.lanberix.huabar.tim.uikit.utils.SoftKeyBoardUtil;
import com.lanberix.huabar.tim.uikitex.BaseActivity;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

public class AddMoreActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener{

    public static final String TAG = AddMoreActivity.class.getSimpleName();

    public TitleBarLayout mTitleBar;
    public EditText mUserID;
    public EditText mAddWording;
    /**
     * Stays false when the intent has no extras or no "isGroup" key, so the screen then works in
     * add-friend mode.
     */
    public boolean mIsGroup;
    public RecyclerView mRecyclerView;

    /**
     * Filled only in friend mode and left null in group mode, where the list is never given an
     * adapter.
     */
    public List<User> mUserList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mIsGroup = bundle.getBoolean("isGroup");
            }
        }

        setContentView(R.layout.contact_add_activity);

        mTitleBar = findViewById(R.id.add_friend_titlebar);
        // The title, like every later branch, depends on the mode, so the extras must be read
        // before this point.
        mTitleBar.setTitle(mIsGroup ? getResources().getString(R.string.add_group) : getResources().getString(R.string.add_friend), ITitleBarLayout.POSITION.LEFT);
        mTitleBar.setOnLeftClickListener(new TitleBarLeftClickListener(this));
        mTitleBar.getRightGroup().setVisibility(View.GONE);

        mUserID = findViewById(R.id.user_id);
        mAddWording = findViewById(R.id.add_wording);
        mRecyclerView = findViewById(R.id.root_user_jid);
        // Group mode returns here, so the list is neither made visible nor given an adapter, and
        // no row click can reach onItemClick.
        if(mIsGroup){
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mUserList = getUserList();
        // The adapter gets the same list instance as mUserList, so a click position indexes the
        // row the user saw.
        JidAdapter adapter = new JidAdapter(this, mUserList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // For example, a tap on the third row (position 2) sends a request for the third preset
        // user and ignores the typed ID, while the wording is still taken from mAddWording.
        addFriend(FileNameUtils.toUserId(mUserList.get(position).getJid()));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    private static class JidAdapter extends CommonAdapter<User> {
        public JidAdapter(Context context, List<User> datas) {
            super(context, R.layout.item_list_dialog, datas);
        }

        @Override
        public void convert(ViewHolder holder, User user, int position) {
            holder.itemView.setBackgroundResource(R.color.bg_negative_btn);
            // Rows show only the nickname; the jid is used only when the row is clicked.
            holder.setText(R.id.tv_dialog_item, user.getNickname());
        }
    }

    public void add(View view) {
        if (mIsGroup) {
            addGroup(view);
        } else {
            // An empty jid makes addFriend fall back to the ID typed by the user.
            addFriend("");
        }
    }

    public void addFriend(String jid) {
        // A non-empty jid takes precedence over the typed text; if both are empty, nothing is sent
        // and the user gets no feedback.
        String identifier = mUserID.getText().toString();
        if (!TextUtils.isEmpty(jid)) {
            identifier = jid;
        }
        if (TextUtils.isEmpty(identifier)){
            return;
        }
        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(identifier);
        v2TIMFriendAddApplication.setAddWording(mAddWording.getText().toString());
        // The add source is always the fixed value "android", whatever the mode or input.
        v2TIMFriendAddApplication.setAddSource("android");
        // The result is handled asynchronously by AddFriendCallback, which is given this activity.
        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new AddFriendCallback(this));
    }

    public void addGroup(View view) {
        String identifier = mUserID.getText().toString();
        // There is no jid path here, so the group ID always comes from the typed field.
        if (TextUtils.isEmpty(identifier)){
            return;
        }
        // The wording field doubles as the join message sent with the group request.
        V2TIMManager.getInstance().joinGroup(identifier, mAddWording.getText().toString(), new JoinGroupCallback(this));
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden using the ID field's window token after the finish request.
        SoftKeyBoardUtil.hideKeyboard(mUserID.getWindowToken());
    }

    // Preset accounts offered as quick-add suggestions
    private List<User> getUserList() {
        // Six users are built in the same way, each with a jid for the request and a nickname for
        // the row label.
        List<User> list = new ArrayList<>();
        User user1 = new User();
        user1.setJid("user1-0@chat.example/HuaLiao");
        user1.setNickname("Test User 1");
        list.add(user1);
        User user2 = new User();
        user2.setJid("user2-0@chat.example/HuaLiao");
        user2.setNickname("Test User 2");
        list.add(user2);
        User user3 = new User();
        user3.setJid("user3-0@chat.example/HuaLiao");
        user3.setNickname("Test User 3");
        list.add(user3);
        User user4 = new User();
        user4.setJid("user4-0@chat.example/HuaLiao");
        user4.setNickname("Test User 4");
        list.add(user4);
        User user5 = new User();
        user5.setJid("user5-0@chat.example/HuaLiao");
        user5.setNickname("Test User 5");
        list.add(user5);
        User user6 = new User();
        user6.setJid("user6-0@chat.example/HuaLiao");
        user6.setNickname("Test User 6");
        list.add(user6);
        return list;
    }
}
