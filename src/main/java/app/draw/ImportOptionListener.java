package app.draw;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.drawutil.ColorPlugin;

/**
 * The image import choice: true picks a reference picture, false an image to import onto the
 * canvas. Both open the album; the writer's onActivityResult takes the picked image.
 */
public class ImportOptionListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglWriter writer;

    public ImportOptionListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        boolean refer = obj instanceof Boolean && (Boolean) obj;
        int requestCode = refer ? ColorPlugin.REQUEST_CODE_SELECT_REFERPIC : ColorPlugin.REQUEST_CODE_SELECT_PHOTO;
        try {
            writer.startActivityForResult(AppUtils.buildPickImageIntent(), requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            app.util.UiUtils.showShortToast("没有可用的相册");
        }
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
