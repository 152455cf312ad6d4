/*
 * Processes the server's brush list after a purchase and refreshes the local copies of the brushes
 * just bought. The comma-separated id string given at construction selects which listed brushes
 * count as new; for each of these the old local files are deleted, three files are downloaded
 * again, and the record is saved to the database. Afterwards the brush manager reloads, the
 * activity's own intent is re-sent as a local PAY broadcast, and the activity finishes on every
 * path that gets past the destroyed check.
 */
package app.pay;

import android.util.Log;

import app.brush2.BrushManager;
import app.crashlog.FileHelper;
import app.db.DbAdapter;
import app.draft.store.DraftPaths;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

import java.util.List;

public class CbListSyncCallback implements ResultCallback {

    public final HBPaymentActivity activity;
    /**
     * Comma-separated numeric brush ids, e.g. "12,40"; each piece must parse as an int.
     */
    public final String cbIds;

    public CbListSyncCallback(HBPaymentActivity activity, String cbIds) {
        this.activity = activity;
        this.cbIds = cbIds;
    }

    @Override
    public void onFailure(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }

        activity.finish();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }

        if (data instanceof GetCBListResult) {
            GetCBListResult cbll = (GetCBListResult) data;
            if (cbll.isSucceed()) {
                List<CustomBrushObj> templist = cbll.getCblist();

                // "12,40" splits into {"12","40"} and parses to {12, 40}; a non-numeric piece
                // throws NumberFormatException before any file is touched.
                String[] cbidstringstr = cbIds.split(",");
                int[] cbidintstr = new int[cbidstringstr.length];
                for (int i = 0; i < cbidintstr.length; i++) {
                    cbidintstr[i] = Integer.valueOf(cbidstringstr[i]);
                }
                int size = templist.size();
                Log.d("testzh ", "get cblist! " + size);

                for (int i = 0; i < size; i++) {
                    CustomBrushObj cbobj = templist.get(i);
                    int cbid = cbobj.getCbid();
                    boolean isNewCBid = false;
                    // Linear scan over the parsed ids; a brush is new if its id matches any of
                    // them, and a repeated id changes nothing.
                    for (int j = 0; j < cbidintstr.length; j++) {
                        if (cbid == cbidintstr[j]) {
                            isNewCBid = true;
                        }
                    }
                    if (isNewCBid) {
                        AppLogger.logDebug("testzh ", "isNewCBid! " + cbid);
                        String savePath = DraftPaths.getInstance().getAvatarPath();
                        // Local names are the user name base plus the id and an extension: .cb2
                        // holds the parameters, .cb1 the picture and .cb3 the icon.
                        String cb2Name = AppHelper.getUsernameBase() + cbid + ".cb2";
                        FileHelper.getInstance().deleteFile(savePath + cb2Name);
                        String cb1name = AppHelper.getUsernameBase() + cbid + ".cb1";
                        FileHelper.getInstance().deleteFile(savePath + cb1name);
                        String cb3name = AppHelper.getUsernameBase() + cbid + ".cb3";
                        FileHelper.getInstance().deleteFile(savePath + cb3name);

                        cbobj.setParameterlocal(savePath + cb2Name);
                        DownloadUtil.getInstance().downloadFile(null, null, cbobj.getParameter(), savePath, cb2Name);

                        cbobj.setIconlocal(savePath + cb3name);
                        DownloadUtil.getInstance().downloadFile(null, null, cbobj.getIconurl(), savePath, cb3name);

                        // The record is saved with its local paths already set, before the picture
                        // download starts.
                        DbAdapter.getInstance(UiUtils.getAppContext()).saveCustomBrush(cbobj);

                        // Only the picture download gets a callback, which converts the brush
                        // files once it completes; the parameter and icon downloads pass none.
                        BrushSyncCallback cbSyncCallback = new BrushSyncCallback(this);
                        cbobj.setPiclocal(savePath + cb1name);
                        DownloadUtil.getInstance().downloadFile(cbSyncCallback, cbobj, cbobj.getPicurl(), savePath,
                                cb1name);
                    }
                }

                BrushManager.getInstance(UiUtils.getAppContext()).reload();

                activity.getIntent().setAction("com.haowanlab.huabar.PAY");
                AppUtils.sendLocalBroadcast(activity.getIntent());
                UiUtils.showToast("购买成功！");
            } else {
                UiUtils.showToast("自动同步失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
        activity.finish();
    }

}
