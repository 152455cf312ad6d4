/*
 * Item click listener for the operations popup of one tool in the list. It forwards that tool's
 * list position, together with the clicked item's position, to performOperationClicked.
 */
package app.brush.callback;

import android.view.View;
import android.widget.AdapterView;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;

public class ToolsOperationClickListener implements OnItemClickListener<String> {
    public final ToolsManagementActivity activity;
    public final int position;

    public ToolsOperationClickListener(ToolsManagementActivity activity,
                                       int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, String item) {
        activity.performOperationClicked(this.position, position);
    }
}
