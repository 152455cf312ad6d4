/*
 * Commits the current drawing when run. A child note is packaged by SubmitInfoUtil with the
 * draft's chain data, the new stroke record file, the stroke count, canvas size, network URL,
 * engine version and chain flag, and is then uploaded. Any other note only passes the stored param
 * to writer.setCommitParam. On both paths the commit flag is then cleared and the common dialog
 * dismissed.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.bean.SubmitInfoUtil;

import app.util2.AppHelper;

public class CommitNoteRunnable implements Runnable {
    public final NewOpenglWriter writer;
    public final String param;

    public CommitNoteRunnable(NewOpenglWriter writer, String param) {
        this.writer = writer;
        this.param = param;
    }

    @Override
    public void run() {
        if (writer.isChildNote()) {
            SubmitInfoUtil submitInfoUtil = new SubmitInfoUtil(writer,
                    writer.mDraft, writer);
            // The stroke record path is fetched first because the next line derives the record
            // name from it.
            String newStrokeRecPath = writer.mBackupManager.getNewStrokeRecPath();
            String newStrokeRecName = writer.mBackupManager.getStrokeRecName(newStrokeRecPath);
            String maxUri = writer.mDraft.getMaxUri();
            int rootNoteId = writer.mDraft.getRootNoteId();
            int preNoteId = writer.mDraft.getPreNoteId();
            String preAuthorJid = writer.mDraft.getPreAuthorJid();
            int strokeNum = writer.strokeNum;
            submitInfoUtil.initSubmitData(maxUri, rootNoteId, preNoteId, preAuthorJid,
                    strokeNum, writer.canvasWidth, writer.canvasHeight, newStrokeRecName,
                    newStrokeRecPath, writer.mNetUrl, writer.mEngineVersion,
                    writer.canNoteChain);
            submitInfoUtil.startToUpLoadDraft();
        } else {
            writer.setCommitParam(param);
        }
        // Cleared on both branches, once startToUpLoadDraft or setCommitParam has returned.
        writer.isCommitNote = false;
        AppHelper.dismissCommonDialog();
    }
}
