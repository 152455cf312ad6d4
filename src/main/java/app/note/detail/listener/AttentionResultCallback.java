/*
 * Shows the result of a follow or unfollow request made from NoteDetailFragment2; per the inline
 * comments, requestCode "1" is follow and "2" is unfollow. The reply is a String array: element 1
 * holds the status and element 2 an optional message. On status "1" it reports the action for the
 * note's owner through AppUtils.sendUserAction. It then shows the server message, falling back to
 * the matching default text.
 */
package app.note.detail.listener;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class AttentionResultCallback implements ResultCallback {
    public final NoteDetailFragment2 fragment;

    public AttentionResultCallback(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        // Every request failure shows the same generic failure toast.
        UiUtils.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (data == null) return;
        // The array needs at least three elements; element 0 is never read.
        String[] result = (String[]) data;
        // Stays as the failure text for any other requestCode or status. For example, requestCode
        // "1" with result[1] "0" yields operate_failed.
        int toastResId = R.string.operate_failed;
        String customMsg = result[2];

        if ("1".equals(requestCode) && "1".equals(result[1])) {// 关注
            toastResId = R.string.attentionsuccess;
            // Action code 1 is sent for a follow and 2 for an unfollow, both with the note owner's
            // jid.
            AppUtils.sendUserAction(1, fragment.mNote.getOwnerJid());
        } else if ("2".equals(requestCode) && "1".equals(result[1])) {// 取消关注
            toastResId = R.string.cancelsuccess;
            AppUtils.sendUserAction(2, fragment.mNote.getOwnerJid());
        }
        // The server message is passed first, with the chosen string resource as the fallback
        // text.
        UiUtils.showToastOrFallback(customMsg, UiUtils.getString2(toastResId));
    }
}
