/*
 * Fills BaseDialog's container with a message, an optional icon and two buttons, all read from
 * hooks when the base constructor asks for the content view. The buttons dismiss the dialog and
 * then call the base class's OnDialogOperateListener.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public abstract class BaseNormalDialog extends BaseDialog {

    public BaseNormalDialog(Context context) {
        super(context);
    }

    /**
     * Runs inside BaseDialog's constructor, so hook overrides see subclass fields before their
     * initializers have run.
     */
    private void initView(View root) {
        TextView tvContent = (TextView) root.findViewById(R.id.tv_dialog_content);
        Object o = getDialogContent();
        // Only String and SpannableStringBuilder content is applied; other types leave the
        // layout's text.
        if (o instanceof String) {
            tvContent.setText(o.toString());
        } else if (o instanceof SpannableStringBuilder) {
            SpannableStringBuilder ss = (SpannableStringBuilder) o;
            tvContent.setText(ss);
        }

        int resId = getImageIconId();
        // Only a positive id is applied, and as a plain resource rather than through the skin as
        // BaseImageDialog does. Otherwise the icon keeps the visibility the layout gives it.
        if (resId > 0) {
            ImageView imageView = (ImageView) root.findViewById(R.id.image_dialog_icon);
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }

        TextView btnLeft = (TextView) root.findViewById(R.id.tv_dialog_btn_left);
        btnLeft.setText(getBtnLeftText());
        btnLeft.setOnClickListener(this);

        TextView btnRight = (TextView) root.findViewById(R.id.tv_dialog_btn_right);
        btnRight.setText(getBtnRightText());
        btnRight.setOnClickListener(this);
    }

    @Override
    public View getDialogContentView() {
        View root = UiUtils.inflateLayout(mContext,
                R.layout.layout_dialog_content_with_image_two);

        initView(root);

        return root;
    }

    @Override
    public void onClick(View v) {
        // The base call handles the close icon; only the two buttons are matched below.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_dialog_btn_left:
            dismiss();
            if (mListener != null) {
                mListener.onLeftBtnClicked();
            }
            break;

        case R.id.tv_dialog_btn_right:
            dismiss();
            if (mListener != null) {
                mListener.onRightBtnClicked(null);
            }
            break;
        }
    }

    /**
     * The default 0 fails the positive check, so no icon is set.
     */
    public int getImageIconId() {
        return 0;
    }

    @NonNull
    public abstract Object getDialogContent();

    @NonNull
    public abstract String getBtnLeftText();

    @NonNull
    public abstract String getBtnRightText();
}
