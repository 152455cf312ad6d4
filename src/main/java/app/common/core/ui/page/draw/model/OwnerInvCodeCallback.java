/*
 * Passes the room owner's invitation code from the query answer to the profile model's callback as
 * a string that is never null. An answer of another type, a null code or a failed request each
 * give an empty string. Without a callback, nothing is delivered.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.http.model.GetInvCode;
import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomProfileModel;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * Result of the room owner's invitation-code query; a failure delivers an empty code.
 */
public class OwnerInvCodeCallback implements ResultCallback {
    public final PaintingRoomProfileModel model;

    public OwnerInvCodeCallback(PaintingRoomProfileModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(Object result, String tag) {
        PaintingRoomProfileModel.IPaintingRoomProfileCallback callback = PaintingRoomProfileModel.getCallback(model);
        if (callback == null) {
            return;
        }
        // The code is read only from a GetInvCode answer; any other result type is handled like a
        // missing code.
        String code = result instanceof GetInvCode ? ((GetInvCode) result).getInvcode() : null;
        callback.onQueryOwnerInvCodeResult(code == null ? "" : code);
    }

    @Override
    public void onFailure(Object result, String tag) {
        PaintingRoomProfileModel.IPaintingRoomProfileCallback callback = PaintingRoomProfileModel.getCallback(model);
        if (callback != null) {
            callback.onQueryOwnerInvCodeResult("");
        }
    }
}
