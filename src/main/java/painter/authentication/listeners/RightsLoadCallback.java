/*
 * Fills the rights list, and the validity date unless the page type is 2, from the rights reply.
 * Outside page type 2 it then calls getNecessaryAndCheck, so the conditions request follows the
 * rights request. A network failure only shows a toast while the activity is alive, and the chain
 * does not continue.
 */
package painter.authentication.listeners;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

/**
 * 权益列表获取回调
 */
public class RightsLoadCallback implements ResultCallback{
    public final PainterAuthenticationActivity activity;

    public RightsLoadCallback(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String error) {
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object object, String error) {
        // Equivalent to checking that the object is a bean, since instanceof is false for null.
        if (!(object == null || !(object instanceof PainterAuthenticationBean))) {
            PainterAuthenticationBean painterAuthenticationBean = (PainterAuthenticationBean) object;
            //有效期
            if (activity.mCurrentPageType != 2) {
                activity.tv_validity_date.setText(UiUtils.getFormattedString(R.string.painter_authentication_validity_date, painterAuthenticationBean.getValidityDate()));
            }
            //权益列表
            List<String> rightLists = painterAuthenticationBean.getRightLists();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < rightLists.size(); i++) {
                // Entries are numbered from 1 and joined by newlines: ["a","b"] becomes
                // "1.a\n2.b".
                stringBuffer.append((i + 1) + ".");
                stringBuffer.append(rightLists.get(i));
                if (i != rightLists.size() - 1) {
                    stringBuffer.append("\n");
                }
            }
            // When tv_painter_right is null, the list goes to tv_status_right, the view that
            // AuditStatusCallback shows for the approved status.
            if (activity.tv_painter_right == null) {
                activity.tv_status_right.setText(stringBuffer);
            } else {
                activity.tv_painter_right.setText(stringBuffer);
            }
        }
        // This check runs whether or not the reply was a bean, so the conditions request still
        // follows a malformed reply.
        if (activity.mCurrentPageType != 2) {
            activity.getNecessaryAndCheck();
        }
    }
}
