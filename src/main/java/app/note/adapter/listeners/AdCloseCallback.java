/*
 * Answers the choices made in the ad pop-up for one ad slot in a note list. It reaches the ad, its
 * adapter and its view holder through the AdCloseClickListener it was built with.
 */
package app.note.adapter.listeners;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;
import app.util.ServerRequests;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class AdCloseCallback implements AdToastPopWindow.ADToastCallback {
    public final AdCloseClickListener slot;

    public AdCloseCallback(AdCloseClickListener slot) {
        this.slot = slot;
    }

    @Override
    public void addCredit() {
        ServerRequests.getInstance().requestAdCredit(slot.book.getNativeADView().getBoundData().getTitle());
    }

    @Override
    public void adDislike() {
        // A dislike is forwarded only when the adapter has a callback, and the second argument is
        // always 0 here.
        if (slot.adapter.callback != null) {
            slot.adapter.callback.dislike(slot.book, 0);
        }
    }

    @Override
    public void adDislook() {
        // The adapter's context is cast to Activity, so this path requires the adapter to have
        // been built with an Activity context.
        AppUtils.openVipTrading((Activity) slot.adapter.mContext);
    }

    @Override
    public void adClose() {//关闭广告
        // The closed flag is stored on the item itself. The hiding below acts only on this
        // holder's current views, and each view is looked up and checked first in case the layout
        // lacks it.
        slot.book.setAdClose(true);
        if (slot.holder.getView(R.id.note_root) != null) {
            slot.holder.getView(R.id.note_root).setVisibility(View.GONE);
        }
        if (slot.holder.getView(R.id.ad_layout) != null) {
            slot.holder.getView(R.id.ad_layout).setVisibility(View.GONE);
        }
    }
}
