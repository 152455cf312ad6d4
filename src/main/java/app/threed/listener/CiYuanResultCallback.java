/*
 * Fills in one row of the note-submit activity's ciyuan list from an ItemDetail response. itemId
 * and position are fixed when the callback is created, so each request gets its own instance.
 */
package app.threed.listener;

import app.model.ItemDetail;

import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CiYuanResultCallback implements ResultCallback {
    public final NoteSubmitActivity activity;
    public final int itemId;
    public final int position;
    
    public CiYuanResultCallback(NoteSubmitActivity activity, int itemId, int position) {
        this.activity = activity;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result, String loadType) {
        // Responses for an activity that has already been destroyed are dropped before its list is
        // touched.
        if (activity.isDestroyed) {
            return;
        }
        if (null != result && result instanceof ItemDetail) {
            ItemDetail itemDetail = (ItemDetail) result;
            // A title of "original" fills the row's work fields, and any other title fills its
            // role fields.
            if ("original".equals(itemDetail.getTitle())) {
                // A reply applies only if its count equals the requested itemId. For example,
                // itemId 5 with count 5 writes, while count 6 leaves the row unchanged.
                if (itemDetail.getCount() == itemId) {
                    activity.ciyuanBeanList.get(position).setWorkJid(itemDetail.getCover());
                    activity.ciyuanBeanList.get(position).setWorkIntroduce(itemDetail.getDescription());
                }
            } else {
                if (itemDetail.getCount() == itemId) {
                    activity.ciyuanBeanList.get(position).setRoleJid(itemDetail.getCover());
                    activity.ciyuanBeanList.get(position).setRoleIntroduce(itemDetail.getDescription());
                }
            }
            // The adapter refreshes for every ItemDetail, even when no row was written.
            // Non-ItemDetail results and failures change nothing.
            activity.mCiYuanBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object result, String loadType) {
    }
}
