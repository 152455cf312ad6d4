/*
 * Receives the reply to a recover request from NoteRecoverListener and updates that listener's
 * HuabaHistroy. A "1" reply removes every checked note and toasts success; any other non-null
 * reply toasts failure. The screen stays open in both cases.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;

public class NoteRecoverCallback implements ResultCallback {
    public final NoteRecoverListener listener;

    public NoteRecoverCallback(NoteRecoverListener parent) {
        listener = parent;
    }

    @Override
    public void onSuccess(Object t, String s) {
        // Returns early once the activity is destroyed, so no toast or adapter change reaches a
        // finished screen.
        if (listener.activity.isDestroyed) {
            return;
        }
        if (t == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        } else {
            String r = t.toString();
            if ("1".equals(r)) {
                for (int i = 0; i < listener.activity.noteAdapter.getData().size(); i++) {
                    if (listener.activity.noteAdapter.getData().get(i).isChecked()) {
                        listener.activity.noteAdapter.getData().remove(i);
                        listener.activity.noteAdapter.notifyDataSetChanged();
                        // Stepping i back after a removal re-examines the item that shifted into
                        // that slot.
                        i--;
                    }
                }
                UiUtils.showShortToastRes(R.string.recover_success);
            } else {
                UiUtils.showShortToastRes(R.string.recover_failed);
            }
        }
    }

    @Override
    public void onFailure(Object t, String error) {
        if (listener.activity.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

}
