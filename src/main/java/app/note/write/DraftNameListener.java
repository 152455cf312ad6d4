/*
 * Validates the draft name typed into the input dialog, then saves the draft. A blank name falls
 * back to the default title for the note type. Any other name must pass the safe-text, spam and
 * long-digit-run checks. It is then made unique against the .du files already in the dismiss-draft
 * directory before being stored in nativeFileName.
 */
package app.note.write;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

import java.io.File;

/**
 * 画板草稿名确定之后回调（{@link BaseInputableDialog.OnContentSettledListener}）
 */
public class DraftNameListener implements BaseInputableDialog.OnContentSettledListener {
    public final NoteWriteActivity1 activity;

    public DraftNameListener(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onContentSettled(String draftName) {
        // Trimmed first, so a name made only of spaces counts as blank below.
        draftName = draftName.trim();
        //1、名称为空 处理为默认名
        if (AppHelper.isBlank(draftName)) {
            activity.nativeFileName = AppHelper.getDraftTitle(activity.mNoteType);
        } else {
            //2、特殊字符限制
            if (!AppHelper.isSafeText(draftName)) {
                AppHelper.showToastRes(activity, R.string.special_character);
                // Each rejected name returns without saving and leaves nativeFileName unchanged.
                return;
            }
            //3、文字检查
            if (AppHelper.isSpamText(draftName) || AppHelper.hasLongDigitRun(draftName)) {
                UiUtils.showShortToastRes(R.string.please_check_words);
                return;
            }
            //4、名称重复
            String path = activity.getmDismissDraftPath();
            File draftDir = new File(path);
            // Only names ending in .du are compared, so other files in the folder never force a
            // rename.
            String[] draftArray = draftDir.list(new DraftFileFilter(this));
            draftName = AppHelper.uniqueFileName(draftArray, draftName);
            activity.nativeFileName = draftName;
        }
        // Both accepted paths reach this line with nativeFileName already set.
        activity.saveDraft(activity.nativeFileName, 0);
    }
}
