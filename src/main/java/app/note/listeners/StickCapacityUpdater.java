/*
 * Sets the fragment's stick capacity from the highest VIP card owned, then redraws the adapter;
 * once the fragment is destroyed it returns before touching anything.
 */
package app.note.listeners;

import app.vip.VipCardCache;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment;

public class StickCapacityUpdater implements Runnable {
    public final NoteInfoResettingFragment fragment;

    public StickCapacityUpdater(NoteInfoResettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isDestroyed) {
            return;
        }

        // Tiers are checked from the top down: black gives 20, otherwise gold 6, otherwise green
        // 2; with none owned the capacity keeps its previous value.
        if (VipCardCache.getInstance().isBlackOwned()) {
            fragment.stickCapacity = 20;
        } else if (VipCardCache.getInstance().isGoldOwned()) {
            fragment.stickCapacity = 6;
        } else if (VipCardCache.getInstance().isGreenOwned()) {
            fragment.stickCapacity = 2;
        }
        fragment.mAdapter.notifyDataSetChanged();
    }
}
