/*
 * Applies the tag chosen or created for one row of the work/role list on the modify screen. The
 * code string decides the kind: "original" sets the row's work, and anything else sets its role.
 * Only a positive tag id is applied. Any extra message from the server is shown as a toast.
 */
package com.lanberix.huabar.new_version.mark;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.activity.MarkModifyActivity;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class WorkRoleCallback implements ResultCallback {
    public final MarkModifyActivity activity;
    /**
     * The row index in the activity's list that receives the tag.
     */
    public final int position;

    public WorkRoleCallback(MarkModifyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, String code) {
        if (null != data) {
            SearchResultBean searchResultBean = (SearchResultBean) data;
            // The comparison is written as a constant-first equals, so a null code is safe and
            // falls into the role branch.
            if ("original".equals(code)) {
                // A tag id of 0 or below leaves the row unchanged, although the extra message
                // below is still shown.
                if (searchResultBean.getTagId() > 0) {
                    activity.setWorkInfo(position, searchResultBean.getTagId(), searchResultBean.getTagInfo());
                }
            } else {
                if (searchResultBean.getTagId() > 0) {
                    activity.setRoleInfo(position, searchResultBean.getTagId(), searchResultBean.getTagInfo());
                }
            }
            // The extra message is shown whether or not a tag was applied.
            if (!AppHelper.isBlank(searchResultBean.getExtandMsg())) {
                UiUtils.showToast(searchResultBean.getExtandMsg());
            }
        } else {
            // A successful call with no data is reported as a failed tag creation, not as a
            // service error.
            UiUtils.showShortToastRes(R.string.create_tag_failed);
        }
    }

    @Override
    public void onFailure(Object data, String code) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
