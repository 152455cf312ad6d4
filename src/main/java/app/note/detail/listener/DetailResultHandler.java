package app.note.detail.listener;

import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

/**
 * Shows toasts for blacklist and delete results. It is built without a looper, so it binds to the
 * creating thread's looper.
 */
public class DetailResultHandler extends Handler {
    public final NoteDetailSimplifyFragment2 fragment;

    public DetailResultHandler(NoteDetailSimplifyFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 62 is adding to the blacklist, 63 is removing from it and 611 is delete. Other codes are
        // ignored. arg1 of 1 means success, and any other value means failure.
        switch (msg.what) {
            case 62:
                if (msg.arg1 == 1) {
                    UiUtils.showShortToastRes(com.lanberix.huabar.R.string.add_blacklist_success);
                } else {
                    UiUtils.showShortToastRes(com.lanberix.huabar.R.string.add_blacklist_failed);
                }
                break;
            case 63:
                if (msg.arg1 == 1) {
                    UiUtils.showShortToastRes(com.lanberix.huabar.R.string.remove_blacklist_success);
                } else {
                    UiUtils.showShortToastRes(com.lanberix.huabar.R.string.remove_blacklist_failed);
                }
                break;
            case 611:
                if (msg.arg1 == 1) {
                    UiUtils.showShortToastRes(com.lanberix.huabar.R.string.delete_success);
                } else {
                    UiUtils.showShortToastRes(com.lanberix.huabar.R.string.delete_failed);
                }
                break;
            default:
                break;
        }
    }
}
