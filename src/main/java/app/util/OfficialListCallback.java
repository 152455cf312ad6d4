/*
 * Handles the get_officialList reply for ServerRequests.requestOfficialList. It clears the pending
 * flag for officialType on both outcomes and passes a non-empty account list to
 * OfficialAccountCache.
 */
package app.util;

import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import app.share.OfficialAccountCache;
import app.util2.AppHelper;

public class OfficialListCallback implements ResultCallback {
    public final ServerRequests manager;
    public final String officialType;

    public OfficialListCallback(ServerRequests manager, String officialType) {
        this.manager = manager;
        this.officialType = officialType;
    }

    @Override
    public void onSuccess(Object list, String extra) {
        OfficialAccountCache.getInstance().removeFlag(officialType);
        // A null result or a String result is skipped. Any other type is cast to ArrayList, and an
        // empty list leaves the cache unchanged.
        if (list != null && !(list instanceof String)) {
            ArrayList accountList = (ArrayList) list;
            if (!AppHelper.isListEmpty(accountList)) {
                OfficialAccountCache.getInstance().updateAccounts(accountList);
            }
        }
    }

    @Override
    public void onFailure(Object list, String extra) {
        OfficialAccountCache.getInstance().removeFlag(officialType);
    }
}
