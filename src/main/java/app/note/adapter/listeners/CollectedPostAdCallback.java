/*
 * Answers the ad pop-up for one ad entry in the collected-post list. Closing the ad removes the
 * entry from the adapter's list rather than hiding its views.
 */
package app.note.adapter.listeners;

import android.app.Activity;

import app.util.AppUtils;
import app.util.ServerRequests;

import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class CollectedPostAdCallback implements AdToastPopWindow.ADToastCallback {
    public final CollectedPostAdClickListener clickListener;

    public CollectedPostAdCallback(CollectedPostAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void addCredit() {
        ServerRequests.getInstance().requestAdCredit(clickListener.item.getAdView().getBoundData().getTitle());
    }

    @Override
    public void adDislike() {
        if (clickListener.adapter.callback != null) {
            clickListener.adapter.callback.dislike(clickListener.item, 0);
        }
    }

    @Override
    public void adDislook() {
        AppUtils.openVipTrading((Activity) clickListener.adapter.mContext);
    }

    @Override
    public void adClose() {//关闭广告
        // The ad view is destroyed before the item leaves the list. notifyDataSetChanged then
        // redraws every row, not only the removed one.
        clickListener.item.getAdView().destroy();
        clickListener.adapter.mList.remove(clickListener.item);
        clickListener.adapter.notifyDataSetChanged();
    }
}
