/*
 * Reacts to taps in the list of a MyGalveRaDialog by showing a toast with the tapped position and
 * that item's enabled flag, while leaving long presses unhandled.
 */
package app.galvera.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.brush2.BrushSettings;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.dialog2.MyGalveRaDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

public class GalveRaItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {
	public final MyGalveRaDialog dialog;

	public GalveRaItemClickListener(MyGalveRaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
		// Reads the item at the same position from the dialog adapter's data list, so an enabled
		// item at index 3 shows "3 : true".
		UiUtils.showToast(position + " : " + dialog.mAdapter.getDatas().get(position).isEnabled());
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int postion) {
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
