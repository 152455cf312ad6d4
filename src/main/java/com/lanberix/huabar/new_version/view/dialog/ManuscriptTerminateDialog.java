/*
 * Collects one of three termination or refusal reasons and reports it as a numeric code string
 * through the listener given to show. Each tap on a reason row goes through setImage, which clears
 * all three check marks and then either selects that row or, if it was already selected, leaves
 * nothing selected. mReasonType holds the current code, and 0 means none. mDialogType, fixed at
 * construction, decides the label and the code of the third row. When canSend is false, the first
 * row cannot be chosen and instead fires the second listener once with null.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * 稿件-终止，拒绝需求订单，poster端终止订单，painter端拒绝需求理由
 */
public class ManuscriptTerminateDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only in the constructor. 0 makes the third row report code 3 and any other value makes
     * it report 6; only 1 changes that row's label.
     */
    public int mDialogType = 0;
    //终止理由--选择
    public int mReasonType = 0;
    public ManuscriptPaymentRemindDialog.OnConfirmedListener mListener; //具体操作
    /**
     * Set through setOnConfirmedListener and notified with null when the first row is tapped while
     * canSend is false. mListener instead comes from show and receives the reason code.
     */
    public ManuscriptPaymentRemindDialog.OnConfirmedListener mListener1;
    //是否可以发送   状态是0--等待的状态,不可以终止 false
    public boolean canSend = true;
    /**
     * Limits that null notification to one per dialog instance; it is never reset.
     */
    public boolean isSentOnce = false;

    public ImageView mImageCheck1;
    public ImageView mImageCheck2;
    public ImageView mImageCheck3;

    public ManuscriptTerminateDialog(Context context, int dialogType) {
        super(context, R.style.center_dialog_style);
        this.mDialogType = dialogType;
        init(context);
    }

    private void init(Context context) {
        View dialogContent = UiUtils.inflateLayout(context, R.layout.layout_dialog_manuscript_terminate);
        setContentView(dialogContent);
        dialogContent.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_dialog_bg_fff));
        ((TextView) dialogContent.findViewById(R.id.tv_dialog_title)).setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));

        TextView tvReason1 = (TextView) dialogContent.findViewById(R.id.tv_terminate_reason1);
        TextView tvReason2 = (TextView) dialogContent.findViewById(R.id.tv_terminate_reason2);
        tvReason1.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        tvReason2.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));

        dialogContent.findViewById(R.id.image_dialog_close).setOnClickListener(this);
        dialogContent.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mImageCheck1 = (ImageView) dialogContent.findViewById(R.id.iv_check1);
        mImageCheck2 = (ImageView) dialogContent.findViewById(R.id.iv_check2);
        mImageCheck3 = (ImageView) dialogContent.findViewById(R.id.iv_check3);

        TextView tvReason3 = (TextView) dialogContent.findViewById(R.id.tv_refuse_reason3);
        tvReason3.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        // Only dialog type 1 relabels the third row; otherwise the layout's own text is used.
        if (mDialogType == 1) {
            tvReason3.setText("3. 画师逃单申请退回押金");
        }

        // These lookups go through the dialog, so they work only after setContentView above has
        // attached the layout.
        findViewById(R.id.root_check1).setOnClickListener(this);
        findViewById(R.id.root_check2).setOnClickListener(this);
        findViewById(R.id.root_check3).setOnClickListener(this);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置dialog的参数
        attributes.width = UiUtils.dpToPx(300);
        attributes.height = UiUtils.dpToPx(250);
    }

    /**
     * Takes the clicked view id, not a drawable id. Example: with type 0 and nothing chosen,
     * tapping row 3 sets code 3 and checks it. Tapping row 3 again sets 0 and leaves every mark
     * cleared, because all marks were reset at the top.
     */
    private void setImage(int resId) {
        mImageCheck1.setImageResource(R.drawable.rb_circle_unchecked);
        mImageCheck2.setImageResource(R.drawable.rb_circle_unchecked);
        mImageCheck3.setImageResource(R.drawable.rb_circle_unchecked);

        switch (resId) {
            case R.id.root_check1:
                // While canSend is false the first row never becomes selected: any previous choice
                // drops to 0 and the marks stay cleared.
                if (!canSend) {
                    mReasonType = 0;
                    UiUtils.showShortToastRes(R.string.status_waiting_cant_operate);
                    if (!isSentOnce && mListener1 != null) {
                        isSentOnce = true;
                        mListener1.onConfirmed(null);
                    }
                    return;
                }
                if (mReasonType == 1) {
                    mReasonType = 0;//取消选中
                    return;
                }
                mReasonType = 1;
                mImageCheck1.setImageResource(R.drawable.rb_circle_checked);
                break;
            case R.id.root_check2:
                if (mReasonType == 2) {
                    mReasonType = 0;//取消选中
                    return;
                }
                mReasonType = 2;
                mImageCheck2.setImageResource(R.drawable.rb_circle_checked);
                break;
            case R.id.root_check3:
                // The third row reports 3 for dialog type 0 and 6 for any other type.
                if (mDialogType == 0) {
                    if (mReasonType == 3) {
                        mReasonType = 0;
                        return;
                    }
                    mReasonType = 3;
                    mImageCheck3.setImageResource(R.drawable.rb_circle_checked);
                } else {
                    if (mReasonType == 6) {
                        mReasonType = 0;
                        return;
                    }
                    mReasonType = 6;
                    mImageCheck3.setImageResource(R.drawable.rb_circle_checked);
                }
                break;
        }
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public void setOnConfirmedListener(ManuscriptPaymentRemindDialog.OnConfirmedListener mListener1) {
        this.mListener1 = mListener1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_dialog_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm is refused until some row is selected. After a choice the dialog closes
                // first and the listener gets the code as text, for example "2" for the second
                // row.
                if (mReasonType == 0) {
                    UiUtils.showToast("请选择终止理由!");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmed(String.valueOf(mReasonType));
                }
                break;
            // Only the three reason rows reach here, since they are the only other views given
            // this listener.
            default:
                setImage(v.getId());
                break;
        }
    }

    /**
     * Stores the listener that receives the chosen reason code, then shows the dialog. No
     * selection is reset, so a reused dialog keeps its previous mReasonType and check marks.
     */
    public void show(ManuscriptPaymentRemindDialog.OnConfirmedListener mListener) {
        this.mListener = mListener;
        super.show();
    }

}
