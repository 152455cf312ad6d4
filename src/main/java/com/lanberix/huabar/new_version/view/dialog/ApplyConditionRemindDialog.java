/*
 * Lists four apply conditions and highlights the ones that are met. getDialogContentView inflates
 * the layout, and initView caches the four icon and text pairs and wires the two buttons.
 * show(int[], int) puts the course count into the third line, colours each met condition and only
 * then opens the dialog. Either button dismisses the dialog and reports left or right to the
 * listener; right carries no payload.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ApplyConditionRemindDialog extends BaseDialog {
    public ImageView mImageOne;
    public ImageView mImageTwo;
    public ImageView mImageThree;
    public ImageView mImageFour;
    public TextView mTvOne;
    public TextView mTvTwo;
    public TextView mTvThree;
    public TextView mTvFour;
    /**
     * Last array passed to show; position k (0-based) is condition row k+1, and a value of 1 marks
     * that row as met.
     */
    public int[] mConditions;

    public ApplyConditionRemindDialog(Context context) {
        super(context);
    }

    private void initView(View contentView) {
        mImageOne = contentView.findViewById(R.id.image_remind_one);
        mImageTwo = contentView.findViewById(R.id.image_remind_two);
        mImageThree = contentView.findViewById(R.id.image_remind_three);
        mImageFour = contentView.findViewById(R.id.image_remind_four);
        mTvOne = contentView.findViewById(R.id.tv_remind_one);
        mTvTwo = contentView.findViewById(R.id.tv_remind_two);
        mTvThree = contentView.findViewById(R.id.tv_remind_three);
        mTvFour = contentView.findViewById(R.id.tv_remind_four);
        contentView.findViewById(R.id.tv_dialog_btn_left).setOnClickListener(this);
        contentView.findViewById(R.id.tv_dialog_btn_right).setOnClickListener(this);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_apply_condition_remind);
        initView(view);
        return view;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.apply_condition);
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(240);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_dialog_btn_left:
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_dialog_btn_right:
                if (mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                break;
        }
    }

    /**
     * The views from initView must already exist, since mTvThree is written before super.show(); a
     * null conditions array throws at length. Highlights are only ever added, so rows coloured by
     * an earlier call stay coloured.
     */
    public void show(int[] conditions, int courseCount) {
        mConditions = conditions;
        // Negative counts are shown as 0; for example, courseCount -3 formats apply_condition3
        // with 0.
        mTvThree.setText(UiUtils.getFormattedString(R.string.apply_condition3, courseCount < 0 ? 0 : courseCount));
        // Example: conditions {1, 0, 1} gives rows 1 and 3 the new_color_DF2E4F text and the
        // shape_oval_solid_df2e4f dot, while row 2 keeps its inflated look. Entries past the
        // fourth match no case and are ignored.
        for (int i = 1; i <= mConditions.length; i++) {
            if (conditions[i - 1] == 1) {
                switch (i) {
                    case 1:
                        mTvOne.setTextColor(UiUtils.getColor2(R.color.new_color_DF2E4F));
                        mImageOne.setBackgroundResource(R.drawable.shape_oval_solid_df2e4f);
                        break;
                    case 2:
                        mTvTwo.setTextColor(UiUtils.getColor2(R.color.new_color_DF2E4F));
                        mImageTwo.setBackgroundResource(R.drawable.shape_oval_solid_df2e4f);
                        break;
                    case 3:
                        mTvThree.setTextColor(UiUtils.getColor2(R.color.new_color_DF2E4F));
                        mImageThree.setBackgroundResource(R.drawable.shape_oval_solid_df2e4f);
                        break;
                    case 4:
                        mTvFour.setTextColor(UiUtils.getColor2(R.color.new_color_DF2E4F));
                        mImageFour.setBackgroundResource(R.drawable.shape_oval_solid_df2e4f);
                        break;
                }
            }
        }
        super.show();
    }

}
