/*
 * Opens the ad pop-up, anchored at the clicked view, for one ad item in the collected-post list.
 * The pop-up's answers go to a CollectedPostAdCallback, which reads the adapter and the item back
 * from this listener.
 */
package app.note.adapter.listeners;

import android.view.View;

import app.model.UserProfile;

import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class CollectedPostAdClickListener implements View.OnClickListener {
    public final CollectedPostAdapter adapter;
    public final UserProfile item;

    public CollectedPostAdClickListener(CollectedPostAdapter adapter, UserProfile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new AdToastPopWindow(adapter.mContext, new CollectedPostAdCallback(this)).noShowAdThank().show(v);
    }
}
