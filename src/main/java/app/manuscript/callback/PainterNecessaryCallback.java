/*
 * Shows the result of the painter qualification check on PainterSmsInputActivity. Each required
 * item becomes an HTML line, grey when its id is in the failed ids and dark otherwise, and the
 * joined lines are set on tv_necessary through Html.fromHtml. An overall result of "y" shows the
 * phone-input block and hides the failure notice. Any other result, and a network failure, do the
 * reverse.
 */
package app.manuscript.callback;

import android.text.Html;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.model.PainterNecessaryBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.List;

import static app.util.UiUtils.showShortToastRes;
import static app.util2.StringUtil.isBlank;

public class PainterNecessaryCallback implements ResultCallback {
    public final PainterSmsInputActivity activity;

    public PainterNecessaryCallback(PainterSmsInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String error) {
        // A failed request is treated like a failed check: the notice shows and the phone input
        // stays hidden.
        activity.tv_check_failed_remind.setVisibility(View.VISIBLE);
        activity.ll_root_input_phone.setVisibility(View.GONE);

        if (!activity.isDestroyed) {
            showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object tag, String result) {
        PainterAuthenticationBean authBean;
        if (tag != null && tag instanceof PainterAuthenticationBean) {
            authBean = (PainterAuthenticationBean) tag;

            List<PainterNecessaryBean> necessaryLists = authBean.getNecessaryLists();
            List<String> failIds = authBean.getFailIds();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < necessaryLists.size(); i++) {
                PainterNecessaryBean necessaryBean = necessaryLists.get(i);

                // Membership uses List.contains, so an item counts as failed only when its id
                // equals one entry of failIds.
                if (failIds.contains(necessaryBean.getItemId())) { //未通过
                    sb.append("<font color=\"#B3B3B3\">");
                    sb.append(necessaryBean.getItemText());
                    sb.append("</font>");
                } else { //通过
                    sb.append("<font color=\"#333333\">");
                    sb.append(necessaryBean.getItemText());
                    sb.append("</font>");
                }
                // <br> goes only between items, so two items give
                // "<font…>A</font><br><font…>B</font>" with nothing after the last one.
                if (i != necessaryLists.size() -1) {
                    sb.append("<br>");
                }
            }
            activity.tv_necessary.setText(Html.fromHtml(sb.toString()));

            String checkResult = authBean.getResult();
            // A blank or null result counts as a failed check, the same as any value other than
            // "y".
            if (!isBlank(checkResult) && checkResult.equals("y")) {
                activity.tv_check_failed_remind.setVisibility(View.GONE);
                activity.ll_root_input_phone.setVisibility(View.VISIBLE);
            } else {
                activity.tv_check_failed_remind.setVisibility(View.VISIBLE);
                activity.ll_root_input_phone.setVisibility(View.GONE);
            }
        }
    }
}
