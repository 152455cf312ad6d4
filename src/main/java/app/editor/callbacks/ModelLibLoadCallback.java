/*
 * Takes one page of model entries from the server for the user's model library screen, appends it
 * to the screen's list and adapter, saves each entry to the local database and passes copies to
 * BrushManager. Both handlers return early once the screen is destroyed; a wrong result type, a
 * result code other than 1, or an empty list each end with a toast and change nothing.
 */
package app.editor.callbacks;

import app.db.DbAdapter;
import app.brush2.BrushManager;
import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.activity.UserSelfModelLibActivity;

import java.util.ArrayList;
import java.util.List;

public class ModelLibLoadCallback implements ResultCallback {
    public final UserSelfModelLibActivity activity;

    public ModelLibLoadCallback(UserSelfModelLibActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载失败
     */
    @Override
    public void onFailure(Object object, String cachePath) {
        if (activity.isDestroyed()) {
            return;
        }
        AppContext.showDataErrorToast();
    }

    /**
     * 加载成功
     */
    @Override
    public void onSuccess(Object object, String cachePath) {
        // 加载成功，将本地数据更新
        if (activity.isDestroyed()) {
            return;
        }

        if (!(object instanceof GetCBListResult)) {
            AppContext.showDataErrorToast();
            return;
        }

        GetCBListResult listResult = (GetCBListResult) object;
        if (listResult.getResultcode() != 1) {
            AppContext.showDataErrorToast();
            return;
        }

        List<CustomBrushObj> modelObjs = listResult.getCblist();
        if (AppUtils.isCollectionEmpty(modelObjs)) {
            // 加载不到更多
            AppContext.showShortToastRes(R.string.no_data_current);
            return;
        }

        activity.mModelList.addAll(modelObjs);
        // The insert range starts at the old list size: with 10 items and 5 new ones the size
        // becomes 15, so rows 10 to 14 are announced.
        activity.mAdapter.notifyItemRangeInserted(activity.mModelList.size() - modelObjs.size(), modelObjs.size());
        // 更新本地数据库中的数据
        ArrayList<CustomBrushObj> modelLists = new ArrayList<>(modelObjs.size());
        for (CustomBrushObj modelObj : modelObjs) {
            if (null == modelObj) {
                continue;
            }
            DbAdapter.getInstance(AppContext.getAppContext()).saveCustomBrush(modelObj);

            CustomBrushObj cloneObj = modelObj.clone();
            if (null == cloneObj) {
                continue;
            }
            modelLists.add(cloneObj);
        }

        // BrushManager is only updated when at least one clone was made.
        if (!AppUtils.isCollectionEmpty(modelLists)) {
            BrushManager.setCustomBrushes(modelLists);
        }
    }
}
