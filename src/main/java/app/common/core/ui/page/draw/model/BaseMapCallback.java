/*
 * Turns the server's answer for one page of painting base maps into PaintingBaseMap objects and
 * hands them to the create-room model's callback. Each entry's properties are copied over, then it
 * gets the default type and the page number this callback was built with. When the model has no
 * callback nothing is delivered. A failure, a result of another type, a result code other than "1"
 * or a null list gives an empty list.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.http.model.GetPaintingBaseMap;
import com.lanberix.huabar.http.model.GetPaintingBaseMapResult;
import com.lanberix.huabar.new_version.main.draw.model.CreatePaintingRoomModel;
import com.lanberix.huabar.new_version.model.PaintingBaseMap;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.shared.app.ui.utils.ObjectCheckHelper;

/**
 * Result of one page of base maps: each entry becomes a PaintingBaseMap tagged with the page. A
 * failure or a result code other than "1" delivers an empty list.
 */
public class BaseMapCallback implements ResultCallback {
    public final CreatePaintingRoomModel model;
    public final int page;

    public BaseMapCallback(CreatePaintingRoomModel model, int page) {
        this.model = model;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result, String tag) {
        // The callback is looked up again on every answer, so a model whose callback is gone by
        // then drops the result.
        CreatePaintingRoomModel.CreatePaintingRoomCallback callback = CreatePaintingRoomModel.getCallback(model);
        if (callback == null) {
            return;
        }
        List<PaintingBaseMap> maps = new ArrayList<>();
        if (result instanceof GetPaintingBaseMapResult && "1".equals(((GetPaintingBaseMapResult) result).getResultCode())
                && ((GetPaintingBaseMapResult) result).getBaseMapList() != null) {
            for (GetPaintingBaseMap item : ((GetPaintingBaseMapResult) result).getBaseMapList()) {
                // Null entries are skipped, so the delivered list can be shorter than the page in
                // the answer.
                if (item == null) {
                    continue;
                }
                PaintingBaseMap map = new PaintingBaseMap();
                ObjectCheckHelper.copyProperties(item, map);
                map.setType(PaintingBaseMap.DEFAULT_TYPE);
                map.setPage(page);
                maps.add(map);
            }
        }
        callback.onLoadBaseMapResult(maps);
    }

    @Override
    public void onFailure(Object result, String tag) {
        CreatePaintingRoomModel.CreatePaintingRoomCallback callback = CreatePaintingRoomModel.getCallback(model);
        if (callback != null) {
            callback.onLoadBaseMapResult(Collections.<PaintingBaseMap>emptyList());
        }
    }
}
