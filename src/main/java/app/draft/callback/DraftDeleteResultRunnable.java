/*
 * Runs on the main thread after a local draft delete. It reloads the list, posts a PlaceholderBean
 * event, shows a success or failure toast and closes the loading dialog.
 */
package app.draft.callback;

import app.apply.EventBusHelper;
import app.apply.PlaceholderBean;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class DraftDeleteResultRunnable implements Runnable {
    public final DraftDeleteCallback holder;
    public final Boolean result;

    public DraftDeleteResultRunnable(DraftDeleteCallback holder, Boolean result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        holder.fragment.initData(); // 删除后，重新加载列表.
        EventBusHelper.post(new PlaceholderBean());

        // A null result is treated the same as false, so it shows the failure toast.
        boolean success = result == null ? false : result;
        if (success) {
            UiUtils.showToast(UiUtils.getString2(R.string.delete_success));
        } else {
            UiUtils.showToast(UiUtils.getString2(R.string.delete_failed));
        }
        holder.fragment.dismissLoadingDialog();
    }
}
