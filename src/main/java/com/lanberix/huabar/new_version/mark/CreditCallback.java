/*
 * Records a credit value returned by a network request onto the modify-tags screen. A successful
 * result stores the data's string form in the activity, and failures are ignored.
 */
package com.lanberix.huabar.new_version.mark;

import com.lanberix.huabar.new_version.mark.activity.MarkModifyActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CreditCallback implements ResultCallback {
    public final MarkModifyActivity activity;
    public CreditCallback(MarkModifyActivity activity) {
        this.activity = activity;
    }

    /**
     * A null result leaves whatever value the activity already held.
     */
    @Override
    public void onSuccess(Object data, String code) {
        if (null != data) {
            activity.creditNum = data.toString();
        }
    }

    @Override
    public void onFailure(Object data, String code) {

    }
}
