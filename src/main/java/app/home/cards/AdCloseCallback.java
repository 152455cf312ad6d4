/*
 * Carries out the choice made in the ad popup, reaching the adapter, note and holder through the
 * AdClickListener that created it. Closing flags the note and hides its views. Dislike goes to the
 * adapter's callback when one is set. The other two choices open VIP trading or request ad credit
 * for the bound ad's title.
 */
package app.home.cards;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;
import app.util.ServerRequests;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class AdCloseCallback implements AdToastPopWindow.ADToastCallback {
    public final AdClickListener owner;

    public AdCloseCallback(AdClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void adClose() {
        owner.note.setAdClose(true);
        // Each view is looked up and null-checked on its own, so a layout that lacks either id
        // still hides the other.
        if (owner.holder.getView(R.id.note_root) != null) {
            owner.holder.getView(R.id.note_root).setVisibility(View.GONE);
        }
        if (owner.holder.getView(R.id.ad_layout) != null) {
            owner.holder.getView(R.id.ad_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void adDislike() {
        if (owner.adapter.callback != null) {
            owner.adapter.callback.dislike(owner.note, 0);
        }
    }

    @Override
    public void adDislook() {
        // The adapter context is cast to Activity, so it must be one.
        AppUtils.openVipTrading((Activity) owner.adapter.mContext);
    }

    @Override
    public void addCredit() {
        ServerRequests.getInstance().requestAdCredit(owner.note
                .getNativeADView().getBoundData().getTitle());
    }
}
