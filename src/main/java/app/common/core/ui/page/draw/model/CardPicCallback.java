/*
 * Turns the server's answer for one page of previously used covers into PaintingRoomUsedCover
 * objects and hands them to the create-room model's callback. Unlike the base maps, the page
 * number comes from the result itself and not from the request. When the model has no callback
 * nothing is delivered. A failure, a result of another type, a result code other than "1" or a
 * null list yields an empty list.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.http.model.GetUsedCoverItem;
import com.lanberix.huabar.http.model.GetUsedCoverListResult;
import com.lanberix.huabar.new_version.main.draw.model.CreatePaintingRoomModel;
import com.lanberix.huabar.new_version.model.PaintingRoomUsedCover;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.shared.app.ui.utils.ObjectCheckHelper;

/**
 * Result of one page of the covers the user used before; each entry is tagged with the page the
 * server reports. A failure or a result code other than "1" delivers an empty list.
 */
public class CardPicCallback implements ResultCallback {
    public final CreatePaintingRoomModel model;

    public CardPicCallback(CreatePaintingRoomModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(Object result, String tag) {
        CreatePaintingRoomModel.CreatePaintingRoomCallback callback = CreatePaintingRoomModel.getCallback(model);
        if (callback == null) {
            return;
        }
        List<PaintingRoomUsedCover> covers = new ArrayList<>();
        if (result instanceof GetUsedCoverListResult && "1".equals(((GetUsedCoverListResult) result).getResultCode())
                && ((GetUsedCoverListResult) result).getUsedCoverList() != null) {
            // Read once from the result and set on every cover; for example, a result with page 3
            // and five entries gives five covers, all on page 3.
            int page = ((GetUsedCoverListResult) result).getPage();
            for (GetUsedCoverItem item : ((GetUsedCoverListResult) result).getUsedCoverList()) {
                if (item == null) {
                    // Null entries are skipped without leaving a placeholder.
                    continue;
                }
                PaintingRoomUsedCover cover = new PaintingRoomUsedCover();
                ObjectCheckHelper.copyProperties(item, cover);
                cover.setPage(page);
                covers.add(cover);
            }
        }
        callback.onLoadUsedCardPicResult(covers);
    }

    @Override
    public void onFailure(Object result, String tag) {
        CreatePaintingRoomModel.CreatePaintingRoomCallback callback = CreatePaintingRoomModel.getCallback(model);
        if (callback != null) {
            // An empty list rather than null, so the receiver can treat a failure like an empty
            // page.
            callback.onLoadUsedCardPicResult(Collections.<PaintingRoomUsedCover>emptyList());
        }
    }
}
