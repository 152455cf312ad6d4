/*
 * Confirmation listener that asks the cloud draft fragment to delete the drafts captured at
 * construction when the right button is pressed. The left and close buttons leave the drafts
 * untouched.
 */
package app.draft.callback;

import com.lanberix.huabar.new_version.main.draw.fragment.BaseCloudDraftFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.List;

public class DeleteCloudDialogListener implements BaseDialog.OnDialogOperateListener {
    public final BaseCloudDraftFragment fragment;
    public final List drafts;

    public DeleteCloudDialogListener(BaseCloudDraftFragment fragment, List drafts) {
        this.fragment = fragment;
        this.drafts = drafts;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object params) {
        // The params argument is ignored.
        fragment.deleteCloudDrafts(drafts);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
