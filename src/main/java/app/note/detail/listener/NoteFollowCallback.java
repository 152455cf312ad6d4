/*
 * Shows the result of an author action request of one of two kinds, chosen by dataType. On success
 * it reports that action with the note author's id through AppUtils.sendUserAction.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import app.util.AppUtils;
import app.util.UiUtils;

public class NoteFollowCallback implements ResultCallback {
    public final NoteDetailFragment2 fragment;

    public NoteFollowCallback(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object paramObject, String dataType) {
        if (paramObject != null) {
            // The result is a String array: index 1 holds the status, where "1" means success, and
            // index 2 holds a server message. It needs at least three entries.
            String[] map = (String[]) paramObject;
            if (map != null) {
                int stringId = R.string.operate_failed;
                String message = map[2];
                // dataType "1" with success selects attentionsuccess and action 1, and "2" selects
                // cancelsuccess and action 2. Any other case keeps operate_failed. The chosen text
                // is passed as the fallback beside the server message.
                if ("1".equals(dataType) && "1".equals(map[1])) {
                    stringId = R.string.attentionsuccess;
                    AppUtils.sendUserAction(1, fragment.mNote.getNoteAuthorId());
                } else if ("2".equals(dataType) && "1".equals(map[1])) {
                    stringId = R.string.cancelsuccess;
                    AppUtils.sendUserAction(2, fragment.mNote.getNoteAuthorId());
                }
                UiUtils.showToastOrFallback(message, UiUtils.getString2(stringId));
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, String dataType) {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }
}
