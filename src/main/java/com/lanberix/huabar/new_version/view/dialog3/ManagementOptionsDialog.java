/*
 * Shows a centered dialog with three stacked choices and reports which one was tapped as
 * INDEX_TOP, INDEX_MIDDLE or INDEX_BOTTOM. The result goes through a one-shot listener passed to
 * show(listener). The constructor inflates the layout. For SHOW_TYPE_BODY_MODEL_SAVE it restyles
 * all three buttons and replaces their texts, while other show types keep the layout's own texts.
 * Callers can chain showMiddleOperate(false) before show to hide the middle choice.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.util2.ViewUtil;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;

public class ManagementOptionsDialog extends Dialog implements View.OnClickListener {

    public static final int SHOW_TYPE_BODY_MODEL_SAVE = 1; //绘画人体模型-保存模型

    public static final int SHOW_TYPE_PAINT_MANAGEMENT = 2; //绘画工具管理-工具包管理

    public static final int INDEX_TOP = 1;

    public static final int INDEX_MIDDLE = 2;

    public static final int INDEX_BOTTOM = 3;

    /**
     * Set only by show(listener) and cleared after the first click, so each show reports at most
     * one choice.
     */
    public IDialogOperateListener<Void, Integer> mListener;

    //页面展示类型
    public int mShowType;

    /**
     * Kept as a field, unlike the other two buttons, so showMiddleOperate can hide it after
     * construction.
     */
    public TextView mMiddleOperate;

    public ManagementOptionsDialog(@NonNull Context context, int showType) {
        super(context, R.style.center_dialog_style);
        this.mShowType = showType;
        // mShowType must be assigned before initView, because initView reads it to decide whether
        // to restyle.
        initView(context);
    }

    private void initView(Context context) {
        View contentView = AppContext.inflateLayout(context, R.layout.dialog_body_model_save_options);
        setContentView(contentView);
        View topOperate = ViewUtil.findView(R.id.root_operate_top, contentView);
        topOperate.setOnClickListener(this);
        mMiddleOperate = ViewUtil.findView(R.id.tv_operate_middle, contentView);
        mMiddleOperate.setOnClickListener(this);
        TextView bottomOperate = ViewUtil.findView(R.id.tv_operate_bottom, contentView);
        bottomOperate.setOnClickListener(this);
        if (mShowType == SHOW_TYPE_BODY_MODEL_SAVE) {
            topOperate.setBackgroundResource(R.drawable.shape_bg_fff_29cc88_r25);
            mMiddleOperate.setBackgroundResource(R.drawable.shape_bg_fff_29cc88_r25);
            bottomOperate.setBackgroundResource(R.drawable.shape_bg_fff_29cc88_r25);
            // In this mode the tip view under the top choice is hidden. The top click target is
            // the root container, not its text view.
            ViewUtil.findView(R.id.tv_operate_top_tip, contentView).setVisibility(View.GONE);
            ((TextView) ViewUtil.findView(R.id.tv_operate_top, contentView)).setText(R.string.save_to_current_layer);
            mMiddleOperate.setText(R.string.save_to_new_layer);
            bottomOperate.setText(R.string.export_png_image);
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog closes on any of the three clicks, even when no listener is set.
        dismiss();
        if (null == mListener) {
            return;
        }
        // The data argument is null in every case, so only the index tells the caller which choice
        // was made.
        switch (view.getId()) {
            case R.id.root_operate_top: //按钮1
                mListener.onOperatePositive(null, INDEX_TOP);
                break;
            case R.id.tv_operate_middle: //按钮2
                mListener.onOperatePositive(null, INDEX_MIDDLE);
                break;
            case R.id.tv_operate_bottom: //按钮3
                mListener.onOperatePositive(null, INDEX_BOTTOM);
                break;
        }
        mListener = null;
    }

    /**
     * Replaces any earlier listener. Passing null shows the dialog without reporting clicks.
     */
    public void show(IDialogOperateListener<Void, Integer> listener) {
        super.show();
        this.mListener = listener;
    }

    //根据类型控制是否显示第二个按钮
    public ManagementOptionsDialog showMiddleOperate(boolean showMiddleOperate) {
        // This only hides the button: passing true does not make a hidden middle button visible
        // again. It returns this for chaining, e.g. new ManagementOptionsDialog(ctx,
        // SHOW_TYPE_PAINT_MANAGEMENT).showMiddleOperate(false).show(listener).
        if (!showMiddleOperate && null != mMiddleOperate) {
            mMiddleOperate.setVisibility(View.GONE);
        }
        return this;
    }
}
