/*
 * Closes a CommonDialog on click and leaves all data unchanged, unlike BookEditListener, which
 * saves before dismissing.
 */
package app.adapter.listener;

import android.view.View;

import com.lanberix.huabar.adapter.DragListAdapter;
import com.lanberix.huabar.mode.CommonDialog;

public class DialogDismissListener implements View.OnClickListener {
    public final DragListAdapter adapter;
    public final CommonDialog dialog;

    public DialogDismissListener(DragListAdapter adapter, CommonDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
