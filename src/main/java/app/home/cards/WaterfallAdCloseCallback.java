/*
 * Carries out the popup choice for a waterfall ad card through the listener that created it. Close
 * flags the note and hides its root and ad views. Dislike goes to the host's adCallback when one
 * is set. The remaining two choices open VIP trading or request ad credit for the bound ad's
 * title.
 */
package app.home.cards;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;
import app.util.ServerRequests;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class WaterfallAdCloseCallback implements AdToastPopWindow.ADToastCallback {
    public final WaterfallAdClickListener owner;

    public WaterfallAdCloseCallback(WaterfallAdClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void adClose() {
        owner.note.setAdClose(true);
        if (owner.holder.getView(R.id.note_root) != null) {
            owner.holder.getView(R.id.note_root).setVisibility(View.GONE);
        }
        if (owner.holder.getView(R.id.ad_layout) != null) {
            owner.holder.getView(R.id.ad_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void adDislike() {
        if (owner.host.adCallback != null) {
            owner.host.adCallback.dislike(owner.note, 0);
        }
    }

    @Override
    public void adDislook() {
        // The host context is cast to Activity, so it must be one.
        AppUtils.openVipTrading((Activity) owner.host.context);
    }

    @Override
    public void addCredit() {
        ServerRequests.getInstance().requestAdCredit(owner.note
                .getNativeADView().getBoundData().getTitle());
    }
}
