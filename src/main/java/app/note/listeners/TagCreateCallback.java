/*
 * Handles the reply to a tag creation request from the label selection fragment. A returned tag is
 * placed at the captured position as a work or as a role, depending on the request type. A toast
 * then reports the outcome.
 */
package app.note.listeners;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;
import app.util2.AppHelper;

public class TagCreateCallback implements ResultCallback {

    public final NoteLabelSelectFragment fragment;
    public final int tagPosition;

    public TagCreateCallback(NoteLabelSelectFragment fragment, int tagPosition) {
        this.fragment = fragment;
        this.tagPosition = tagPosition;
    }

    @Override
    public void onFailure(Object object, String type) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }

    @Override
    public void onSuccess(Object object, String type) {
        if (null != object) {
            SearchResultBean bean = (SearchResultBean) object;
            // The type argument, not the bean, picks the branch: "original" sets work info and
            // anything else sets role info. A tag id of zero or less updates nothing but still
            // reaches the toast below.
            if ("original".equals(type)) {
                if (bean.getTagId() > 0) {
                    fragment.setWorkInfo(tagPosition, bean.getTagId(), bean.getTagInfo(), true);
                }
            } else {
                if (bean.getTagId() > 0) {
                    fragment.setRoleInfo(tagPosition, bean.getTagId(), bean.getTagInfo(), true);
                }
            }
            // A non-blank message from the result is shown as is; otherwise a generic success
            // toast appears.
            if (!AppHelper.isBlank(bean.getExtandMsg())) {
                UiUtils.showToast(bean.getExtandMsg());
            } else {
                UiUtils.showShortToastRes(R.string.create_succeed);
            }

        } else {
            // A null result is reported as a failed creation, a different toast from onFailure's
            // service-unavailable message.
            UiUtils.showShortToastRes(R.string.create_tag_failed);
        }
    }
}
