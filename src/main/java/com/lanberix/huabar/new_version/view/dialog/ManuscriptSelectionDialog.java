/*
 * Offers two painter identities: the normal option opens PainterSmsInputActivity and passes along
 * calledFrom, and the authentication option opens PainterAuthenticationActivity; both close the
 * dialog first. The overridden hooks give BaseDialog the content view, title, close icon and title
 * colours. When calledFrom names EnterprisePlanningDetailActivity1, the host context is cast to
 * that activity so its price limits and demand data ride along and the result comes back to it.
 * setCalledFrom should be called before a click, and setNormalDisable only once the content view
 * exists.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;

/**
 * 稿件-选择画师身份的弹框
 */
public class ManuscriptSelectionDialog extends BaseDialog {
    public String calledFrom;
    public TextView tv_painter_normal;

    public ManuscriptSelectionDialog(Context context) {
        super(context);
    }

    @Override
    public View getDialogContentView() {
        // tv_painter_normal is kept as a field because setNormalDisable needs it later; the
        // authentication row only needs its click listener.
        View selectDialogView = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_manuscript_selection);
        tv_painter_normal = (TextView) selectDialogView.findViewById(R.id.tv_painter_normal);
        tv_painter_normal.setOnClickListener(this);
        selectDialogView.findViewById(R.id.tv_authentication_painter).setOnClickListener(this);
        return selectDialogView;
    }

    @Override
    public String getDialogTitle() {
        return "选择身份";
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public int getImageCloseRes() {
        return R.drawable.icon_close_gray;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // BaseDialog handles the click first, then this switch acts on the two identity rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_painter_normal:
                dismiss();
                Intent intent = new Intent(mContext, PainterSmsInputActivity.class);
                intent.putExtra("calledFrom", calledFrom);
                // The blank check keeps a null calledFrom from reaching equals. A match is against
                // the activity's simple class name, so mContext must really be that activity or
                // the cast throws ClassCastException.
                if (!AppHelper.isBlank(calledFrom) && calledFrom.equals(EnterprisePlanningDetailActivity1.class.getSimpleName())) {
                    EnterprisePlanningDetailActivity1 activity = (EnterprisePlanningDetailActivity1) mContext;
                    intent.putExtra("minPrice", activity.noaccessMinPrice);
                    intent.putExtra("maxPrice", activity.noaccessMaxPrice);
                    intent.putExtra("demandPrice", activity.mDemandPrice);
                    intent.putExtra("demandImprest", activity.mDemandImprest);
                    intent.putExtra("keyEid", activity.mEid);
                    // Request code 1 routes the result back to the planning detail activity; other
                    // callers just start the screen without a result.
                    activity.startActivityForResult(intent, 1);
                } else {
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_authentication_painter:
                dismiss();
                Intent authenticationIntent = new Intent(mContext, PainterAuthenticationActivity.class);
                mContext.startActivity(authenticationIntent);
                break;
        }
    }

    @Override
    public int getTitleBackgroundId() {
        return R.drawable.transparent;
    }

    @Override
    public int getTitleTextColorId() {
        return R.color.new_color_333333;
    }

    public void setCalledFrom(String calledFrom) {
        this.calledFrom = calledFrom;
    }

    /**
     * tv_painter_normal is assigned only in getDialogContentView, so calling this earlier throws
     * NullPointerException. Removing the listener makes the normal row ignore taps.
     */
    public void setNormalDisable() {
        tv_painter_normal.setOnClickListener(null);
        tv_painter_normal.setBackgroundResource(R.drawable.shape_bg_gray_29cc88_r8);
    }
}
