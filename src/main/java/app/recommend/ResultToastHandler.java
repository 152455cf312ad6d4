/*
 * Toasts the result of the request sent by RecommendSubmitClick, and on success also shows any
 * text returned with it.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 参数：RecommendSubmitClick    点击事件监听
 * 操作：提示操作结果，成功时另外显示返回的文字
 */
public class ResultToastHandler extends Handler {

    public final RecommendSubmitClick owner;

    public ResultToastHandler(RecommendSubmitClick owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 values 1, 2 and 3 pick the success, failure and repeat strings. There is no default
        // branch, so other values show nothing.
        switch (msg.arg1) {
            case 1:
                AppHelper.showToastRes(MyLongClickListener.getContext(owner.listener), R.string.operate_success);
                Object obj = msg.obj;
                // The extra long toast appears only when obj is non-null and its text is not
                // blank. It follows the short success toast.
                if (obj != null) {
                    String reason = obj.toString();
                    if (!AppHelper.isBlank(reason)) {
                        Toast.makeText(MyLongClickListener.getContext(owner.listener), reason, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2:
                AppHelper.showToastRes(MyLongClickListener.getContext(owner.listener), R.string.operate_failed);
                break;
            case 3:
                AppHelper.showToastRes(MyLongClickListener.getContext(owner.listener), R.string.operate_repeat);
                break;
        }
    }
}
