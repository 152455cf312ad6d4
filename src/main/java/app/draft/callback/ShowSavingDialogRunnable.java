/*
 * Main-thread step that shows the cloud draft fragment's loading dialog with the saving text,
 * passing true as the second argument.
 */
package app.draft.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ShowSavingDialogRunnable implements Runnable {
    public final CloudDraftListener owner;

    public ShowSavingDialogRunnable(CloudDraftListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.showLoadingDialog(UiUtils.getString2(R.string.saveing_toast), true);
    }
}
