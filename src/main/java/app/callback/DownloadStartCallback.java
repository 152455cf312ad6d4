/*
 * Result callback passed to the second download started by NoteDownloadCallback. On success it
 * reaches through that callback to its fragment and calls startToDownload. onFailure has an empty
 * body.
 */
package app.callback;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class DownloadStartCallback implements ResultCallback{

    public final NoteDownloadCallback noteDownloadListener;

    public DownloadStartCallback(NoteDownloadCallback noteDownloadListener) {
        this.noteDownloadListener = noteDownloadListener;
    }

    @Override
    public void onSuccess(Object o, String data) {
        noteDownloadListener.fragment.startToDownload();
    }

    @Override
    public void onFailure(Object o, String data) {

    }
}
