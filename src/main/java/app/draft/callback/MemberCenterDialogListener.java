/*
 * Dialog listener that opens the member center activity with a "type" extra of 2 when the right
 * button is pressed. The left and close buttons do nothing.
 */
package app.draft.callback;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.fragment.PaintingToolsClassifyFragment;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class MemberCenterDialogListener implements BaseDialog.OnDialogOperateListener {
    public final PaintingToolsClassifyFragment fragment;

    public MemberCenterDialogListener(PaintingToolsClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object params) {
        // The fragment's activity serves as the starting context for the intent.
        HIntent.create(fragment.mActivity, MemberCenterActivity.class).putExtra("type", 2).start();
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
