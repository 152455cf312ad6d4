/*
 * Builds a one-button, non-cancelable remote-login notice for RetrievePasswordInputActivity. The
 * message is filled with the display name and the current time. The button's clicks go to
 * DialogDismissListener2, which is given this dialog; there is no title close button and no
 * operate listener.
 */
package app.account.callback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class RetrievePasswordRemoteLoginDialog extends BaseDialog {
    public final RetrievePasswordInputActivity activity;

    public RetrievePasswordRemoteLoginDialog(RetrievePasswordInputActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getDialogContentView() {
        // Back-key and outside-touch cancellation are both turned off for this notice.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View contentView = UiUtils.inflateView(R.layout.layout_dialog_content_one_button);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_msg_content);
        // Uses the same string resource and arguments as the login screen's notice; the time is
        // read when this view is built.
        tvContent.setText(UiUtils.getFormattedString(R.string.account_remote_login_remind, AppUtils.getDisplayName(), AppHelper.formatTimestamp(System.currentTimeMillis())));

        TextView btnDialog = (TextView) contentView.findViewById(R.id.tv_dialog_button);
        btnDialog.setText(R.string.got_it);
        btnDialog.setOnClickListener(new DialogDismissListener2(this));
        return contentView;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.login_reminder);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }
}
