/*
 * Dialog button listener for the input image fragment. The right button shows a handling progress
 * dialog and queues SavePicTask on the shared thread pool, which runs the fragment's savePic. The
 * left and close buttons do nothing.
 */
package app.draw.popup;

import app.util2.AppHelper;
import app.net.request.ThreadPoolManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.dialog.InputImageFragment;

public class ImageDialogListener implements BaseDialog.OnDialogOperateListener {
    public final InputImageFragment fragment;

    public ImageDialogListener(InputImageFragment inputImageFragment) {
        fragment = inputImageFragment;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        AppHelper.showProgressDialog(fragment.mContext, null, R.string.handling);
        ThreadPoolManager.getInstance().execute(new SavePicTask(this));
    }

    @Override
    public void onCloseBtnClicked() {
    }

}
