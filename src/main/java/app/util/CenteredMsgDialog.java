/*
 * An OnButtonDialog variant whose only change is centring the message text.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;

import com.lanberix.huabar.new_version.view.dialog.OnButtonDialog;

public final class CenteredMsgDialog extends OnButtonDialog {
    public CenteredMsgDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public int getMsgTextGravity() {
        return Gravity.CENTER;
    }
}
