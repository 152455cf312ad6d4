/*
 * Handles the custom-brush list response for a model design page. A failure, a wrong result type,
 * a result code other than 1 or an empty list sends null through onModelData, and a failure also
 * shows a data-error toast. A non-empty list is first passed to onModelData; then each brush is
 * saved to the database and its clone is collected for BrushManager.setCustomBrushes. A detached
 * model stops all of this, the saves included.
 */
package app.model.design.callback;

import app.db.DbAdapter;
import app.brush2.BrushManager;
import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.model.ModelDesignPageModel;

import java.util.ArrayList;
import java.util.List;

public class CustomBrushListCallback implements ResultCallback {

    public final ModelDesignPageModel model;

    public CustomBrushListCallback(ModelDesignPageModel model) {
        this.model = model;
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        if (ModelDesignPageModel.checkDetached(model)) return;

        ModelDesignPageModel.getCallback(model).onModelData(null);
        AppContext.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object object, String sucessMsg) {
        if (ModelDesignPageModel.checkDetached(model)) return;

        if (!(object instanceof GetCBListResult)) {
            ModelDesignPageModel.getCallback(model).onModelData(null);
            return;
        }

        GetCBListResult result = (GetCBListResult) object;
        if (result.getResultcode() != 1) {
            ModelDesignPageModel.getCallback(model).onModelData(null);
            return;
        }

        List<CustomBrushObj> cblist = result.getCblist();
        if (!AppUtils.isCollectionEmpty(cblist)) {
            ModelDesignPageModel.getCallback(model).onModelData(cblist);

            // Store each brush and hand copies of them to the brush manager
            ArrayList<CustomBrushObj> list = new ArrayList<>(cblist.size());
            for (CustomBrushObj bo : cblist) {
                // Null entries are skipped for both saving and cloning. A null clone is left out
                // only of the manager list, because that brush has already been saved.
                if (bo == null) continue;

                DbAdapter.getInstance(AppContext.getAppContext()).saveCustomBrush(bo);
                CustomBrushObj cloned = bo.clone();
                if (cloned == null) continue;

                list.add(cloned);
            }

            // If every entry was null or failed to clone, the brush manager's list is left as it
            // was.
            if (!AppUtils.isCollectionEmpty(list)) {
                BrushManager.setCustomBrushes(list);
            }
        } else {
            ModelDesignPageModel.getCallback(model).onModelData(null);
        }
    }
}
