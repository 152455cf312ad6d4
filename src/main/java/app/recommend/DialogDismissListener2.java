/*
 * Dismisses the dialog given to the constructor when the attached view is clicked.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

public class DialogDismissListener2 implements View.OnClickListener {
    public final MyLongClickListener listener;
    /**
     * Dialog closed on click; a null here would make the click throw.
     */
    public final CommonDialog dialog;

    public DialogDismissListener2(MyLongClickListener listener, CommonDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
