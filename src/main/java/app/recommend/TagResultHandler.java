/*
 * Toasts whether a tag change succeeded, for the request sent by TagSubmitListener.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.view.MyLongClickListener;

public class TagResultHandler extends Handler {

    public final TagSubmitListener owner;

    public TagResultHandler(TagSubmitListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg1 == 1 is success; any other value shows the failure text.
        if (msg.arg1 == 1) {
            AppHelper.showToast(MyLongClickListener.getContext(owner.listener), "标签修改成功");
        } else {
            AppHelper.showToast(MyLongClickListener.getContext(owner.listener), "标签修改失败");
        }
    }
}
