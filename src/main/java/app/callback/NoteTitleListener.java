/*
 * Handles the title typed into the save-draft dialog and starts the save. A trimmed blank title
 * falls back to the default for the note type. Text that fails isSafeText shows a
 * special-character toast and aborts, and text flagged by isSpamText shows a check-your-words
 * toast and aborts. Otherwise the title is made unique against the ".du" drafts already in the
 * dismiss-draft folder.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.huabar.ui.NoteWriteActivity;

import java.io.File;

import app.util.UiUtils;
import app.util2.AppHelper;

public class NoteTitleListener implements BaseInputableDialog.OnContentSettledListener {

    public final NoteWriteActivity activity;

    public NoteTitleListener(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentSettled(String content) {
        content = content.trim();
        String title;
        if (AppHelper.isBlank(content)) {
            title = AppHelper.getDraftTitle(activity.mNoteType);
        } else if (AppHelper.isSafeText(content)) {
            if (AppHelper.isSpamText(content) || AppHelper.isSpamText(content)) {
                UiUtils.showShortToastRes(R.string.please_check_words);
                return;
            } else {
                File draftFile = new File(activity.getmDismissDraftPath());
                // File.list returns null if the folder is missing or cannot be read, so
                // uniqueFileName receives null in that case.
                String[] drafts = draftFile.list(new DraftFileFilter(NoteTitleListener.this));
                title = AppHelper.uniqueFileName(drafts, content);
            }
        } else {
            AppHelper.showSpecialCharToast(activity);
            return;
        }
        // Default titles skip the uniqueness check; only typed titles are deduplicated before
        // becoming nativeFileName.
        activity.nativeFileName = title;
        activity.saveDraft(activity.nativeFileName, 0);
    }
}
