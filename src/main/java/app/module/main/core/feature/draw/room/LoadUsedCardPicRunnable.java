/*
 * Applies one fetched page of used covers to the room form: it appends the page to mUsedCoverList,
 * announces only the inserted range and lifts the load-more flag, and does nothing once the
 * activity is finishing.
 */
package app.module.main.core.feature.draw.room;

import com.lanberix.huabar.new_version.main.draw.activity.CreatePaintingRoomActivity;
import com.lanberix.huabar.new_version.model.PaintingRoomUsedCover;

import java.util.List;

/**
 * Appends a page of the covers the user used before and ends the load-more state.
 */
public class LoadUsedCardPicRunnable implements Runnable {
    public final CreatePaintingRoomActivity activity;
    public final List<PaintingRoomUsedCover> list;

    public LoadUsedCardPicRunnable(CreatePaintingRoomActivity activity, List<PaintingRoomUsedCover> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Read before addAll, so the range starts at the old end; an empty page announces 0 items
        // and still clears the flag.
        int start = activity.mUsedCoverList.size();
        activity.mUsedCoverList.addAll(list);
        if (activity.mUsedCoverAdapter != null) {
            activity.mUsedCoverAdapter.notifyItemRangeInserted(start, list.size());
        }
        if (activity.mUsedCoverScrollListener != null) {
            activity.mUsedCoverScrollListener.setLoadingMore(false);
        }
    }
}
