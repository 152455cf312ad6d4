/*
 * Shows the outcome of a follow or unfollow aimed at the note's dtauth jid. A type of "1" or "2"
 * counts as success only when reply element 1 is "1", and only then is the user action reported
 * with getDtauthjid. The server text in element 2 goes to showToastOrFallback, with the local
 * success or failure message as the fallback.
 */
package app.note.detail.listener;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class NoteDtAuthFollowCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public NoteDtAuthFollowCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (null != obj) {
            int result;
            String[] str = (String[]) obj;
            // Element 2 is read before the status check, so the reply array must have at least
            // three entries.
            String errorDes = str[2];
            if ("1".equals(type) && "1".equals(str[1])) {
                result = R.string.attentionsuccess;
                AppUtils.sendUserAction(1, fragment.mNote.getDtauthjid());
            } else if ("2".equals(type) && "1".equals(str[1])) {
                result = R.string.cancelsuccess;
                AppUtils.sendUserAction(2, fragment.mNote.getDtauthjid());
            } else {
                result = R.string.operate_failed;
            }
            UiUtils.showToastOrFallback(errorDes, UiUtils.getString2(result));
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
