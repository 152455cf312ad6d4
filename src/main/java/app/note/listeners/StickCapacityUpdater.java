package app.note.listeners;

import app.vip.VipCardCache;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment$9;

/**
 * Sets the fragment's stickCapacity from the owned card and redraws the list.
 */
public class StickCapacityUpdater implements Runnable {
    public final NoteInfoResettingFragment$9 owner;

    public StickCapacityUpdater(NoteInfoResettingFragment$9 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The fragment may already be destroyed when this runs, so nothing is touched then.
        if (owner.fragment.isDestroyed) {
            return;
        }

        // The first owned card wins: black 20, gold 6, green 2. With none, stickCapacity keeps its
        // value.
        if (VipCardCache.getInstance().isBlackOwned()) {
            owner.fragment.stickCapacity = 20;
        } else if (VipCardCache.getInstance().isGoldOwned()) {
            owner.fragment.stickCapacity = 6;
        } else if (VipCardCache.getInstance().isGreenOwned()) {
            owner.fragment.stickCapacity = 2;
        }
        owner.fragment.mAdapter.notifyDataSetChanged();
    }
}
