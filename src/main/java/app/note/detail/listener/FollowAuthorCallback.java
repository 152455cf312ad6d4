/*
 * Handles the server reply to following or unfollowing a note's author. On success it records the
 * new follow type on the fragment's note, redraws the follow control and shows a toast with the
 * nickname. A failed request only shows an error toast and changes nothing.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

import app.util.UiUtils;

public class FollowAuthorCallback implements ResultCallback {
    public final NoteDetailSimplifyFragment2 fragment;

    public FollowAuthorCallback(NoteDetailSimplifyFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(Object tag, String msg) {
        UiUtils.showShortToastRes( R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object tag, String msg) {
        // The tag must be a String array of at least three entries: index 1 gates the change and
        // index 2 is the nickname passed to the toast; a null tag shows nothing at all.
        if (tag != null) {
            String[] arr = (String[]) tag;
            String nickname = arr[2];
            int stringId;
            // Both checks must pass, e.g. msg "1" with arr[1] "1" stores type 1 and shows the
            // followed state, while msg "2" with arr[1] "0" only toasts the failure text.
            if ("1".equals(msg) && "1".equals(arr[1])) {
                stringId = R.string.attentionsuccess;
                fragment.mNote.setAuthorFollowType(1);
                fragment.refreshFocus(true);
            } else if ("2".equals(msg) && "1".equals(arr[1])) {
                stringId = R.string.cancelsuccess;
                fragment.mNote.setAuthorFollowType(2);
                fragment.refreshFocus(false);
            } else {
                stringId = R.string.operate_failed;
            }
            UiUtils.showToastOrFallback(nickname, UiUtils.getString2(stringId));
        }
    }
}
