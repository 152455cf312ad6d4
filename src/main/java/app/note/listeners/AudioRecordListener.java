/*
 * Receives the outcome of the record-audio dialog for the note settings fragment; on cancel and on
 * finish alike, the fragment's list adapter is refreshed so its rows redraw.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.view.RecordAudioDialog;

import java.io.File;

public class AudioRecordListener implements RecordAudioDialog.OnAudioRecordListener {
    public final NoteInfoSettingFragmentNew fragment;

    public AudioRecordListener(NoteInfoSettingFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelRecord() {
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishRecord(File audioFile) {
        // The file is stored on the fragment before the refresh, so the redrawn rows can see it.
        fragment.mAudioFile = audioFile;
        fragment.mAdapter.notifyDataSetChanged();
    }
}
