/*
 * Fills the painter authentication screen from a PainterAuthenticationBean: the validity date goes
 * into a formatted string resource, and the list of rights becomes a numbered text block.
 * Afterwards, when the activity's painterType is blank or "no_cer", it calls the activity's
 * getNecessaryAndCheck to continue with the qualification check.
 */
package app.manuscript.callback;

import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

import static app.util2.StringUtil.isBlank;

public class PainterAuthCallback2 implements ResultCallback {
    public final PainterSmsInputActivity activity;

    public PainterAuthCallback2(PainterSmsInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String error) {
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object tag, String result) {
        PainterAuthenticationBean authBean;
        // A tag of another type skips the display but still reaches the painterType check below.
        if (tag != null && tag instanceof PainterAuthenticationBean) {
            authBean = (PainterAuthenticationBean) tag;

            TextView validityDateView = activity.tv_validity_date;
            validityDateView.setText(UiUtils.getFormattedString(R.string.painter_authentication_validity_date, authBean.getValidityDate()));

            List<String> rightLists = authBean.getRightLists();
            StringBuffer sb = new StringBuffer();
            // Numbering starts at 1 and items are joined with newlines, so ["a","b"] becomes
            // "1.a\n2.b" with no trailing newline.
            for (int i = 0; i < rightLists.size(); i++) {
                sb.append((i + 1) + ".");
                sb.append(rightLists.get(i));
                if (i != rightLists.size() - 1) {
                    sb.append("\n");
                }
            }
            activity.tv_painter_right.setText(sb);
        }
        if (isBlank(activity.painterType) || activity.painterType.equals("no_cer")) {
            activity.getNecessaryAndCheck();
        }
    }
}
