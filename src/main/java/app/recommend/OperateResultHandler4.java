/*
 * Shows a short toast for the result code of the state request that ActionClickListener sends for
 * action 4, which passes state 2.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 参数：ActionClickListener    点击事件监听
 * 操作：提示操作结果
 */
public class OperateResultHandler4 extends Handler {
    public final ActionClickListener owner;

    /**
     * Handler() uses the creating thread's Looper, so construct this on a thread that has one,
     * such as the UI thread a click runs on.
     */
    public OperateResultHandler4(ActionClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 1, 2 and 3 select the success, failure and repeat strings; other codes are
        // ignored.
        switch (msg.arg1) {
            case 1:
                AppHelper.showToastRes(MyLongClickListener.getContext(owner.listener), R.string.operate_success);
                break;
            case 2:
                AppHelper.showToastRes(MyLongClickListener.getContext(owner.listener), R.string.operate_failed);
                break;
            case 3:
                AppHelper.showToastRes(MyLongClickListener.getContext(owner.listener), R.string.operate_repeat);
                break;
            default:
                break;
        }
    }
}
