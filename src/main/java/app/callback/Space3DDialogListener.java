/*
 * Dialog listener for the personal 3D space. The left button calls changeSpace3D on the activity.
 * The right button opens NoteSubmitActivity_3D for result with request code 1, passing the model
 * id, the profile's voice and picture URLs and type 1. Closing does nothing.
 */
package app.callback;

import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity_3D;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class Space3DDialogListener implements BaseDialog.OnDialogOperateListener {
    public final PersonalInfoActivity activity;

    public Space3DDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.changeSpace3D();
    }

    @Override
    public void onRightBtnClicked(Object object) {
        //点击“确定”前往开放三维编辑页
        HIntent.create(activity, NoteSubmitActivity_3D.class)
                .putExtra("modelId", activity.mElementId_3D)
                .putExtra("voiceUrl", activity.info.getVoiceUrl())
                .putExtra("picUrl", activity.info.getPicUrl())
                .putExtra("type", 1)
                .startForResult(1);
    }

    @Override
    public void onCloseBtnClicked() {
        //just do nothing
    }
}
