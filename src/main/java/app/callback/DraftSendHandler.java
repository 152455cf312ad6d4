/*
 * Handles the outcome of a thumbnail step for fragment.tempSendNote. Both outcomes dismiss the
 * loading dialog and call sendDraft; they differ only in the thumbnail address passed. Neither
 * runs once the fragment is destroyed.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.ui.DraftFragment;

public class DraftSendHandler extends Handler {

    public final DraftFragment fragment;

    public DraftSendHandler(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (fragment.isDestroyed) {
                    return;
                }
                String nailUrl = msg.obj.toString();
                // A blank URL in msg.obj falls back to the note's own nail path.
                if (AppHelper.isBlank(nailUrl)) {
                    nailUrl = fragment.tempSendNote.getNailPath();
                }
                fragment.dismissLoadingDialog();
                fragment.sendDraft(fragment.tempSendNote, nailUrl);
                break;
            case 101:
                // A failed step (101) still sends the draft, using the note's own nail path.
                if (fragment.isDestroyed) {
                    return;
                }
                fragment.dismissLoadingDialog();
                fragment.sendDraft(fragment.tempSendNote, fragment.tempSendNote.getNailPath());
                break;
            default:
                break;
        }
    }
}
