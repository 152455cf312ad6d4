/*
 * Handles the reply to ServerRequests.requestFaceFrameList by passing the returned list of avatar
 * frames to CrownManager.
 */
package app.util;

import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import app.crown.grid.CrownManager;

public class FaceFrameListCallback implements ResultCallback {
    public final ServerRequests manager;

    public FaceFrameListCallback(ServerRequests manager) {
        this.manager = manager;
    }


    @Override
    public void onSuccess(Object object, String extra) {
        // The loading state is reset on both success and failure, so CrownManager can issue a new
        // request either way. A null or non-list result updates nothing.
        CrownManager.getInstance().resetLoading();
        if (object != null) {
            if (object instanceof ArrayList) {
                ArrayList itemList = (ArrayList) object;
                CrownManager.getInstance().updateAvatars(itemList);
            }
        }
    }

    @Override
    public void onFailure(Object object, String extra) {
        CrownManager.getInstance().resetLoading();
    }
}
