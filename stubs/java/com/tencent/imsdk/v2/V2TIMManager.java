// Stand-in for the Tencent IM SDK v2: the IM entry point. There is no IM server and no login: groups, their members and their text messages are kept
// in this process's memory; the current user is the one set with setLoginUser (none by default).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMManager {

    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_GROUP_ID_IN_USE = 10021;

    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final V2TIMGroupManager sGroupManager = new V2TIMGroupManager();
    private static final V2TIMMessageManager sMessageManager = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager sFriendshipManager = new V2TIMFriendshipManager();
    private static final AtomicLong sMsgSeq = new AtomicLong();

    private final Map<String, V2TIMGroupInfo> groups = new HashMap<String, V2TIMGroupInfo>();
    private final Map<String, List<String>> members = new HashMap<String, List<String>>();
    private final Map<String, List<V2TIMMessage>> messages = new HashMap<String, List<V2TIMMessage>>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return sGroupManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return sMessageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return sFriendshipManager;
    }

    static String nextMsgID() {
        return "msg-" + sMsgSeq.incrementAndGet();
    }

    public synchronized void setLoginUser(String userID) {
        loginUser = userID;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * The current user is added at once, and the message is ignored. With no user set, the call
     * still succeeds but adds no one. In the real SDK, joining needs a login and may need
     * approval, depending on the group's join option.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        List<String> list = groupMembers(groupID);
        if (list == null) {
            if (callback != null) {
                callback.onError(ERR_GROUP_NOT_FOUND, "group not found");
            }
            return;
        }
        String user = getLoginUser();
        synchronized (list) {
            if (user != null && !list.contains(user)) {
                list.add(user);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public V2TIMMessage sendGroupTextMessage(String text, String groupID, int priority,
            V2TIMValueCallback<V2TIMMessage> callback) {
        return sendGroupMessage(getMessageManager().createTextMessage(text), groupID, callback);
    }

    V2TIMMessage sendGroupMessage(V2TIMMessage message, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        List<V2TIMMessage> list;
        synchronized (this) {
            list = messages.get(groupID);
        }
        message.setGroupID(groupID);
        message.setSenderProfile(getLoginUser(), null, null);
        if (list == null) {
            if (callback != null) {
                callback.onError(ERR_GROUP_NOT_FOUND, "group not found");
            }
            return message;
        }
        synchronized (list) {
            list.add(message);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message;
    }

    /** The text messages sent to a group so far (empty if there is no such group). */
    public List<V2TIMMessage> getGroupMessages(String groupID) {
        List<V2TIMMessage> list;
        synchronized (this) {
            list = messages.get(groupID);
        }
        if (list == null) {
            return new ArrayList<V2TIMMessage>();
        }
        synchronized (list) {
            return new ArrayList<V2TIMMessage>(list);
        }
    }

    synchronized String addGroup(V2TIMGroupInfo info, List<String> memberIDs) {
        String groupID = info.getGroupID();
        if (groupID == null || groupID.length() == 0) {
            groupID = "group-" + (groups.size() + 1);
            info.setGroupID(groupID);
        }
        if (groups.containsKey(groupID)) {
            return null;
        }
        groups.put(groupID, info);
        List<String> list = new ArrayList<String>(memberIDs);
        if (loginUser != null && !list.contains(loginUser)) {
            list.add(0, loginUser);
        }
        members.put(groupID, list);
        messages.put(groupID, new ArrayList<V2TIMMessage>());
        return groupID;
    }

    synchronized List<String> groupMembers(String groupID) {
        return members.get(groupID);
    }
}
