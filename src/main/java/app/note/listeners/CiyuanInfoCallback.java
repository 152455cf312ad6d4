/*
 * Fills in the work or role introduction of one entry in the label fragment's ciyuan list when a
 * detail lookup succeeds. The target id and the list index are captured at construction. The reply
 * is applied only if its count still matches that target id.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.model.ItemDetail;

public class CiyuanInfoCallback implements ResultCallback {
    public final NoteLabelSelectFragment fragment;
    public final int targetId;
    public final int index;

    public CiyuanInfoCallback(NoteLabelSelectFragment fragment, int targetId, int index) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.index = index;
    }

    @Override
    public void onSuccess(Object object, String type) {
        if (null != object && object instanceof ItemDetail) {
            ItemDetail detail = (ItemDetail) object;
            // A title of "original" sends the cover and description to the work fields, and any
            // other title sends them to the role fields. In both branches the count must equal
            // targetId, so a reply for another id leaves the entry untouched.
            if ("original".equals(detail.getTitle())) {
                if (detail.getCount() == targetId) {
                    fragment.ciyuanBeanArrayList.get(index).setWorkJid(detail.getCover());
                    fragment.ciyuanBeanArrayList.get(index).setWorkIntroduce(detail.getDescription());
                }
            } else {
                if (detail.getCount() == targetId) {
                    fragment.ciyuanBeanArrayList.get(index).setRoleJid(detail.getCover());
                    fragment.ciyuanBeanArrayList.get(index).setRoleIntroduce(detail.getDescription());
                }
            }
            // Runs for every ItemDetail result, even when no field changed.
            fragment.ciyuanBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object object, String type) {

    }
}
