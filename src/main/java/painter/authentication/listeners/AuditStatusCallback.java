/*
 * Turns the audit-status network reply into the result panel on the painter authentication
 * activity. On failure it only shows a network toast, and only while the activity is not
 * destroyed. On success it reads the bean's status code and stores it under "auditstatus" in the
 * shared settings. Codes "i", "r" and "e" each draw their own result layout. Any other non-blank
 * code switches the activity to page type 1 and rebuilds its view. A null reply, a reply of
 * another type or a blank status gives a retry toast instead.
 */
package painter.authentication.listeners;

import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class AuditStatusCallback implements ResultCallback {
    public final PainterAuthenticationActivity activity;

    public AuditStatusCallback(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String error) {
        // A reply can arrive after the screen is gone, so the toast is skipped once the activity
        // marks itself destroyed.
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object object, String error) {
        if (object != null && object instanceof PainterAuthenticationBean) {
            PainterAuthenticationBean auditStatusBean = (PainterAuthenticationBean) object;
            String status = auditStatusBean.getStatus();
            if (!AppHelper.isBlank(status)) {
                // Codes are compared case-sensitively, so "I" would fall into the last branch and
                // be treated as an unknown status.
                if (status.equals("i")) { // 审核中
                    // Each branch saves its code before touching any view, so the stored status
                    // follows the latest reply.
                    HuabaApplication.mSettings.edit().putString("auditstatus", "i").apply();
                    activity.mImageResult.setBackgroundResource(R.drawable.authentication_title_ing);
                    activity.mTvResult.setText(activity.getResources().getString(R.string.painter_authentication_status_ing));
                    activity.mTvResult.setTextColor(UiUtils.getColor(R.color.new_color_F5A623));
                    // The apply date is parsed as yyyyMMdd and shown as yyyy-MM-dd inside the
                    // formatted resource string.
                    activity.tv_authentication_apply_date.setText(UiUtils.getFormattedString(R.string.painter_authentication_apply_date, AppHelper.convertDateFormat(auditStatusBean.getApplyDate(),
                            "yyyyMMdd", "yyyy-MM-dd")));
                    //认证进行中 描述和重传隐藏
                    activity.mTvDescription.setVisibility(View.GONE);
                    // While pending there is nothing to retry and no rights to list, so the retry
                    // view and both rights views are hidden.
                    activity.mViewRetry.setVisibility(View.GONE);
                    activity.ll_root_right.setVisibility(View.GONE);
                    activity.tv_status_right.setVisibility(View.GONE);
                } else if (status.equals("r")) { // 审核失败
                    HuabaApplication.mSettings.edit().putString("auditstatus", "r").apply();
                    activity.mImageResult.setBackgroundResource(R.drawable.authentication_title_failed);
                    activity.mTvResult.setText(activity.getResources().getString(R.string.painter_authentication_status_failed));
                    activity.mTvResult.setTextColor(UiUtils.getColor(R.color.new_color_DF2E4F));
                    activity.tv_authentication_apply_date.setText(UiUtils.getFormattedString(R.string.painter_authentication_apply_date, AppHelper.convertDateFormat(auditStatusBean.getApplyDate(),
                            "yyyyMMdd", "yyyy-MM-dd")));
                    // The server remark is placed inside an HTML-formatted string, so
                    // Html.fromHtml renders markup from both the resource and the remark.
                    activity.mTvDescription.setText(Html.fromHtml(UiUtils.getFormattedString(R.string.painter_authentication_failed_result, auditStatusBean.getRemark())));
                    activity.mViewRetry.setVisibility(View.VISIBLE);
                    // The retry view's clicks go to the activity's own onClick, which must handle
                    // this view.
                    activity.mViewRetry.setOnClickListener(activity);
                    activity.ll_root_right.setVisibility(View.GONE);
                    activity.tv_status_right.setVisibility(View.GONE);
                } else if (status.equals("e")) {// 审核通过
                    HuabaApplication.mSettings.edit().putString("auditstatus", "e").apply();
                    activity.mImageResult.setBackgroundResource(R.drawable.authentication_title_success);
                    activity.mTvResult.setText(activity.getResources().getString(R.string.painter_authentication_status_ok));
                    // The approved state reuses the same red text color resource as the failed
                    // state.
                    activity.mTvResult.setTextColor(UiUtils.getColor(R.color.new_color_DF2E4F));
                    activity.tv_authentication_apply_date.setText(UiUtils.getFormattedString(R.string.painter_authentication_apply_date, AppHelper.convertDateFormat(auditStatusBean.getApplyDate(),
                            "yyyyMMdd", "yyyy-MM-dd")));
                    activity.mTvDescription.setText(Html.fromHtml(UiUtils.getFormattedString(R.string.painter_authentication_validity_date_color, auditStatusBean.getValidityDate())));
                    activity.mViewRetry.setVisibility(View.GONE);
                    activity.ll_root_right.setVisibility(View.VISIBLE);
                    activity.tv_status_right.setVisibility(View.VISIBLE);
                    // getRights starts the rights request; RightsLoadCallback then fills
                    // tv_status_right, which was made visible just above.
                    activity.getRights();

                    // 存储认证状态
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    // Only the approved branch writes user_painter_type, so a later rejection
                    // leaves the earlier value in the settings.
                    editor.putString("user_painter_type", "normal");
                    editor.apply();
                } else {// 其他状态：进入申请页
                    // Any unrecognised non-blank code is saved as "n".
                    HuabaApplication.mSettings.edit().putString("auditstatus", "n").apply();
                    activity.viewStatus.setVisibility(View.GONE);
                    // The page type is changed before initView runs, so the rebuilt view is made
                    // with page type 1 already set.
                    activity.mCurrentPageType = 1;
                    activity.initView();
                }
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else {
            // instanceof is already false for null, so both a missing reply and a reply of another
            // type end here.
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
