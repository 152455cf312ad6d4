/*
 * Continues a tool sale submission once an earlier step returns a list of URLs. It dismisses that
 * step's dialog, shows a loading dialog and sends a reqsalecb request whose reply goes to
 * BuyResultCallback. On failure it only dismisses the dialog.
 */
package app.brush.callback;

import app.net.request.ApiClient;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

public class ToolsSellingSubmitCallback implements ResultCallback {

    public final ToolsSellingDetailsEditActivity activity;
    public final float price;

    public ToolsSellingSubmitCallback(ToolsSellingDetailsEditActivity activity, float price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void onFailure(Object obj, String msg) {
        if (activity.isDestroyed)
            return;

        activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        if (activity.isDestroyed)
            return;

        activity.dismissDialog();
        // The reply must be a List of String with at least one entry; the cast is unchecked, and
        // get(0) below throws on an empty list.
        List<String> urls = (List<String>) obj;
        AppLogger.logDebug("testzh", "list size is: " + urls.size());
        activity.showLoadingDialog(null
                , UiUtils.getString2(R.string.handling), true);
        // The request carries a single data parameter holding a JSON string of the sale fields,
        // with the first URL as the catalog URL, the current description and name text, and the
        // price in its string form, so 9.9f goes out as 9.9.
        ApiClient.getInstance().loadCustomBrushPlusItem(new BuyResultCallback(this), ParamMap.create().add("data",
                JSON.toJSONString(ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "reqsalecb")
                        .add("cbid", String.valueOf(activity.cbid)).add("catalogurl", urls.get(0)).add("saleinfo", activity.mEtToolDescription.getText().toString())
                        .add("price", String.valueOf(price))
                        .add("salecbname", activity.mTvToolName.getText().toString()).add("noteid", String.valueOf(activity.noteid)))));
    }
}
