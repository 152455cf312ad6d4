/*
 * Receives the server reply to a note delete started by ConfirmDialogClickListener and reaches
 * HuabaHistroy through it. A reply of "1" removes every checked note from the adapter and lowers
 * note_num by the number of ids sent. Any non-null reply ends by leaving the screen through
 * onBackPressed.
 */
package app.callback;

import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteDeleteCallback implements ResultCallback {
    public final ConfirmDialogClickListener parent;

    public NoteDeleteCallback(ConfirmDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object t, String s) {
        if (parent.activity.isDestroyed) {
            return;
        }
        if (t == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        } else {
            String r = t.toString();
            if ("1".equals(r)) {
                // Stepping i back after a removal re-checks the slot the next item shifted into;
                // with checked items at 1 and 2, both are removed.
                for (int i = 0; i < parent.activity.noteAdapter.getData().size(); i++) {
                    if (parent.activity.noteAdapter.getData().get(i).isChecked()) {
                        parent.activity.noteAdapter.getData().remove(i);
                        parent.activity.noteAdapter.notifyDataSetChanged();
                        i--;

                    }
                }
                // Example: note_num 5 with 3 ids sent stores 2, and note_num 2 with 3 sent stores
                // 0 instead of -1.
                int noteNum = SettingsPrefs.getIntPref("note_num", 0) - parent.activity.sendIdList.size();
                SettingsPrefs.putIntPref("note_num", noteNum >= 0 ? noteNum : 0);
                AppHelper.showToastRes(parent.activity, R.string.operate_success);
            } else {
                AppHelper.showToastRes(parent.activity, R.string.operate_failed);
            }
            parent.activity.onBackPressed();
        }
    }

    @Override
    public void onFailure(Object t, String error) {
        if (parent.activity.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

}
