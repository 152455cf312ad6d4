/*
 * One-button reminder dialog for the login screen. Its content comes from a single-button layout,
 * with the message filled from a format string. The button is wired to DismissClickListener, which
 * closes the dialog and sets the main page's kill flag. The dialog shows no title close button and
 * supplies no operate listener.
 */
package app.callback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.LoginAccountActivity;

public class RemoteLoginDialog extends BaseDialog {

    public final LoginAccountActivity activity;

    public RemoteLoginDialog(LoginAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getDialogContentView() {
        // Neither Back nor a tap outside the dialog can close it, and showTitleClose returns
        // false, so the button is the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = UiUtils.inflateView(R.layout.layout_dialog_content_one_button);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_msg_content);
        // The format string receives two arguments: the display name first, then the current time
        // as formatted by AppHelper.formatTimestamp.
        tvContent.setText(UiUtils.getFormattedString(R.string.account_remote_login_remind,
                new Object[]{AppUtils.getDisplayName(),
                AppHelper.formatTimestamp(System.currentTimeMillis())}));
        TextView tvButton = (TextView) view.findViewById(R.id.tv_dialog_button);
        tvButton.setText(R.string.got_it);
        tvButton.setOnClickListener(new DismissClickListener(RemoteLoginDialog.this));
        return view;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.login_reminder);
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        // Returning null means BaseDialog gets no left, right or close listener from this dialog.
        return null;
    }

    @Override
    public boolean showTitleClose() {return false;}
}
