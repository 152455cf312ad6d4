/*
 * Requests paged painting-room lists and room joins through the shared HttpManager, each paired
 * with a callback object that holds this model. myRoomListMode decides whether a search asks for
 * all rooms or the user's own rooms. List responses come back through dispatchRoomList, which
 * turns the response entries into PaintingRoom objects marked with the page and keyword and passes
 * them to a PaintingRoomListCallback. subscribeLogin ties a JoinRoomLoginCallback for one room to
 * a lazily created LoginRequester. detach clears the UI callback and removes that listener.
 */
package com.lanberix.huabar.new_version.main.draw.model;

import android.text.TextUtils;

import app.net.request.HttpManager;
import app.common.core.im.account.LoginRequester;
import app.common.core.ui.page.draw.model.JoinRoomCallback;
import app.common.core.ui.page.draw.model.JoinRoomLoginCallback;
import app.common.core.ui.page.draw.model.RoomListCallback;
import app.common.core.ui.user.UserInfoHelper;
import app.util2.CommonUtils;
import core.shared.app.ui.utils.ObjectCheckHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetPaintingRoomListResult;
import com.lanberix.huabar.http.model.GetPaintingRoomResult;
import com.lanberix.huabar.new_version.interfaces.IDetachable;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.tim.account.interfaces.IRequestLoginCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PaintingRoomListModel implements IDetachable {
    public final String ROOM_LIST_TYPE = "getroomlist";
    public final String MY_ROOM_LIST_TYPE = "getmyroomlist";
    public final String JOIN_ROOM_TYPE = "joinroom";
    public PaintingRoomListCallback callback;
    /**
     * Read each time searchRooms runs, so changing it affects only later searches, never requests
     * already sent.
     */
    public boolean myRoomListMode = false;
    public IRequestLoginCallback loginCallback;
    public LoginRequester cardRequest;

    public PaintingRoomListModel(PaintingRoomListCallback callback) {
        this.callback = callback;
    }

    public void setMyRoomListMode(boolean flag) {
        myRoomListMode = flag;
    }

    /**
     * Registers a login callback for the given room, replacing the previous one.
     */
    public void subscribeLogin(PaintingRoom room) {
        // Created once per model from the current login account and reused for each later
        // subscription.
        if (cardRequest == null) {
            cardRequest = LoginRequester.create(UserInfoHelper.getLoginAccount());
        }
        // Only the most recently subscribed room keeps a login listener on the requester.
        if (loginCallback != null) {
            cardRequest.removeListener(loginCallback);
        }
        loginCallback = new JoinRoomLoginCallback(this, room);
        cardRequest.addListener(loginCallback);
    }

    @Override
    public void detach() {
        callback = null;
        if (cardRequest != null) {
            cardRequest.removeListener(loginCallback);
        }
        cardRequest = null;
    }

    @Override
    public boolean isDetached() {
        // A null callback counts as detached, whether it was cleared by detach or passed in as
        // null.
        return callback == null;
    }

    public static PaintingRoomListCallback getCallback(PaintingRoomListModel model) {
        return model.callback;
    }

    /**
     * The keyword is passed through toParamValue for the request, but the original keyWord goes to
     * RoomListCallback, which is what later marks each returned room.
     */
    public void searchRooms(String keyWord, int page) {
        String loadType = myRoomListMode ? MY_ROOM_LIST_TYPE : ROOM_LIST_TYPE;
        Map<String, String> params = ParamMap.create()
                .add("loadType", loadType)
                .add("reqtype", loadType)
                .add("jid", UserInfoHelper.getJid())
                .add("keyword", CommonUtils.toParamValue(keyWord))
                .add("page", String.valueOf(page));
        RoomListCallback roomListCallback = new RoomListCallback(this, keyWord, page);
        HttpManager requestManager = HttpManager.getInstance();
        requestManager.requestPaintingRoomData(roomListCallback, params);
    }

    /**
     * The room's answer is sent as the passkey. jointype and isadmin are the room's values turned
     * into strings.
     */
    public final void joinRoom(PaintingRoom room) {
        Map<String, String> params = ParamMap.create()
                .add("loadType", JOIN_ROOM_TYPE)
                .add("reqtype", JOIN_ROOM_TYPE)
                .add("jid", UserInfoHelper.getJid())
                .add("roomid", CommonUtils.toParamValue(room.getRoomId()))
                .add("jointype", String.valueOf(room.getJoinType()))
                .add("isadmin", String.valueOf(room.getIsAdmin()))
                .add("passkey", CommonUtils.toParamValue(room.getAnswer()));
        // Join requests go through requestPaintingRoomData, the same method as list loads, and
        // only the callback type and the parameters set them apart.
        JoinRoomCallback createRoomCallback = new JoinRoomCallback(this, room);
        HttpManager.getInstance().requestPaintingRoomData(createRoomCallback, params);
    }

    public static void joinRoomFor(PaintingRoomListModel model, PaintingRoom room) {
        model.joinRoom(room);
    }

    /**
     * Separates three outcomes for the callback passed in, not the field. A result code other than
     * "1", including null since TextUtils.equals is null-safe, gives a null list. A null or empty
     * room list gives an empty list. Otherwise a list of converted rooms. For example, three
     * entries with one null yield two rooms, both marked with this page and keyword.
     */
    public final void dispatchRoomList(String keyWord, int page, GetPaintingRoomListResult result, PaintingRoomListCallback callback) {
        if (!TextUtils.equals(result.getResultCode(), "1")) {
            callback.onPaintingRoomListResult(page, null);
            return;
        }
        final List<GetPaintingRoomResult> roomList = result.getPaintingRoomList();
        if (CommonUtils.isEmpty(roomList)) {
            callback.onPaintingRoomListResult(page, Collections.emptyList());
        } else {
            final ArrayList<PaintingRoom> rooms = new ArrayList<>(roomList.size());
            for (GetPaintingRoomResult r : roomList) {
                if (r == null) {
                    continue;
                }
                PaintingRoom room = new PaintingRoom();
                // Page and keyword are set after the copy, so they override anything copied from
                // the response entry.
                ObjectCheckHelper.copyProperties(r, room);
                room.setPage(page);
                room.setKeyWord(keyWord);
                rooms.add(room);
            }
            callback.onPaintingRoomListResult(page, rooms);
        }
    }

    /**
     * Static forwarder that runs dispatchRoomList with the given model and arguments unchanged.
     */
    public static void handleRoomListFor(PaintingRoomListModel model, String keyWord, int page, GetPaintingRoomListResult result, PaintingRoomListCallback callback) {
        model.dispatchRoomList(keyWord, page, result, callback);
    }

    public interface PaintingRoomListCallback {
        void onPaintingRoomListResult(int page, List<PaintingRoom> rooms);

        void onJoinPaintingRoomSucceed(PaintingRoom room);

        void onJoinPaintingRoomError();

        void onJoinPaintingRoomFailed(String resultCode, String result);
    }
}
