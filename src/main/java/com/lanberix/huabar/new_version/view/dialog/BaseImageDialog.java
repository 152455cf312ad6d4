/*
 * Fills BaseDialog's container with an icon, a main message, an optional checkbox, optional
 * subtext and two buttons, all read from hooks when the base constructor asks for the content
 * view. A button click dismisses the dialog and then calls the shared OnDialogOperateListener,
 * after the base class has had its turn with the close icon.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public abstract class BaseImageDialog extends BaseDialog {

    public BaseImageDialog(Context context) {
        super(context);
    }

    /**
     * Runs inside BaseDialog's constructor, so hook overrides here read subclass fields before
     * their initializers have run.
     */
    private void initView(View root) {
        ImageView dialogIcon = (ImageView) root.findViewById(R.id.image_dialog_icon);
        // -1 (or 0, before a subclass has set its fields) hides the icon. Any other value is loaded through the skin as the icon's background.
        if (getDialogIconRes() > 0) {
            dialogIcon.setBackgroundDrawable(UiUtils.getSkinDrawable(getDialogIconRes()));
        } else {
            dialogIcon.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) root.findViewById(R.id.tv_dialog_content);
        Object o = getDialogContent();
        // Only String and SpannableStringBuilder are applied; any other type leaves the layout's
        // text as it is.
        if (o instanceof String) {
            tvContent.setText(o.toString());
        } else if (o instanceof SpannableStringBuilder) {
            SpannableStringBuilder ss = (SpannableStringBuilder) o;
            tvContent.setText(ss);
        }

        CompoundButton.OnCheckedChangeListener listener = getCompoundListener();
        // A null listener skips the checkbox entirely. A non-null one makes the checkbox visible
        // and wires it up.
        if (listener != null) {
            CheckBox cb = (CheckBox) root.findViewById(R.id.cb_audio_choice);
            cb.setVisibility(View.VISIBLE);
            cb.setOnCheckedChangeListener(listener);
        }

        TextView tvSubContent = (TextView) root.findViewById(R.id.tv_dialog_sub_content);
        Object subObj = getSubContent();
        // Unlike the main content, a null subtext hides its view. A non-null value of any other
        // type shows the view with the layout's text.
        if (subObj != null) {
            tvSubContent.setVisibility(View.VISIBLE);
            if (subObj instanceof String) {
                tvSubContent.setText(subObj.toString());
            } else if (subObj instanceof SpannableStringBuilder) {
                SpannableStringBuilder ss = (SpannableStringBuilder) subObj;
                tvSubContent.setText(ss);
            }
        } else {
            tvSubContent.setVisibility(View.GONE);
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
                R.layout.layout_dialog_content_with_image_one);

        initView(root);

        return root;
    }

    @Override
    public void onClick(View v) {
        // The base call handles the close icon, and the switch below matches only the two buttons,
        // so no id is handled twice.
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
                // The right button passes no data, only null.
                mListener.onRightBtnClicked(null);
            }
            break;
        }
    }

    public int getDialogIconRes() {
        return -1;
    }

    @NonNull
    public abstract Object getDialogContent();

    @NonNull
    public abstract String getBtnLeftText();

    @NonNull
    public abstract String getBtnRightText();

    /**
     * Returning null skips the checkbox setup in initView.
     */
    public abstract CompoundButton.OnCheckedChangeListener getCompoundListener();

    /**
     * The default null hides the subtext view.
     */
    public Object getSubContent() {
        return null;
    }

}
