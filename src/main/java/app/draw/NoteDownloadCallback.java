/*
 * Gets a downloaded note archive ready to play. It makes sure the common note folder exists,
 * un-gzips the archive into it under the reader's note name, and starts playback. If the loading
 * dialog cannot be closed yet, closing it and starting playback are posted for after the loading
 * delay through PlayAfterSaveRunnable.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpenglRead;

import java.io.File;

import app.crashlog.FileHelper;
import app.util.UiUtils;

public class NoteDownloadCallback implements ResultCallback {
    public final NewOpenglRead reader;

    public NoteDownloadCallback(NewOpenglRead reader) {
        this.reader = reader;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        UiUtils.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.req_fail);
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (reader.isDestroyed) {
            return;
        }
        String path = reader.rootPath + "/huaba/common/note/";
        File file = new File(path);
        boolean exists = true;
        if (!file.exists()) {
            exists = file.mkdirs();
        }
        if (exists) {
            path += reader.noteNativeName;
            //解压文件
            boolean updateListSuccess = FileHelper.getInstance().unGzipFile(errorMessage, path);
            if(UiUtils.tryDismissLoadingDialog()) {
                if (updateListSuccess) {
                    reader.startPlay(path);
                }
            } else {
                // Posted to run after getLoadingDeltaTime(). If un-gzipping failed, it still
                // closes the dialog but does not start playback.
                UiUtils.getMainHandler().postDelayed(new PlayAfterSaveRunnable(this, updateListSuccess, path), UiUtils.getLoadingDeltaTime());
            }
        } else {
            // If the folder could not be created, only the loading dialog is closed.
            UiUtils.dismissLoadingDialog();
        }

    }
}
