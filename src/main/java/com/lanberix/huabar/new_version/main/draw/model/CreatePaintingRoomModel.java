/*
 * Builds request parameters for creating a painting room and for loading the room backgrounds and
 * card pictures, then sends each request through the shared HttpManager. Each request goes with a
 * callback object that holds this model, and with the page or the room. Results reach the UI
 * through the nested CreatePaintingRoomCallback, which getCallback exposes. subscribeLogin ties a
 * CreateRoomLoginCallback for one room to a LoginRequester for the current login account. detach
 * clears the UI callback and that listener, and isDetached reports the cleared callback.
 */
package com.lanberix.huabar.new_version.main.draw.model;

import app.net.request.HttpManager;
import app.common.core.im.account.LoginRequester;
import app.common.core.ui.page.draw.model.BaseMapCallback;
import app.common.core.ui.page.draw.model.CardPicCallback;
import app.common.core.ui.page.draw.model.CreateRoomCallback;
import app.common.core.ui.page.draw.model.CreateRoomLoginCallback;
import app.common.core.ui.user.UserInfoHelper;
import app.util2.CommonUtils;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.CreatePaintingRoomResult;
import com.lanberix.huabar.new_version.interfaces.IDetachable;
import com.lanberix.huabar.new_version.model.PaintingBaseMap;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.model.PaintingRoomUsedCover;
import com.lanberix.huabar.tim.account.interfaces.IRequestLoginCallback;

import java.util.List;
import java.util.Map;

public class CreatePaintingRoomModel implements IDetachable {
    public final String TAG = "CreatePaintingRoomModel";
    /**
     * Each of the three type strings is sent twice per request, as both loadType and reqtype.
     */
    public final String CREATE_ROOM_TYPE = "createroom";
    public final String BASE_MAP_TYPE = "getbackpiclist";
    public final String CARD_PIC_TYPE = "getcardpiclist";
    /**
     * Cleared by detach; isDetached and getCallback depend on it, so a model built with a null
     * callback already counts as detached.
     */
    public CreatePaintingRoomCallback callback;
    public IRequestLoginCallback loginCallback;
    /**
     * Created on the first subscribeLogin and reused until detach; it carries at most one listener
     * from this model at a time.
     */
    public LoginRequester cardRequest;

    public CreatePaintingRoomModel(CreatePaintingRoomCallback callback) {
        this.callback = callback;
    }

    /**
     * Static forwarder to createRoom(room); it sends exactly the same request as calling the
     * instance method directly.
     */
    public static void createRoomFor(CreatePaintingRoomModel model, PaintingRoom room) {
        model.createRoom(room);
    }

    /**
     * Registers a login callback for the given room, replacing the previous one.
     */
    public void subscribeLogin(PaintingRoom room) {
        if (cardRequest == null) {
            cardRequest = LoginRequester.create(UserInfoHelper.getLoginAccount());
        }
        // Removing the previous listener keeps one login callback per model, so an earlier room's
        // callback stops receiving login events once a new room subscribes.
        if (loginCallback != null) {
            cardRequest.removeListener(loginCallback);
        }
        loginCallback = new CreateRoomLoginCallback(this, room);
        cardRequest.addListener(loginCallback);
    }

    @Override
    public void detach() {
        callback = null;
        // If subscribeLogin never ran, cardRequest is still null and there is no listener to
        // remove.
        if (cardRequest != null) {
            cardRequest.removeListener(loginCallback);
        }
        cardRequest = null;
        loginCallback = null;
    }

    @Override
    public boolean isDetached() {
        return callback == null;
    }

    /**
     * Returns null once the model is detached, so callers must check the result before using it.
     */
    public static CreatePaintingRoomCallback getCallback(CreatePaintingRoomModel model) {
        return model.callback;
    }

    /**
     * The page goes out as its decimal string, and BaseMapCallback is also given the page number
     * along with the model.
     */
    public void loadBaseMaps(int page) {
        Map<String, String> params = ParamMap.create()
                .add("loadType", BASE_MAP_TYPE)
                .add("reqtype", BASE_MAP_TYPE)
                .add("jid", UserInfoHelper.getJid())
                .add("page", String.valueOf(page));
        HttpManager requestManager = HttpManager.getInstance();
        BaseMapCallback loadCallback = new BaseMapCallback(this, page);
        requestManager.requestPaintingRoomData(loadCallback, params);
    }

    /**
     * Same request shape as loadBaseMaps, but CardPicCallback receives only the model, not the
     * page.
     */
    public void loadUsedCardPics(int page) {
        Map<String, String> params = ParamMap.create()
                .add("loadType", CARD_PIC_TYPE)
                .add("reqtype", CARD_PIC_TYPE)
                .add("jid", UserInfoHelper.getJid())
                .add("page", String.valueOf(page));
        CardPicCallback loadCallback = new CardPicCallback(this);
        HttpManager requestManager = HttpManager.getInstance();
        requestManager.requestPaintingRoomData(loadCallback, params);
    }

    public final void createRoom(PaintingRoom room) {
        // Text fields such as question, answer, cover URL and announcement pass through
        // CommonUtils.toParamValue, while roomname and backpicid are added as returned. Numeric
        // fields use String.valueOf, so a room type of 2 is sent as "2".
        Map<String, String> params = ParamMap.create()
                .add("loadType", CREATE_ROOM_TYPE)
                .add("reqtype", CREATE_ROOM_TYPE)
                .add("jid", UserInfoHelper.getJid())
                .add("roomname", room.getRoomName())
                . add("backpicid", room.getBaseMapId())
                .add("roomtype", String.valueOf(room.getRoomType()))
                .add("limittime", String.valueOf(room.getLimitTime()))
                .add("isprivate", String.valueOf(room.getIsPrivate()))
                .add("question", CommonUtils.toParamValue(room.getQuestion()))
                .add("answer", CommonUtils.toParamValue(room.getAnswer()))
                .add("roomlimit", String.valueOf(room.getRoomCapacity()))
                .add("canvastype", String.valueOf(room.getCanvasType()))
                .add("cardpicurl", CommonUtils.toParamValue(room.getCoverPicUrl()))
                .add("cardpicid", String.valueOf(room.getCardPicId()))
                .add("roompost", CommonUtils.toParamValue(room.getRoomAnnouncement()));
        // The callback keeps the same room instance that was sent, and createRoom uses
        // requestCreatePaintingRoom, not the generic requestPaintingRoomData.
        CreateRoomCallback createRoomCallback = new CreateRoomCallback(this, room);
        HttpManager requestManager = HttpManager.getInstance();
        requestManager.requestCreatePaintingRoom(createRoomCallback, params);
    }

    public interface CreatePaintingRoomCallback {
        void onLoadBaseMapResult(List<PaintingBaseMap> baseMaps);

        void onLoadUsedCardPicResult(List<PaintingRoomUsedCover> picList);

        void onCreateRoomFailed(CreatePaintingRoomResult result);

        void onCreateRoomSucceed(PaintingRoom room);
    }
}
