package app.common.core.ui.page.draw.model;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.http.model.GetPaintingRoomResult;
import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomListModel;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.net.ResultCallback;

import core.shared.app.ui.utils.ObjectCheckHelper;

/**
 * Result of the join-room request. Result code "1" refreshes the room from the answer (its fields,
 * the seat, the first layer id) and reports success; another code reports it with the server's
 * message; no answer at all is an error.
 */
public class JoinRoomCallback implements ResultCallback {
    public final PaintingRoomListModel model;
    public final PaintingRoom room;

    public JoinRoomCallback(PaintingRoomListModel model, PaintingRoom room) {
        this.model = model;
        this.room = room;
    }

    @Override
    public void onSuccess(Object result, String tag) {
        PaintingRoomListModel.PaintingRoomListCallback callback = PaintingRoomListModel.getCallback(model);
        if (callback == null) {
            return;
        }
        if (!(result instanceof JSONObject)) {
            callback.onJoinPaintingRoomError();
            return;
        }
        JSONObject json = (JSONObject) result;
        String code = json.getString("resultcode");
        if (!"1".equals(code)) {
            String msg = json.containsKey("errormsg") ? json.getString("errormsg") : json.getString("msg");
            callback.onJoinPaintingRoomFailed(code, msg);
            return;
        }
        String answer = room.getAnswer();
        GetPaintingRoomResult joined = json.toJavaObject(GetPaintingRoomResult.class);
        ObjectCheckHelper.copyProperties(joined, room);
        // the answer the user typed stays the one sent
        room.setAnswer(answer);
        if (json.containsKey("joinseat")) {
            room.setUserCanvasIndex(json.getIntValue("joinseat"));
        }
        if (json.containsKey("layerinitid")) {
            room.setLayerInitId(json.getIntValue("layerinitid"));
        }
        if (json.containsKey("isfirsttime")) {
            room.setIsFirstTime(json.getIntValue("isfirsttime"));
        }
        callback.onJoinPaintingRoomSucceed(room);
    }

    @Override
    public void onFailure(Object result, String tag) {
        PaintingRoomListModel.PaintingRoomListCallback callback = PaintingRoomListModel.getCallback(model);
        if (callback != null) {
            callback.onJoinPaintingRoomError();
        }
    }
}
