/*
 * Result callback for downloading a note's data file into a draft fragment's folders. On success
 * it turns the downloaded file at path data into a ".du" file named after the note's minurl,
 * placed under the style-specific download directory. It then writes the matching info file and
 * shows a toast. Finally it starts a second download of the note's nail path, whose success
 * triggers fragment.startToDownload through DownloadStartCallback.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.ui.DraftFragment;

import app.crashlog.FileHelper;
import app.util.UiUtils;
import app.util2.IntArrayFileUtil;

public class NoteDownloadCallback implements ResultCallback{

    public final DraftFragment fragment;
    public final Note note;
    public final String subPath;
    public final String destDir;

    public NoteDownloadCallback(DraftFragment fragment, Note note, String subPath, String destDir) {
        this.fragment = fragment;
        this.note = note;
        this.subPath = subPath;
        this.destDir = destDir;
    }

    @Override
    public void onSuccess(Object o, String data) {
        // The downloaded note arrives as o and must be a Note, or the cast throws.
        Note ownUploadOrders = (Note) o;
        String dirPath = fragment.rootPath + fragment.getDownloadPath(ownUploadOrders.getNoteStyle());
        String tmpFile = dirPath + ownUploadOrders.getMinurl() + ".du";
        // For note style 6 the file is unpacked with unGzipFile; for every other style it is
        // copied as an int-array file.
        if (ownUploadOrders.getNoteStyle() != 6) {
            IntArrayFileUtil.copyIntArrayFile(data, tmpFile);
        } else {
            FileHelper.getInstance().unGzipFile(data, tmpFile);
        }
        // 保存info文件
        fragment.saveNoteInfoToSdcard(dirPath, ownUploadOrders.getMinurl(),
                fragment.packageNoteInfo(
                        ownUploadOrders.getMinurl(), ownUploadOrders.getNoteStyle()));
        UiUtils.showShortToastRes(R.string.download_toast);
        // The second download uses the note, subPath and destDir given to the constructor, not the
        // note passed to onSuccess.
        DownloadUtil.getInstance().downloadFile(new DownloadStartCallback(NoteDownloadCallback.this), note,
                note.getNailPath(), fragment.rootPath + subPath, destDir);
    }

    @Override
    public void onFailure(Object o, String data) {

    }
}
