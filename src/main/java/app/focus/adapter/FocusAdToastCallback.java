/*
 * Carries out the choices made in the ad popup, using the adapter and bean of the
 * FocusAdClickListener it was created with. Closing removes the bean from the adapter's list and
 * redraws it. Crediting sends the bound ad's title to the server. The other two choices open the
 * VIP page or pass a dislike to the adapter's callback.
 */
package app.focus.adapter;

import app.util.AppUtils;
import app.util.ServerRequests;

import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class FocusAdToastCallback implements AdToastPopWindow.ADToastCallback {

    public final FocusAdClickListener holder;

    public FocusAdToastCallback(FocusAdClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void adClose() {
        // List.remove(Object) drops the first element equal to the bean; the full refresh makes
        // the list redraw without it.
        holder.adapter.mDatas.remove(holder.bean);
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void addCredit() {
        ServerRequests.getInstance().requestAdCredit(holder.bean.getNativeADView().getBoundData().getTitle());
    }

    @Override
    public void adDislook() {
        AppUtils.openVipTrading(holder.adapter.mContext);
    }

    @Override
    public void adDislike() {
        // The callback is optional, so a dislike does nothing when none is set; the bean is passed
        // with 0.
        if (holder.adapter.callback != null)
            holder.adapter.callback.dislike(holder.bean, 0);
    }
}
