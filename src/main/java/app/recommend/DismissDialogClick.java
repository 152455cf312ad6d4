/*
 * Click listener that closes the CommonDialog it was built with and does nothing else. It also
 * keeps the RecommendToItemClickListener it was given, though onClick never reads it.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

public class DismissDialogClick implements View.OnClickListener {
	public final MyLongClickListener.RecommendToItemClickListener listener;
	public final CommonDialog dialog;

	public DismissDialogClick(MyLongClickListener.RecommendToItemClickListener listener, CommonDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
