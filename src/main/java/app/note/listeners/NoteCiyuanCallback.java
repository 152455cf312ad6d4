/*
 * Fills in one entry of the fragment's ciyuan list from a network result: an ItemDetail titled
 * "original" sets the entry's work id and introduction from its cover and description, and any
 * other title sets the role id and introduction instead. A write happens only when the item's
 * count equals the requestId this callback was built with and the index is inside the list. After
 * any ItemDetail the book adapter redraws, and if refreshBefore is set the ciyuanBefore string is
 * rebuilt from the settings.
 */
package app.note.listeners;

import app.model.ItemDetail;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteCiyuanCallback implements ResultCallback {
    public final NoteInfoResettingFragment fragment;
    public final int requestId;
    public final int ciyuanIndex;
    public final boolean refreshBefore;

    public NoteCiyuanCallback(NoteInfoResettingFragment fragment, int requestId, int ciyuanIndex, boolean refreshBefore) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.ciyuanIndex = ciyuanIndex;
        this.refreshBefore = refreshBefore;
    }

    @Override
    public void onSuccess(Object object, String resultCode) {
        if (object != null && object instanceof ItemDetail) {
            ItemDetail item = (ItemDetail) object;
            if ("original".equals(item.getTitle())) {
                // Example: requestId 3, index 1 and a list of size 2 writes entry 1; the same
                // reply with count 4, or with index 2, changes nothing.
                if (item.getCount() == requestId && ciyuanIndex < fragment.ciyuanBeanArrayList.size()) {
                    fragment.ciyuanBeanArrayList.get(ciyuanIndex).setWorkJid(item.getCover());
                    fragment.ciyuanBeanArrayList.get(ciyuanIndex).setWorkIntroduce(item.getDescription());
                }
            } else {
                if (item.getCount() == requestId && ciyuanIndex < fragment.ciyuanBeanArrayList.size()) {
                    fragment.ciyuanBeanArrayList.get(ciyuanIndex).setRoleJid(item.getCover());
                    fragment.ciyuanBeanArrayList.get(ciyuanIndex).setRoleIntroduce(item.getDescription());
                }
            }
            fragment.ciyuanBookAdapter.notifyDataSetChanged();
            if (refreshBefore) {
                fragment.ciyuanBefore = fragment.getCiyuanString(fragment.settingInfoBean.getCiyuan());
            }
        }
    }

    @Override
    public void onFailure(Object object, String resultCode) {
    }
}
