/*
 * Inflates its content layout and looks up the icon, the text and two buttons in it, wiring both
 * buttons to onClick. The setters return the dialog for chaining. They do nothing for a view the
 * layout lacks, and nothing while the content view has not been built yet, because the fields are
 * still null then.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * Reminder dialog with an icon, a text and two buttons; the left button calls onLeftBtnClicked, the
 * right one onRightBtnClicked with the dialog's data (setData). Icon, text and button labels are set after construction.
 */
public class RemindImageDialog extends BaseDialog {
    // No field initializers: the views are found while the BaseDialog constructor runs.
    public ImageView mImageIcon;
    public TextView mTvRemind;
    public TextView mTvLeft;
    public TextView mTvRight;

    public RemindImageDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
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
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_content_with_image_one);
        initView(view);
        return view;
    }

    /**
     * Each lookup is checked for null, so a layout without one of these views still works; the
     * sub-content line is hidden because this dialog shows a single text.
     */
    public void initView(View contentView) {
        mImageIcon = (ImageView) contentView.findViewById(R.id.image_dialog_icon);
        mTvRemind = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        mTvLeft = (TextView) contentView.findViewById(R.id.tv_dialog_btn_left);
        mTvRight = (TextView) contentView.findViewById(R.id.tv_dialog_btn_right);
        View sub = contentView.findViewById(R.id.tv_dialog_sub_content);
        if (sub != null) {
            sub.setVisibility(View.GONE);
        }
        if (mTvLeft != null) {
            mTvLeft.setOnClickListener(this);
        }
        if (mTvRight != null) {
            mTvRight.setOnClickListener(this);
        }
    }

    public RemindImageDialog setImageIcon(int resId) {
        if (mImageIcon != null) {
            // Setting an icon also makes the icon view visible.
            mImageIcon.setVisibility(View.VISIBLE);
            mImageIcon.setImageResource(resId);
        }
        return this;
    }

    public RemindImageDialog setRemindText(CharSequence text) {
        if (mTvRemind != null) {
            mTvRemind.setText(text);
        }
        return this;
    }

    public RemindImageDialog setLeftText(String text) {
        if (mTvLeft != null) {
            mTvLeft.setText(text);
        }
        return this;
    }

    public RemindImageDialog setRightText(String text) {
        if (mTvRight != null) {
            mTvRight.setText(text);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons close the dialog before notifying, and without a listener they only close
        // it.
        if (v == mTvLeft) {
            dismiss();
            if (mListener != null) {
                mListener.onLeftBtnClicked();
            }
        } else if (v == mTvRight) {
            dismiss();
            if (mListener != null) {
                mListener.onRightBtnClicked(mData);
            }
        }
    }
}
