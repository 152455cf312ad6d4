/*
 * Collects a star rating and a text comment in a BaseDialog whose hooks supply the title,
 * backgrounds, a 300dp height and no title close button. getDialogContentView builds the content,
 * attaching an EstimateTextWatcher that holds this dialog and making this dialog the confirm click
 * handler. On confirm, a non-zero score and the text are sent to mListener as a map, and the
 * confirm view is disabled until setClickable is called.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UiUtils;
import core.common.app.module.view.dialog.EstimateTextWatcher;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.view.ratingbar.BaseRatingBar;

import java.util.HashMap;

public class ManuscriptEstimateDialog extends BaseDialog {

    public BaseRatingBar mRatingBar;
    public EditText mEtEstimateContent;
    public TextView mTvContentLength;
    public View mConfirmView;

    /**
     * Re-enables confirm after onClick has disabled it; the null check covers calls made before
     * getDialogContentView has created the view.
     */
    public void setClickable() {
        if (mConfirmView!=null)
            mConfirmView.setClickable(true);
    }

    public ManuscriptEstimateDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return "评价";
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.shape_dialog_bg_fff;
    }

    @Override
    public int getTitleBackgroundId() {
        return R.color.transparent;
    }

    @Override
    public int getTitleTextColorId() {
        return R.color.new_color_333333;
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_estimate_dialog);
        mRatingBar = (BaseRatingBar) view.findViewById(R.id.rb_order_estimate);
        // The edit-box background is applied only when the dialog is not hosted by
        // CertificationActivity.
        if (!(mContext instanceof CertificationActivity)) {
            view.findViewById(R.id.root_estimate_content).setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_edittext_corners_bg));
        }
        mEtEstimateContent = (EditText) view.findViewById(R.id.et_estimate_content);
        mEtEstimateContent.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvContentLength = (TextView) view.findViewById(R.id.tv_show_current_length);
        mEtEstimateContent.addTextChangedListener(new EstimateTextWatcher(this));
        mConfirmView = view.findViewById(R.id.tv_confirm);
        mConfirmView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The rating is truncated to an int, so 3.5 becomes 3 and 0.5 becomes 0. A score of 0 is
        // rejected with a toast.
        int score = (int) mRatingBar.getRating();
        if (score==0) {
            UiUtils.showToast("请对此次服务作出评分!");
            return;
        }
        String content = mEtEstimateContent.getText().toString();
        // With no listener set, nothing is sent and confirm stays clickable. Otherwise confirm is
        // disabled to block repeat submits, and the map is sent with the keys "score" and "ctext".
        if (mListener!=null) {
            mConfirmView.setClickable(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("score",String.valueOf(score));
            params.put("ctext",content);
            mListener.onRightBtnClicked(params);
        }
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(300);
    }


    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }
}
