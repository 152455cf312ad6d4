/*
 * Shows the necessary-conditions list and decides whether the application section appears, based
 * on the conditions-check reply. Each condition becomes an HTML font span: grey when its item id
 * is in the fail list, dark otherwise. The spans are joined by line breaks and rendered with
 * Html.fromHtml. ll_root_comment is shown only when result is exactly "y"; otherwise, and on
 * network failure, the failure reminder is shown in its place.
 */
package painter.authentication.listeners;

import android.text.Html;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.model.PainterNecessaryBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

public class NecessaryItemsCallback implements ResultCallback {
    public final PainterAuthenticationActivity activity;

    public NecessaryItemsCallback(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String error) {
        // The views are switched even after destruction; only the toast depends on the destroyed
        // flag.
        activity.tv_check_failed_remind.setVisibility(View.VISIBLE);
        activity.ll_root_comment.setVisibility(View.GONE);
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object object, String error) {
        // A reply that is not a bean leaves all views as they were.
        if (object != null && object instanceof PainterAuthenticationBean) {
            PainterAuthenticationBean bean = (PainterAuthenticationBean) object;
            List<PainterNecessaryBean> necessaryBeen = bean.getNecessaryLists();
            List<String> failIds = bean.getFailIds();
            //必要条件
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < necessaryBeen.size(); i++) {
                PainterNecessaryBean necessaryBean = necessaryBeen.get(i);
                // Matching uses List.contains, so an item id counts as failed only if it equals an
                // entry in failIds.
                if (failIds.contains(necessaryBean.getItemId())) {
                    stringBuffer.append("<font color=\"#B3B3B3\">");
                    stringBuffer.append(necessaryBean.getItemText());
                    stringBuffer.append("</font>");
                } else {
                    stringBuffer.append("<font color=\"#333333\">");
                    stringBuffer.append(necessaryBean.getItemText());
                    stringBuffer.append("</font>");
                }
                // Breaks go only between items: for three items the text becomes A<br>B<br>C, with
                // no trailing break.
                if (i != necessaryBeen.size() - 1) {
                    stringBuffer.append("<br>");
                }
            }
            activity.tv_necessary.setText(Html.fromHtml(stringBuffer.toString()));
            //是否可申请
            String result = bean.getResult();
            // A blank result, or any value other than "y" such as "n", counts as not allowed to
            // apply.
            if (!AppHelper.isBlank(result) && result.equals("y")) {
                activity.tv_check_failed_remind.setVisibility(View.GONE);
                activity.ll_root_comment.setVisibility(View.VISIBLE);
            } else {
                activity.tv_check_failed_remind.setVisibility(View.VISIBLE);
                activity.ll_root_comment.setVisibility(View.GONE);
            }
        }
    }
}
