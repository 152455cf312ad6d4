/*
 * Closes the held dialog through cancel() on any click, rather than dismiss() as the dismiss
 * listeners do.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 参数：MyLongClickListener    长按监听
 * 操作：点击取消
 */
public class DialogCancelListener implements View.OnClickListener {
    
    public final MyLongClickListener listener;
    
    public final CommonDialog dialog;
    
    public DialogCancelListener(MyLongClickListener listener, CommonDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // The clicked view is ignored; only the dialog given to the constructor is affected.
        dialog.cancel();
    }
}
