/*
 * Acts on the user's choice for a draft. A first parameter of true opens NewOpenglWriter to edit a
 * clone of the draft; anything else sends the draft through DraftListActivity.sendDraft.
 */
package app.brush.callback;

import android.os.Bundle;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.UiDraft;

public class DraftConfirmListener implements OnConfirmedListener {
    public final DraftListActivity activity;
    public final UiDraft draft;

    public DraftConfirmListener(DraftListActivity activity, UiDraft draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void onConfirmed(Object... params) {

        // No parameters, a non-Boolean first parameter, or false all fall through to sending.
        boolean isEdit = params.length > 0 && params[0] instanceof Boolean && (boolean) params[0];
        if (isEdit) {
            Bundle bundle = new Bundle();
            // The editor gets a clone rather than the listed object, and request code 11 marks the
            // result when it returns to this activity.
            bundle.putSerializable("note", draft.clone());
            bundle.putBoolean("onlyUpdatePic", true);
            bundle.putBoolean("isNewCanvas", false);
            HIntent.create(activity, NewOpenglWriter.class)
                .putExtras(bundle)
                .startForResult(11);

        } else {
            activity.sendDraft(draft);
        }
    }
}
