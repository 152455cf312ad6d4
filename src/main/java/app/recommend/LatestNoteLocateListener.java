/*
 * Dialog callback that, on the right button, sends an in-app local broadcast asking to locate a
 * note. The left and close buttons do nothing.
 */
package app.recommend;

import android.content.Intent;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * 操作：点击右侧按钮后发送定位最新作品的广播
 */
public class LatestNoteLocateListener implements BaseDialog.OnDialogOperateListener {
    public final MyLongClickListener listener;

    public LatestNoteLocateListener(MyLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        Intent intent = new Intent("com.lanberix.huabar.new_version.ACTION_ADMIN_LATEST_NOTE_LOCATE");
        // obj must be an Integer note id; any other type fails the cast and throws.
        intent.putExtra("noteid", (int) obj);
        AppUtils.sendLocalBroadcast(intent);
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
