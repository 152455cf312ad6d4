/*
 * Handles the reply to the brush-list request for NoteBrushToolListActivity. A successful result
 * replaces the activity's brush list with the classified entries and refreshes the adapter. A
 * failure, an unsuccessful result or an unexpected reply type shows a toast and closes the
 * activity. Every path dismisses the dialog.
 */
package app.store.tools;

import app.util.UiUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.store.NoteBrushToolListActivity;

import java.util.List;

/**
 * 笔刷列表请求返回回调
 */
public class BrushListCallback implements ResultCallback {
    public final NoteBrushToolListActivity activity;

    public BrushListCallback(NoteBrushToolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        activity.dismissDialog();
        // The dialog is dismissed before this check, so a destroyed activity still loses its
        // dialog but gets no toast and no finish call.
        if (activity.isDestroyed) {
            return;
        }

        UiUtils.showDataErrorToast();
        activity.finish();
    }

    @Override
    public void onSuccess(Object object, String errorMsg) {
        if (activity.isDestroyed) {
            activity.dismissDialog();
            activity.finish();
            return;
        }

        if (object instanceof GetCBListResult) {
            GetCBListResult result = (GetCBListResult) object;
            if (result.isSucceed()) {
                List<CustomBrushObj> list = result.getCblist();
                // Clearing first makes the classified list replace earlier content rather than
                // extend it.
                activity.mBrushList.clear();
                activity.mBrushList.addAll(activity.classifyNewBrushList(list));
                activity.mAdapter.notifyDataSetChanged();

                activity.dismissDialog();
            } else {
                UiUtils.showToast("笔刷信息获取失败！");
                activity.dismissDialog();
                activity.finish();
            }
        } else {
            UiUtils.showDataErrorToast();
            activity.dismissDialog();
            activity.finish();
        }
    }
}
