/*
 * Lists the status codes an enterprise demand can carry and maps each one to a localized label
 * through string resources.
 */
package com.lanberix.huabar.new_version.model.enterprise_planning;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public final class EnterpriseDemandStatus {
    public final static String PUBLISHED = "publish";
    public final static String DELETED = "del";
    public final static String PAUSED = "stop";
    /**
     * Has no branch in getStatusText, so it maps to an empty label.
     */
    public final static String WAITING_DEPOSIT = "waitimp";
    public final static String ING = "ing";
    public final static String OK = "ok";
    public final static String TERMINATE = "terminate";

    public static String getStatusText(String status){
        // Stays empty for WAITING_DEPOSIT, null or any unknown code, so callers get "" rather than
        // null.
        String statusName = "";
        // The constants are on the left of equals, so a null status falls through every branch
        // without an exception.
        if (PUBLISHED.equals(status)) {
            statusName = UiUtils.getString2(R.string.status_collecting);
        } else if (DELETED.equals(status)) {
            statusName = UiUtils.getString2(R.string.status_deleted);
        } else if (PAUSED.equals(status)) {
            statusName = UiUtils.getString2(R.string.status_pausing);
        } else if (ING.equals(status)) {
            statusName = UiUtils.getString2(R.string.status_ing);
        } else if (OK.equals(status)) {
            statusName = UiUtils.getString2(R.string.status_ok);
        } else if (TERMINATE.equals(status)) {
            statusName = UiUtils.getString2(R.string.status_terminate);
        }
        return statusName;
    }
}
