/*
 * Shows a toast with the clicked view's measured height, such as "height: 240", which is only set
 * once the view has been measured.
 */
package app.galvera.dialog;

import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.dialog2.MyGalveRaDialog;

/**
 * 获取 View 高度
 */
public class HeightClickListener implements View.OnClickListener {
	public final MyGalveRaDialog dialog;

	public HeightClickListener(MyGalveRaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		UiUtils.showToast("height: " + v.getMeasuredHeight());
	}
}
