/*
 * Closes the held dialog with dismiss() on any click of the view it is attached to.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 参数：MyLongClickListener    长按监听对象
 * 操作：取消弹框
 */
public class DialogDismissListener implements View.OnClickListener {
    public final MyLongClickListener listener;
    public final CommonDialog dialog;

    public DialogDismissListener(MyLongClickListener listener, CommonDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the dialog passed in must be non-null or the click throws.
        dialog.dismiss();
    }
}
