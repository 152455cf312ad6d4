/*
 * Receives the outcome of the icon upload started by CbIconChangeListener. When exactly one url
 * comes back, it asks the server, through UpdateBrushIconCallback, to set that url as the icon of
 * the brush at owner.position. A failure only dismisses the dialog, and neither path touches the
 * activity once it is destroyed.
 */
package app.brush.callback;

import android.util.Log;

import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

public class CbIconUpdateCallback implements ResultCallback {
    public final CbIconChangeListener owner;

    public CbIconUpdateCallback(CbIconChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object extra, String msg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object extra, String msg) {
        if (owner.activity.isDestroyed) {
            return;
        }
        owner.activity.normalUi();
        // The extra is cast to a list of url strings; any size other than one means no icon update
        // is requested, though normalUi has already run.
        List<String> list = (List<String>) extra;
        Log.d("testzh", "list size is: " + list.size());
        if (list.size() == 1) {
            final String iconUrl = list.get(0);
            //修改图标
            ApiClient.getInstance().loadCustomBrushDetail(new UpdateBrushIconCallback(this, iconUrl),
                ParamMap.create()
                    .add("jid", AppHelper.getUserDirectory())
                    .add("reqtype", "updatecbicon")
                    .add("cbid",
                        String.valueOf(owner.activity.mDataList.get(owner.position).getCbObj().getCbid()))
                    .add("cbicon", iconUrl)
            );
        }
    }
}
