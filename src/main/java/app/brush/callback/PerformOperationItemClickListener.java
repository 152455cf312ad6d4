/*
 * Popup item-click listener that forwards only the clicked position to the activity's
 * performOperationClicked; the adapter view, the item view and the String item are ignored, so the
 * activity must map positions to operations.
 */
package app.brush.callback;

import android.view.View;
import android.widget.AdapterView;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;

public class PerformOperationItemClickListener implements OnItemClickListener<String> {

    public final UserCustomPaintActivity activity;

    public PerformOperationItemClickListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, String obj) {
        activity.performOperationClicked(position);
    }
}
