/*
 * Receives the outcome of the record-audio dialog: a cancel only redraws the setting list, while a
 * finished recording is stored on the fragment as its audio file before the list is redrawn, so
 * the rows read the new file.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.new_version.view.RecordAudioDialog;

import java.io.File;

public class NoteAudioRecordListener implements RecordAudioDialog.OnAudioRecordListener {
    public final NoteInfoSettingFragment fragment;

    public NoteAudioRecordListener(NoteInfoSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelRecord() {
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishRecord(File file) {
        fragment.mAudioFile = file;
        fragment.mAdapter.notifyDataSetChanged();
    }
}
