/*
 * Click listener for a dialog's submit button. It sends an admin operation through the HttpManager
 * singleton, built from the listener's jid, noteid and bookid, the chosen classify bean's classid
 * and the EditText's text, and then dismisses the dialog. The reply goes to a ResultToastHandler
 * that wraps this object.
 */
package app.recommend;

import android.view.View;
import android.widget.EditText;

import app.net.request.HttpManager;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.view.MyLongClickListener;

public class RecommendSubmitClick implements View.OnClickListener {
	public final MyLongClickListener.RecommendToItemClickListener listener;
	public final AppreciationClassifyBean bean;
	public final EditText text;
	public final CommonDialog dialog;

	public RecommendSubmitClick(MyLongClickListener.RecommendToItemClickListener listener, 
			AppreciationClassifyBean bean, EditText text, CommonDialog dialog) {
		this.listener = listener;
		this.bean = bean;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The text is read at click time, so whatever has been typed by then is sent, and an empty
		// field sends an empty string.
		HttpManager.getInstance().adminOperateWithString(new ResultToastHandler(this),
				listener.jid, listener.noteid, listener.bookid,
				bean.getClassid(), text.getText().toString());
		// The dialog closes as soon as the request call returns, whatever the outcome.
		dialog.dismiss();
	}
}
