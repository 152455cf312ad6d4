/*
 * When the tag dialog is cancelled, restores the activity's required classify from its saved copy,
 * then drops the saved copy.
 */
package app.callback;

import android.content.DialogInterface;

import com.lanberix.huabar.ui.MyBookCoverEditActivity;

public class BookCoverCancelListener implements DialogInterface.OnCancelListener {
	public final MyBookCoverEditActivity activity;

	public BookCoverCancelListener(MyBookCoverEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消标签选择，恢复记忆
		activity.mustClassifyBean = activity.preMustBean;
		// Nulling it leaves no saved copy to restore on a later cancel.
		activity.preMustBean = null;
	}
}
