/*
 * Runs one query for the members of an instant-messaging group, with the all-members filter and
 * offset 0, and forwards the answer or the error to the callback held in the callback field.
 * detach clears that field, so an answer that arrives afterwards is dropped. A task run after
 * detach sends no query at all.
 */
package app.common.core.im.group;

import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Queries all members of a room's instant-messaging group (the group id is the room id). After
 * detach the answer is dropped.
 */
public class GroupMembersTask implements Runnable {
    public final String groupId;
    /**
     * Not final so that detach can clear it; the query's inner callback reads it again when the
     * answer arrives.
     */
    public V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback;

    public GroupMembersTask(String groupId, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupManager.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        // Read into a local once, so a detach between the null check and the call
                        // cannot leave a null callback to be called.
                        V2TIMValueCallback<V2TIMGroupMemberInfoResult> cb = callback;
                        if (cb != null) {
                            cb.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        V2TIMValueCallback<V2TIMGroupMemberInfoResult> cb = callback;
                        if (cb != null) {
                            cb.onError(code, desc);
                        }
                    }
                });
    }

    public void detach() {
        callback = null;
    }
}
