/*
 * Reports a follow or unfollow of the note owner. type "1" means follow and "2" unfollow, and
 * success requires reply element 1 to be "1". On success, the action is also sent with
 * getOwnerJid. Element 2 holds server text, handed to showToastOrFallback with the chosen local
 * string as the fallback.
 */
package app.note.detail.listener;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class NoteOwnerFollowCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public NoteOwnerFollowCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (null != obj) {
            int result = 0;
            String[] str = (String[]) obj;
            // Index 2 is read unconditionally, so the reply array needs three or more elements.
            String errorDes = str[2];
            if ("1".equals(type) && "1".equals(str[1])) {
                result = R.string.attentionsuccess;
                AppUtils.sendUserAction(1, fragment.mNote.getOwnerJid());
            } else if ("2".equals(type) && "1".equals(str[1])) {
                result = R.string.cancelsuccess;
                AppUtils.sendUserAction(2, fragment.mNote.getOwnerJid());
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
