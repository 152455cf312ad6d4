package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.http.model.GetPaintingRoomListResult;
import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomListModel;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * Result of a room search page: handed to the model, which turns it into rooms tagged with the
 * keyword and page. A failed request delivers a null list for the page.
 */
public class RoomListCallback implements ResultCallback {
    public final PaintingRoomListModel model;
    public final String keyWord;
    public final int page;

    public RoomListCallback(PaintingRoomListModel model, String keyWord, int page) {
        this.model = model;
        this.keyWord = keyWord;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result, String tag) {
        PaintingRoomListModel.PaintingRoomListCallback callback = PaintingRoomListModel.getCallback(model);
        if (callback == null) {
            return;
        }
        if (result instanceof GetPaintingRoomListResult) {
            PaintingRoomListModel.handleRoomListFor(model, keyWord, page, (GetPaintingRoomListResult) result, callback);
        } else {
            callback.onPaintingRoomListResult(page, null);
        }
    }

    @Override
    public void onFailure(Object result, String tag) {
        PaintingRoomListModel.PaintingRoomListCallback callback = PaintingRoomListModel.getCallback(model);
        if (callback != null) {
            callback.onPaintingRoomListResult(page, null);
        }
    }
}
