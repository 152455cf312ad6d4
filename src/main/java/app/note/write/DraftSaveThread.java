/*
 * Background thread that packs the board data and writes it twice: first to the dismiss-draft
 * path, then to the draft path. Only the first write decides the outcome. On failure touchStatus
 * becomes SAVE_FAILED; on success, a message carrying saveType and the file name goes to
 * saveDraftinfoHandler. A blank packed buffer ends the thread with nothing written and no message
 * sent.
 */
package app.note.write;

import android.os.Message;

import app.util2.AppHelper;
import app.util2.IntArrayFileUtil;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

import java.util.ArrayList;

public class DraftSaveThread extends Thread {
    public final NoteWriteActivity1 activity;
    /**
     * Passed to packageAllData together with pageStart and pageEnd.
     */
    public final ArrayList dataList; //画板全部的数据
    public final int pageStart;
    public final int pageEnd;
    public final String fileName;
    public final int saveType; // 保存成功后区分结果

    public DraftSaveThread(NoteWriteActivity1 activity, ArrayList dataList, int pageStart, int pageEnd, String fileName, int saveType) {
        this.activity = activity;
        this.dataList = dataList;
        this.pageStart = pageStart;
        this.pageEnd = pageEnd;
        this.fileName = fileName;
        this.saveType = saveType;
    }

    @Override
    public void run() {
        String buffer = activity.packageAllData(dataList, pageStart, pageEnd, false);
        if (AppHelper.isBlank(buffer)) {
            return;
        }
        // The packed text is parsed once, and the same int array is written to both locations.
        int[] data = IntArrayFileUtil.parseIntArray(buffer);
        boolean isSaved = activity.writeFileAndInfoToSdcard(activity.getmDismissDraftPath(), fileName, data, saveType);
        //保存本地草稿
        //这里还需要再保存一下草稿箱的文件
        activity.writeFileAndInfoToSdcard(activity.getmDraftPath(), fileName, data, saveType);
        if (!isSaved) {
            // 写入文件失败
            activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVE_FAILED;
            return;
        }
        Message msg = Message.obtain();
        // The receiver branches on what, which carries saveType; obj holds the file name.
        msg.what = saveType;
        msg.obj = fileName;
        activity.saveDraftinfoHandler.sendMessage(msg);
    }



}
