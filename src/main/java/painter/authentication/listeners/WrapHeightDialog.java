/*
 * ApplySuccessDialog whose container height is WRAP_CONTENT, so the dialog takes the height of its
 * content.
 */
package painter.authentication.listeners;

import android.content.Context;
import android.view.WindowManager;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.manuscript.dialog.ApplySuccessDialog;

public class WrapHeightDialog extends ApplySuccessDialog {
    public final PainterAuthenticationActivity activity;

    public WrapHeightDialog(PainterAuthenticationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getContainerHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
