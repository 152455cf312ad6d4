/*
 * Toasts the result code of the rotate operation from arg1, using the confirming listener's
 * context.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * 参数：RotateConfirmListener    旋转确认监听
 * 操作：提示旋转操作结果
 */
public class RotateResultHandler extends Handler {
    
    public final RotateConfirmListener owner;
    
    /**
     * Handler() needs a Looper on the creating thread, so build this on such a thread.
     */
    public RotateResultHandler(RotateConfirmListener owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 shows the rotate-specific success string, 2 the failure string and 3 the repeat
        // string; other codes show nothing.
        switch (msg.arg1) {
        case 1:
            AppHelper.showToastRes(owner.context, R.string.operate_success_rotate);
            break;
        case 2:
            AppHelper.showToastRes(owner.context, R.string.operate_failed);
            break;
        case 3:
            AppHelper.showToastRes(owner.context, R.string.operate_repeat);
            break;
        default:
            break;
        }
    }
}
