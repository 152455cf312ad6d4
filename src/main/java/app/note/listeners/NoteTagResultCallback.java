/*
 * Applies the reply to creating a work or role tag: result code "original" sends a positive tag id
 * to setWorkInfo, any other code sends it to setRoleInfo, each with the stored infoType. A
 * non-blank extra message from the server is then toasted; a null result shows a create-failed
 * toast and a failed request a service-unavailable toast.
 */
package app.note.listeners;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteTagResultCallback implements ResultCallback {
    public final NoteInfoResettingFragment fragment;
    public final int infoType;

    public NoteTagResultCallback(NoteInfoResettingFragment fragment, int infoType) {
        this.fragment = fragment;
        this.infoType = infoType;
    }

    @Override
    public void onFailure(Object object, String resultCode) {
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }

    @Override
    public void onSuccess(Object object, String resultCode) {
        if (object != null) {
            SearchResultBean resultBean = (SearchResultBean) object;
            if ("original".equals(resultCode)) {
                // A tag id of 0 or below sets nothing, though the extra message can still be
                // shown.
                if (resultBean.getTagId() > 0)
                    fragment.setWorkInfo(infoType, resultBean.getTagId(), resultBean.getTagInfo(), true);
            } else {
                if (resultBean.getTagId() > 0)
                    fragment.setRoleInfo(infoType, resultBean.getTagId(), resultBean.getTagInfo(), true);
            }

            if (!AppHelper.isBlank(resultBean.getExtandMsg()))
                UiUtils.showToast(resultBean.getExtandMsg());
        } else {
            UiUtils.showShortToastRes(R.string.create_tag_failed);
        }
    }
}
