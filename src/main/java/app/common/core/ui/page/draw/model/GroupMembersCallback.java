/*
 * Receives the answer of the instant-messaging group member query and appends each member as a
 * PaintingUser to the shared users list. The list is then passed to the profile model and its
 * callback. The IM user id is kept and also converted to a jid; the nickname and face URL are
 * copied. Success and error both end in the same delivery, so an error still delivers whatever the
 * list already holds.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomProfileModel;
import com.lanberix.huabar.new_version.model.PaintingUser;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import core.shared.app.ui.chat.JidHelper;

/**
 * Collects a room group's members as PaintingUser, sorts them and delivers them to the profile
 * model's screen. A failed query delivers the (empty) list.
 */
public class GroupMembersCallback implements V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
    /** Role value of the group owner in the member info. */
    public static final int ROLE_OWNER = 400;

    public final PaintingRoomProfileModel model;
    /**
     * Supplied by the caller and appended to, not replaced, so any entries already in it stay
     * ahead of the new members.
     */
    public final List<PaintingUser> users;

    public GroupMembersCallback(PaintingRoomProfileModel model, List<PaintingUser> users) {
        this.model = model;
        this.users = users;
    }

    @Override
    public void onSuccess(V2TIMGroupMemberInfoResult result) {
        if (result != null && result.getMemberInfoList() != null) {
            for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
                if (info == null) {
                    continue;
                }
                PaintingUser user = new PaintingUser();
                user.setImUserId(info.getUserID());
                user.setJid(JidHelper.getJidFromImUserId(info.getUserID()));
                user.setNickName(info.getNickName());
                user.setFaceUrl(info.getFaceUrl());
                // Role 400 maps to member type 1 (owner), and every other role maps to 2 (player).
                user.setRoomMemberType(info.getRole() == ROLE_OWNER ? 1 : 2);
                users.add(user);
            }
        }
        deliver();
    }

    @Override
    public void onError(int code, String desc) {
        deliver();
    }

    private void deliver() {
        PaintingRoomProfileModel.IPaintingRoomProfileCallback callback = PaintingRoomProfileModel.getCallback(model);
        // Without a callback, neither the model nor the screen receives the list.
        if (callback == null) {
            return;
        }
        PaintingRoomProfileModel.dispatchMembers(model, users);
        callback.onQueryAllGroupMembersResult(users);
    }
}
