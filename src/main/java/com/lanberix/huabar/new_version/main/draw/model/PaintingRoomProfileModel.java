/*
 * Loads the member list of a painting room through a GroupMembersTask, keeping at most one such
 * task per model, and sorts member lists in place with MemberSortComparator. It also requests the
 * room owner's invitation code over HTTP. Results reach IPaintingRoomProfileCallback through
 * callback objects that hold this model. detach stops the current task and clears the UI callback,
 * and isDetached reports that cleared callback.
 */
package com.lanberix.huabar.new_version.main.draw.model;

import android.text.TextUtils;

import app.net.request.HttpManager;
import app.common.core.im.group.GroupMembersTask;
import app.common.core.ui.page.draw.model.GroupMembersCallback;
import app.common.core.ui.page.draw.model.MemberSortComparator;
import app.common.core.ui.page.draw.model.OwnerInvCodeCallback;
import app.util2.CommonUtils;
import core.shared.app.ui.utils.ObjectCheckHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.interfaces.IDetachable;
import com.lanberix.huabar.new_version.model.PaintingUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PaintingRoomProfileModel implements IDetachable {
    public GroupMembersTask profileTask;
    public IPaintingRoomProfileCallback callback;

    public PaintingRoomProfileModel(IPaintingRoomProfileCallback callback) {
        this.callback = callback;
    }

    public static IPaintingRoomProfileCallback getCallback(PaintingRoomProfileModel model) {
        return model.callback;
    }

    /**
     * Does nothing once detached. A running task is detached and replaced, so only the latest load
     * keeps a live task, and each load fills its own new list.
     */
    public void loadGroupMembers(String roomId) {
        if (isDetached()) {
            return;
        }
        if (!ObjectCheckHelper.isNull(profileTask)) {
            profileTask.detach();
            profileTask = null;
        }
        final List<PaintingUser> users = new ArrayList<>();
        profileTask = new GroupMembersTask(roomId, new GroupMembersCallback(this, users));
        profileTask.run();
    }

    @Override
    public void detach() {
        // The task is detached before the references are cleared.
        if (!ObjectCheckHelper.isNull(profileTask)) {
            profileTask.detach();
        }
        callback = null;
        profileTask = null;
    }

    @Override
    public boolean isDetached() {
        return callback == null;
    }

    /**
     * Static forwarder that only sorts the list in place and does not notify the UI callback
     * itself.
     */
    public static void dispatchMembers(PaintingRoomProfileModel model, List<PaintingUser> users) {
        model.sortMembers(users);
    }

    public void queryOwnerInvCode(String ownerId) {
        // A null or empty owner id sends no request, so no result is ever delivered for it.
        if (TextUtils.isEmpty(ownerId)) {
            return;
        }
        OwnerInvCodeCallback requestCallback = new OwnerInvCodeCallback(this);
        final Map<String ,String> param = ParamMap.create().add("jid", CommonUtils.toParamValue(ownerId));
        HttpManager.getInstance().requestOwnerInvCode(requestCallback, param);
    }

    /**
     * Sorts the given list in place, and a null or empty list is left as is.
     */
    public final void sortMembers(List<PaintingUser> users) {
        if (CommonUtils.isEmpty(users)) {
            return;
        }
        Collections.sort(users, new MemberSortComparator(this));
    }

    public interface IPaintingRoomProfileCallback {
        void onQueryAllGroupMembersResult(List<PaintingUser> users);

        void onQueryOwnerInvCodeResult(String code);
    }
}
