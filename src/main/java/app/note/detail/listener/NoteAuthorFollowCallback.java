/*
 * Shows the result of following or unfollowing the note author. type "1" means follow and "2"
 * unfollow, and reply element 1 equal to "1" means success. On success, the user action is also
 * reported with the author id. The server text in element 2 is passed to showToastOrFallback, with
 * the chosen local message as the fallback.
 */
package app.note.detail.listener;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class NoteAuthorFollowCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public NoteAuthorFollowCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (null != obj) {
            int result = 0;
            String[] str = (String[]) obj;
            // The reply array must hold at least three elements, because index 2 is read before
            // the status is checked.
            String errorDes = str[2];
            if ("1".equals(type) && "1".equals(str[1])) {
                result = R.string.attentionsuccess;
                AppUtils.sendUserAction(1, fragment.mNote.getNoteAuthorId());
            } else if ("2".equals(type) && "1".equals(str[1])) {
                result = R.string.cancelsuccess;
                AppUtils.sendUserAction(2, fragment.mNote.getNoteAuthorId());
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
