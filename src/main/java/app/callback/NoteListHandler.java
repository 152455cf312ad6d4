/*
 * Main-thread handler for the note history screen, dispatching on the message code. Several
 * list-result codes go to setDataAndRefreshView. Codes 9 and 77 carry the delete or restore result
 * in arg1 and, on success, drop every checked note from the adapter's data. Code 200 ends
 * whichever pull is active, re-enables pulling and reports the service unavailable. Code 1000 only
 * dismisses the dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaHistroy;

public class NoteListHandler extends Handler {
    public final HuabaHistroy history;

    public NoteListHandler(HuabaHistroy histroy) {
        this.history = histroy;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8:
                AppHelper.showToastRes(history.mContext, R.string.network_success);
                break;
            case 19:
            case 20:
            case 27:
            case 44:
            case 46:
            case 60:
                history.setDataAndRefreshView(msg);
                break;
            case 9://4.删除笔记
                if (msg.arg1 == 1) {
                    for (int i = 0; i < history.noteAdapter.getData().size();
                         i++) {
                        if (history.noteAdapter.getData().get(i).isChecked()) {
                            // 把选中的删除
                            history.noteAdapter.getData().remove(i);
                            history.noteAdapter.notifyDataSetChanged();
                            // Removing at index i shifts later items left, so i-- makes the loop
                            // check the same index again; for example, checked items at 2 and 3
                            // are both removed.
                            i--;
                        }
                    }
                    // Unless deleteNoteType is 8, the stored note_num drops by the number of ids
                    // sent and is clamped at 0; for example, 3 stored minus 5 ids stores 0.
                    if (history.deleteNoteType != 8) {
                        int num = SettingsPrefs.getIntPref("note_num", 0) - history.sendIdList.size();
                        num = num < 0 ? 0 : num;
                        SettingsPrefs.putIntPref("note_num", num);
                    }
                    AppHelper.showToastRes(history, R.string.operate_success);
                } else {
                    AppHelper.showToastRes(history, R.string.operate_failed);
                }
                // Runs after both success and failure, so the screen is left after any delete
                // result.
                history.onBackPressed();
                break;
            case 77:
                if (msg.arg1 == 1) {
                    // 把选中的恢复后移出列表
                    for (int i = 0; i < history.noteAdapter.getData().size(); i++) {
                        if (history.noteAdapter.getData().get(i).isChecked()) {
                            history.noteAdapter.getData().remove(i);
                            history.noteAdapter.notifyDataSetChanged();
                            i--;
                        }
                    }
                    AppHelper.showToastRes(history.mContext, R.string.recover_success);
                } else {
                    AppHelper.showToastRes(history.mContext, R.string.recover_failed);
                }
                break;
            case 200:
                // NoteListLoadListener sets this flag true for load-more and false for refresh, so
                // this stops whichever indicator started the request.
                if (history.noteAdapter.getIsRefreshState()) {
                    history.pullableview.stopLoadMore();
                } else {
                    history.pullableview.stopRefresh();
                }
                history.setPullEnable(true);
                history.dismissDialog();
                AppHelper.showToastRes(history, R.string.service_unavailable);
                break;
            case 1000:
                history.dismissDialog();
                break;
        }
    }
}
