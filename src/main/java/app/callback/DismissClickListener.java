/*
 * Click handler for the remote-login dialog's button: it closes the dialog and sets
 * MainPageActivity.needKillProcess, a static flag shared with the main page.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;

/** 关闭对话框, 并标记需要结束进程*/
public class DismissClickListener implements View.OnClickListener{

    public final RemoteLoginDialog dialog;

    public DismissClickListener(RemoteLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainPageActivity.needKillProcess = true;
    }
}
