// Stand-in for the Alibaba OpenIM (mobileim) SDK: the IM kit of one account, holding its services. The chat intent opens the stand-in chat screen
// (WxChattingActvity); the conversations intent carries the ids under the action ACTION_CONVERSATIONS, which no activity of this app handles.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMKit extends YWUIAPI {

    public static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";
    public static final String ACTION_CONVERSATIONS = "com.alibaba.mobileim.action.CONVERSATIONS";

    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService;
    private final IYWConversationService conversationService;
    private final IYWContactService contactService;
    private final IYWTribeService tribeService = new IYWTribeService();
    private final YWIMCore core;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.loginService = new IYWLoginService(userId);
        this.conversationService = new IYWConversationService(userId, appKey);
        this.contactService = new IYWContactService(userId, appKey);
        this.core = new YWIMCore(this);
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public Intent getChattingActivityIntent(String targetUserId, String targetAppKey) {
        Intent intent = new Intent(ACTION_CHATTING);
        intent.setClassName(YWChannel.getApplication(), "com.alibaba.mobileim.ui.WxChattingActvity");
        intent.putExtra("extraUserId", targetUserId);
        intent.putExtra("extraAppKey", targetAppKey);
        intent.putExtra("extraOwnerId", userId);
        intent.putExtra("extraOwnerAppKey", appKey);
        return intent;
    }

    /**
     * Carries only the action and the user id, with no target class, unlike OpenIM, where this
     * intent opens the SDK's own conversation list screen.
     */
    public Intent getConversationActivityIntent() {
        Intent intent = new Intent(ACTION_CONVERSATIONS);
        intent.putExtra("extraUserId", userId);
        return intent;
    }
}
