/*
 * Builds a centred dialog from a fixed frame (an optional title bar with close icon, a content
 * container and a window width), filled in by overridable hooks that subclasses supply for title,
 * content view and listener. All of this happens in init, which the constructors call, so every
 * hook, getDialogContentView included, runs before any subclass field initializer or constructor
 * body. Hooks that need subclass state must therefore be followed by rebuildContent. The close
 * icon goes through onClick, which dismisses and then notifies the OnDialogOperateListener; mData
 * and creditNum only hold values for subclasses.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.UiUtils;
import app.manuscript.pricing.DialogHeightUpdater;

import com.lanberix.huabar.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public OnDialogOperateListener mListener;
    /**
     * Set only by the String constructor, and only after the first init pass, so hooks see null
     * during that pass.
     */
    public String creditNum;
    public Object mData;

    public BaseDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

        init();
    }

    /**
     * init runs twice here: once inside the delegated constructor, with creditNum still null, and
     * again after it is set, when a newly inflated root replaces the first through setContentView.
     */
    public BaseDialog(Context context, String num) {
        this(context, R.style.center_dialog_style);
        this.creditNum = num;
        mContext = context;

        init();
    }

    public abstract String getDialogTitle();

    public abstract View getDialogContentView();

    public abstract OnDialogOperateListener getOnDialogOperateListener();

    public abstract boolean showTitleClose();

    /** Builds the content again, for subclasses whose hooks read fields set after this constructor. */
    protected void rebuildContent() {
        init();
    }

    /**
     * Returns without building anything when the context is null. Otherwise it inflates the frame,
     * fills it from the hooks and ends with setContentView.
     */
    private void init() {
        if (mContext == null) {
            return;
        }
        View root = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_base_container);
        // Only a positive id is applied, as a skin drawable; the default 0 keeps the layout's
        // background.
        if (getBackgroundRes() > 0) {
            root.setBackgroundDrawable(UiUtils.getSkinDrawable(getBackgroundRes()));
        }
        boolean hasTitle = false;
        // A null title hides the whole title bar, while any non-null string, even an empty one,
        // shows it; hasTitle then picks the smaller preset heights below.
        if (null != getDialogTitle()) {
            hasTitle = true;
            TextView tvTitle = (TextView) root.findViewById(R.id.tv_dialog_title);
            tvTitle.setText(getDialogTitle());
            // The default -1 skips recolouring; note that 0 passes this check.
            if (getTitleTextColorId() >= 0) {
                tvTitle.setTextColor(UiUtils.getSkinColor(getTitleTextColorId()));
            }

            ImageView closeIcon = (ImageView) root.findViewById(R.id.image_dialog_close);
            if (showTitleClose()) {
                closeIcon.setOnClickListener(this);
                if (getImageCloseRes() > 0) {
                    closeIcon.setImageDrawable(UiUtils.getSkinDrawable(getImageCloseRes()));
                }
            } else {
                // INVISIBLE rather than GONE, so the icon still takes its space in the layout.
                closeIcon.setVisibility(View.INVISIBLE);
            }
            if (getTitleBackgroundId() > 0) {
                root.findViewById(R.id.root_dialog_title).setBackgroundResource(getTitleBackgroundId());
            }
        } else {
            root.findViewById(R.id.root_dialog_title).setVisibility(View.GONE);
        }
        FrameLayout container = (FrameLayout) root.findViewById(R.id.base_dialog_container);
        View contentView = getDialogContentView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Height codes: -1 small preset, -2 medium preset, -3 measured after layout, -4 wrap content
        if (getContainerHeight() == -1) {
            // Example: code -1 gives 140dp with a title and 180dp without; the -2 preset keeps the
            // same 40dp difference (220 and 260).
            if (hasTitle) {
                params.height = UiUtils.dpToPx(140);
            } else {
                params.height = UiUtils.dpToPx(180);
            }
        } else if (getContainerHeight() == -2) {
            if (hasTitle) {
                params.height = UiUtils.dpToPx(220);
            } else {
                params.height = UiUtils.dpToPx(260);
            }
        } else if (getContainerHeight() == -3) {
            // Posted, so it runs later rather than during init; the updater receives this dialog,
            // the title flag and the container's params.
            contentView.post(new DialogHeightUpdater(this, hasTitle, params));
        } else if (getContainerHeight() == -4) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // Any other value is taken as a pixel height. The default dpToPx(180) is positive, so
            // it lands here and never matches a code.
            params.height = getContainerHeight();
        }
        container.addView(contentView);
        setContentView(root);

        // Written into the window's layout attributes object; the default width is 300dp.
        getWindow().getAttributes().width = getContainerWidth();

        // Read last, so rebuildContent replaces any listener set earlier through
        // setOnDialogOperateListener.
        mListener = getOnDialogOperateListener();
    }

    public int getContainerHeight() {
        return UiUtils.dpToPx(180);
    }

    public int getContainerWidth() {
        return UiUtils.dpToPx(300);
    }

    public int getBackgroundRes() {
        return 0;
    }

    public int getTitleBackgroundId() {
        return -1;
    }

    public int getImageCloseRes() {
        return -1;
    }

    public void setData(Object data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.image_dialog_close:
            // Dismisses first and notifies afterward.
            dismiss();
            if (mListener != null) {
                mListener.onCloseBtnClicked();
            }
            break;
        }
    }

    public int getTitleTextColorId() {
        return -1;
    }

    public void setOnDialogOperateListener(OnDialogOperateListener l) {
        mListener = l;
    }

    /**
     * Left and close carry no data. BaseImageDialog, BaseNormalDialog and BaseInputableDialog
     * always pass null to the right callback.
     */
    public interface OnDialogOperateListener {
        public void onLeftBtnClicked();

        public void onRightBtnClicked(Object obj);

        public void onCloseBtnClicked();
    }

}
