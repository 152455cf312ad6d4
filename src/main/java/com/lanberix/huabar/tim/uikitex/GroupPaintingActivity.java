/*
 * Screen that drives Tencent IM group actions on one fixed group ID. Public methods that take a
 * View create a Meeting group with the current user as the only initial member, invite a fixed
 * user, join the group, and send a text message. Each call is asynchronous, and its result goes to
 * a callback object built with this activity. Invite, join and send all target GROUP_ID, so they
 * depend on that group existing. Every lifecycle, refresh and click override is empty.
 */
package com.lanberix.huabar.tim.uikitex;

import android.os.Bundle;
import android.view.View;

import core.shared.app.im.painting.CreateGroupCallback;
import core.shared.app.im.painting.InviteUserCallback;
import core.shared.app.im.painting.JoinGroupCallback;
import core.shared.app.im.painting.SendGroupMessageCallback;
import app.util2.AppHelper;
import app.file.ListBuilder;
import core.shared.app.util.prefs.PreferenceUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class GroupPaintingActivity extends SubBaseActivity {

    /**
     * Shared by all four group operations, so any change here points every one of them at a
     * different group.
     */
    public final String GROUP_ID = "admin-group-painting";

    @Override
    public void initView() {

    }

    @Override
    public void onActivityDestroy() {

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
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited transition flag before the layout is inflated.
        needTransition = false;
        setContentView(R.layout.activity_group_painting);
    }

    /**
     * The View argument is unused. The public void (View) signature matches what an XML onClick
     * attribute needs.
     */
    public void createMeetingRoom(View v) {
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        // The face URL comes from the stored "user_url" preference and is empty if it was never
        // saved.
        groupInfo.setFaceUrl(PreferenceUtil.getString("user_url", ""));
        groupInfo.setGroupName("茶绘");
        groupInfo.setNotification("茶绘试用群");
        groupInfo.setIntroduction("介绍：茶绘试用群");
        groupInfo.setGroupID(GROUP_ID);
        groupInfo.setGroupType("Meeting");
        groupInfo.setGroupAddOpt(2);

        // The creator, identified by AppHelper's user ID, is the only member in the initial list.
        V2TIMCreateGroupMemberInfo groupInfo2 = new V2TIMCreateGroupMemberInfo();
        groupInfo2.setUserID(AppHelper.getUserId());
        V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();
        ListBuilder memberList = ListBuilder.create();
        memberList.add(groupInfo2);
        groupManager.createGroup(groupInfo,memberList.build(),new CreateGroupCallback(this));
    }


    public void inviteJoinMeetingRoom(View v){
        V2TIMGroupManager groupManager = V2TIMManager.getGroupManager();
        ListBuilder userList = ListBuilder.create();
        // Invites exactly one user ID, which is hard-coded.
        userList.add("2lqc53qb-0");
        groupManager.inviteUserToGroup(GROUP_ID,userList.build(),new InviteUserCallback(this));
    }

    public void joinMeetingRoom(View v) {
        // The second argument is the join request message sent with the request.
        V2TIMManager.getInstance().joinGroup(GROUP_ID, "哈哈", new JoinGroupCallback(this));
    }


    public void sendMessageToMeetingRoom(View v){
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage("哈哈哈哈，大家好！！！！");
        // Keeps this message out of the conversation's last-message preview and its unread count.
        message.setExcludedFromLastMessage(true);
        message.setExcludedFromUnreadCount(true);

        // Declared final so the anonymous adapter below can capture it.
        final V2TIMValueCallback<V2TIMMessage> callback = new SendGroupMessageCallback(this);
        // The receiver is null and a group ID is given, so the message goes to the group. The
        // adapter drops progress updates and forwards only success and error to the value
        // callback.
        V2TIMManager.getMessageManager().sendMessage(message, null, GROUP_ID, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage sent) {
                callback.onSuccess(sent);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });

    }
}
