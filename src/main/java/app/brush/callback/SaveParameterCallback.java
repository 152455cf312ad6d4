/*
 * Second step of syncing a tool's parameters. It receives the URLs from the batch upload started
 * by SaveParameterDialogListener and sends them to the server in a save-parameter request. The
 * reply to that request goes to SyncToolCallback. On failure it dismisses the dialog and, if the
 * activity is still alive, shows an error toast.
 */
package app.brush.callback;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

public class SaveParameterCallback implements ResultCallback {
    public final SaveParameterDialogListener owner;
    public SaveParameterCallback(SaveParameterDialogListener o) {
        this.owner = o;
    }

    @Override
    public void onFailure(Object object, String msg) {
        owner.activity.dismissDialog();
        if (owner.activity.isDestroyed) {
            return;
        }
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object object, String msg) {
        owner.activity.normalUi();
        if (owner.activity.isDestroyed) {
            return;
        }
        // uploaded urls: picture first, then parameter file
        List<String> list = (List) object;
        // The request also carries the brush id, a fixed version of 4 and the brush's picture
        // size, all read from the item at itemIndex.
        ApiClient.getInstance().loadCustomBrushDetail(new SyncToolCallback(this),
                ParamMap.create()
                        .add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "saveparameter")
                        .add("cbid", String.valueOf(owner.activity.mDataList.get(owner.itemIndex).getCbObj().getCbid()))
                        .add("cbpicurl", list.get(0))
                        .add("cbparameter", list.get(1))
                        .add("cbversion", String.valueOf(4))
                        .add("cbpicsize", owner.activity.mDataList.get(owner.itemIndex).getCbObj().getPicsize())
        );
    }
}
