/*
 * Applies one fetched page of base maps to the room form: it appends the page to mBaseMapList,
 * announces only the inserted range and lifts the load-more flag, and does nothing once the
 * activity is finishing.
 */
package app.module.main.core.feature.draw.room;

import com.lanberix.huabar.new_version.main.draw.activity.CreatePaintingRoomActivity;
import com.lanberix.huabar.new_version.model.PaintingBaseMap;

import java.util.List;

/**
 * Appends a page of base maps after the form's own entries and ends the load-more state.
 */
public class LoadBaseMapRunnable implements Runnable {
    public final CreatePaintingRoomActivity activity;
    public final List<PaintingBaseMap> list;

    public LoadBaseMapRunnable(CreatePaintingRoomActivity activity, List<PaintingBaseMap> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // The size is read before addAll: with 5 entries and a page of 3, items 5 to 7 are
        // announced.
        int start = activity.mBaseMapList.size();
        activity.mBaseMapList.addAll(list);
        if (activity.mBaseMapAdapter != null) {
            activity.mBaseMapAdapter.notifyItemRangeInserted(start, list.size());
        }
        if (activity.mBaseMapScrollListener != null) {
            activity.mBaseMapScrollListener.setLoadingMore(false);
        }
    }
}
