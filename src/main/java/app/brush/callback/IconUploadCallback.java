/*
 * Receives the result of uploading a new tool icon. When exactly one URL comes back, it asks the
 * server to make that URL the icon of the brush selected in ToolIconChangeListener. The reply to
 * that request goes to UpdateIconCallback, which gets both this callback and the URL. A failed
 * upload only dismisses the dialog, and does so only while the activity is alive.
 */
package app.brush.callback;

import android.util.Log;

import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

public class IconUploadCallback implements ResultCallback {
    public final ToolIconChangeListener listener;

    public IconUploadCallback(ToolIconChangeListener l) {
        listener = l;
    }

    @Override
    public void onFailure(Object object, String msg) {
        if (listener.activity.isDestroyed) {
            return;
        }
        listener.activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object object, String msg) {
        if (listener.activity.isDestroyed) {
            return;
        }
        listener.activity.normalUi();

        List<String> list = (List<String>) object;
        Log.d("testzh", "list size is: " + list.size());
        // Any other list size, including an empty list, ends here with no request and no message.
        if (list.size() == 1) {
            String iconurl = list.get(0);
            ApiClient.getInstance().loadCustomBrushDetail(new UpdateIconCallback(this, iconurl),
                    ParamMap.create()
                            .add("jid", AppHelper.getUserDirectory())
                            .add("reqtype", "updatecbicon")
                            .add("cbid", String.valueOf(listener.activity.mDataList.get(listener.index).getCbObj().getCbid()))
                            .add("cbicon", iconurl)
            );
        }
    }
}
