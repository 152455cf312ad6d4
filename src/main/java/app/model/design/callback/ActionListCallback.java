/*
 * Takes the result of a body-action list request made for one custom brush and passes the action
 * list, together with that brush, to the page model's callback through onActionData. Nothing is
 * passed on when the model is detached, the result has the wrong type, the result code is not 1,
 * or the list is null. Failures are ignored without any message.
 */
package app.model.design.callback;

import com.lanberix.huabar.http.model.BodyActionObj;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetBodyActionListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.model.ModelDesignPageModel;

import java.util.List;

public class ActionListCallback implements ResultCallback {

    public final CustomBrushObj brush;
    public final ModelDesignPageModel model;

    public ActionListCallback(ModelDesignPageModel aty, CustomBrushObj bo) {
        model = aty;
        brush = bo;
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        if (ModelDesignPageModel.checkDetached(model)) return;
    }

    @Override
    public void onSuccess(Object object, String sucessMsg) {
        if (ModelDesignPageModel.checkDetached(model)) return;

        if (!(object instanceof GetBodyActionListResult)) return;
        GetBodyActionListResult result = (GetBodyActionListResult) object;
        if (result.getResultcode() != 1) return;
        List<BodyActionObj> relist = result.getRelist();
        if (relist == null) return;

        ModelDesignPageModel.getCallback(model).onActionData(brush, relist);
    }
}
