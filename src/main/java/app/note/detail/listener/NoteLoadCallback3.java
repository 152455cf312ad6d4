/*
 * Applies a loaded Note to NoteDetailFragment2 and starts the follow-up work: comments, a course
 * ad when enabled, and for note type 10 voice playback plus an image fetch. A silent load
 * refreshes a note already shown: it keeps the old nail path and calls onNoteChanged instead of
 * setting a load result. Otherwise the fragment's result becomes SUCCESS, EMPTY or ERROR. Nothing
 * runs once the fragment is destroyed.
 */
package app.note.detail.listener;

import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import app.ad.settings.AdSettingManager;
import app.util2.AppHelper;
import app.util.AppLogger;
import app.util.ImageUtils;

public class NoteLoadCallback3 implements ResultCallback {
    public final NoteDetailFragment2 fragment;
    /**
     * True for a background refresh and false for the load that drives the fragment's result
     * state.
     */
    public final boolean silent;

    public NoteLoadCallback3(NoteDetailFragment2 fragment, boolean silent) {
        this.fragment = fragment;
        this.silent = silent;
    }

    @Override
    public void onSuccess(Object paramObject, String dataType) {
        if (!fragment.isDestroyed) {
            if (paramObject != null) {
                Note note = (Note) paramObject;
                if (note != null) {
                    if (silent && fragment.mNote != null) {
                        // Copies the nail path already in use onto the new note, so a refresh does
                        // not replace it with the server's value.
                        note.setNailPath(fragment.mNote.getNailPath());
                    }

                    fragment.mNote = note;
                    // Overwrites the loaded note's id with the fragment's mNoteId, so later code
                    // sees the id the fragment was opened with.
                    fragment.mNote.setNoteId(fragment.mNoteId);
                    // getData runs after mNote is replaced, so it reads the new note.
                    fragment.getData();
                    if (!silent) {
                        fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                    } else {
                        fragment.onNoteChanged();
                    }
                    fragment.mDetailActivity.onNoteChanged(fragment.mNote);
                    if (AdSettingManager.isGdtAdEnabled(7)) {
                        fragment.loadCourseAd();
                    }
                    // Passes mSpecifiedCommentId when it is not blank, otherwise "0".
                    if (!AppHelper.isBlank(fragment.mSpecifiedCommentId)) {
                        fragment.loadComments(fragment.mSpecifiedCommentId);
                    } else {
                        fragment.loadComments("0");
                    }
                    AppLogger.logError("KEY_PLAY_SPACE_VOICE_3D", "initNoteInfo: " + fragment);
                    // For type 10 the voice path is played. The image at wifiUrl, or at the nail
                    // path when wifiUrl is blank, is fetched and decoded with no subscriber, so no
                    // caller here receives the bitmap.
                    if (fragment.mNote.getNoteType() == 10) {
                        fragment.music(fragment.mNote.getVoicePath());
                        String wifiUrl = fragment.mNote.getWifiUrl();
                        if (AppHelper.isBlank(wifiUrl))
                            wifiUrl = fragment.mNote.getNailPath();
                        ImageUtils.fetchDecodedBitmap(wifiUrl, (BaseBitmapDataSubscriber) null);
                    }
                    // This return skips the EMPTY result below, which is reached only when the
                    // object is null.
                    return;
                }
            }
            if (!silent) {
                fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, String dataType) {
        // A failure changes state only on a non-silent load, so a failed refresh leaves the shown
        // note as it is.
        if (!fragment.isDestroyed) {
            if (!silent) {
                fragment.setLoadResult(BaseDataFragment.Result.ERROR);
            }
        }
    }
}
