/*
 * Lets the user pick a canvas size when creating a canvas: one row per CanvasRatio, plus a
 * custom-size entry and an image-size entry. Each row stores its CanvasRatio as its view tag, and
 * onClick turns the tag or the view id into the value passed to onRightBtnClicked. Touches outside
 * do not close it, and back cancels it and finishes an Activity host. show(List) does nothing for
 * an empty list; otherwise it shows first and then adds the rows.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.CanvasRatio;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.view.CanvasRatioIconView;

import java.util.List;

/**
 * @desc 创建画布，选择画幅比例对话框
 */
public class CanvasRatioSelectDialog extends Dialog implements View.OnClickListener {

    public BaseDialog.OnDialogOperateListener mListener;

    public LinearLayout mCanvasRatioRoot;

    public Context mContext;

    /**
     * Fraction of the screen width used for the dialog. On a 1080 px screen, 1080 × 0.768 =
     * 829.44, which the int cast turns into 829 px.
     */
    public final float WIDTH_RATIO = 0.768f;

    public CanvasRatioSelectDialog(@NonNull Context context, BaseDialog.OnDialogOperateListener listener) {
        super(context, R.style.center_dialog_style);
        this.mListener = listener;
        this.mContext = context;
        init(context);
    }

    /**
     * Rows are appended to whatever mCanvasRatioRoot already holds; nothing here removes earlier
     * rows.
     */
    private void bindRatioList(List<CanvasRatio> canvasRatioList) {
        for (int i = 0; i < canvasRatioList.size(); i++) {
            View ratioItem = createCanvasRatioView(canvasRatioList.get(i));
            mCanvasRatioRoot.addView(ratioItem);
        }
    }

    /**
     * Fills one list_item_canvas_ratio row: the icon gets the ratio, and the text views get the
     * title, the width and height formatted by canvas_size_name, and the layer count. The
     * CanvasRatio is kept as the tag so onClick can hand it back without an index lookup.
     */
    private View createCanvasRatioView(CanvasRatio canvasRatio) {
        View itemView = UiUtils.inflateLayout(getContext(), R.layout.list_item_canvas_ratio);
        CanvasRatioIconView iconView = ViewUtil.findView(R.id.iv_ratio_icon, itemView);
        iconView.setRatio(canvasRatio.getRatio());
        TextView ratioName = ViewUtil.findView(R.id.tv_canvas_ratio, itemView);
        ratioName.setText(canvasRatio.getTitle());
        TextView ratioSize = ViewUtil.findView(R.id.tv_canvas_size, itemView);
        ratioSize.setText(UiUtils.getFormattedString(R.string.canvas_size_name, canvasRatio.getWidth(),
                canvasRatio.getHeight()));
        TextView ratioLayerCount = ViewUtil.findView(R.id.tv_layer_count, itemView);
        ratioLayerCount.setText(String.valueOf(canvasRatio.getLayerCount()));
        itemView.setTag(canvasRatio);
        itemView.setOnClickListener(this);
        return itemView;
    }

    private void init(Context context) {
        View rootView = UiUtils.inflateLayout(context, R.layout.dialog_select_cavas_ratio);
        setContentView(rootView);
        mCanvasRatioRoot = ViewUtil.findView(R.id.root_canvas_ratio, rootView);
        ViewUtil.findView(R.id.root_user_custom_ratio, rootView).setOnClickListener(this);
        ViewUtil.findView(R.id.root_image_size_ratio, rootView).setOnClickListener(this);
        Window dialogWindow = getWindow();
        // getWindow can return null, in which case sizing is skipped. The height is fixed at 440
        // dp however many rows are added.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (UiUtils.getScreenWidth() * WIDTH_RATIO);
            lp.height = UiUtils.dpToPx(440);
        }
        // setCancelable(false) blocks a back press only in Dialog's default onBackPressed; the
        // override below cancels regardless.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Backing out cancels without calling mListener, so no choice is reported. If the context
        // is an Activity, it is finished as well.
        cancel();
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        // The tag test comes first, so ratio rows are matched before the id checks. The custom
        // entry reports the Integer 0 and the image-size entry the Integer 1, so the listener
        // receives either a CanvasRatio or one of these boxed ints.
        Object data = v.getTag();
        if (data instanceof CanvasRatio) {
            mListener.onRightBtnClicked(data);
        } else if (v.getId() == R.id.root_user_custom_ratio) {
            mListener.onRightBtnClicked(0);
        } else if (v.getId() == R.id.root_image_size_ratio) {
            mListener.onRightBtnClicked(1);
        }
        // The listener is cleared after one report, so only the first click reaches it.
        mListener = null;
    }

    public void show(List<CanvasRatio> canvasRatioList) {
        // When AppUtils.isCollectionEmpty reports the list as empty, nothing is shown and no
        // callback can fire.
        if (AppUtils.isCollectionEmpty(canvasRatioList)) {
            return;
        }
        super.show();
        // Rows are added after super.show(), into the dialog that is already visible.
        bindRatioList(canvasRatioList);
    }
}
