/*
 * Closes the common dialog when a message with what 1000 arrives; every other message code is
 * ignored.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.utils.GetNoteContentUtil;

public class ProgressHandler extends Handler {

    public final GetNoteContentUtil noteUtil;

    public ProgressHandler(GetNoteContentUtil noteUtil) {
        this.noteUtil = noteUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:// 结束
                CommonUtil.dismissCommonDialog();
                break;
        }
    }
}
