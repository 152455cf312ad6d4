/*
 * Web page screen for note marks whose bridge can play a note or open the mark history. Both calls
 * are ignored once the dispatcher has been released.
 */
package com.lanberix.huabar.new_version.main.course;

import app.course.NoteMarkResultCallback;
import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.note.mark.NoteMarkRecordActivity;

public class NoteMarkWebActivity extends WebViewActivity {
    /**
     * Set just before the note request is sent; while it is true, further play requests are
     * dropped.
     */
    public boolean isQuerying = false;

    @Override
    public WebViewDispatcher<NoteMarkWebActivity> getDispatcher() {
        return new NoteMarkJsDispatcher(this);
    }

    private void playNote(String noteId) {
        // Non-numeric ids become -1. Any id of 0 or less ends with a data error toast before the
        // querying check or any request.
        int myNoteId = AppUtils.parseIntOrDefault(noteId, -1);
        AppLogger.logError("KEY_URL", "noteId: " + noteId);
        if (myNoteId <= 0) {
            UiUtils.showDataErrorToast();
            return;
        }
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        HttpManager.getInstance().actionUser(new NoteMarkResultCallback(this, myNoteId), AppHelper.getUserDirectory(), noteId, 1, null);
    }

    private void startHistory() {
        HIntent.create(this, NoteMarkRecordActivity.class).start();
    }

    /**
     * WebViewDispatcher supplies the activity reference and isReleased used below.
     */
    protected class NoteMarkJsDispatcher extends WebViewDispatcher<NoteMarkWebActivity> {
        public NoteMarkJsDispatcher(NoteMarkWebActivity activity) {
            super(activity);
        }

        @Override
        public void handlePlayNote(String noteId) {
            if (isReleased()) {
                return;
            }
            activity.playNote(noteId);
        }

        @Override
        public void openMarkHistory() {
            if (isReleased()) {
                return;
            }
            activity.startHistory();
        }
    }
}
