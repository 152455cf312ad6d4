// Stand-in for the Tencent IM SDK v2: friendship manager. There is no IM server, so a friend request is answered with an error.
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (callback != null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "IM service not available");
        }
    }
}
