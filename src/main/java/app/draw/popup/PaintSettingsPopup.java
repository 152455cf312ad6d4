/*
 * Inflates the drawing settings menu once, then shows it in a fresh PopupWindow at the top right
 * each time showAt is called. One PaintSettingsClickListener serves every row and dismisses the
 * popup after a click. The image input row, its divider and the canvas adjustment row can be
 * hidden at construction.
 */
package app.draw.popup;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.PaintOperate;

/**
 * 画画设置popupWindow
 */
public class PaintSettingsPopup {
    public Context context;
    public PaintOperate paintOperate;
    public View settingsView;
    public PopupWindow popupWindow;
    public LinearLayout commitItem; // 提交item
    public View.OnClickListener clickListener;

    /**
     * @param isHideImageItem 是否隐藏输入图片及画布调整按钮
     */
    public PaintSettingsPopup(Context context, PaintOperate paintOperate, boolean isHideImageItem) {
        this.context = context;
        this.paintOperate = paintOperate;
        // The listener must exist before createView attaches it to each row; in the other order
        // the rows would get null.
        clickListener = new PaintSettingsClickListener(this);
        createView(isHideImageItem);
    }

    public View createView(boolean isHideImageItem) {
        settingsView = UiUtils.inflateLayout(context, R.layout.setpaint_right_setting_new);
        settingsView.findViewById(R.id.ll_paint_set_delete).setOnClickListener(clickListener);
        settingsView.findViewById(R.id.ll_paint_set_savepic).setOnClickListener(clickListener);
        // When hidden, the image input row gets no listener; the canvas adjustment row still gets
        // one below but stays gone.
        if (isHideImageItem) {
            settingsView.findViewById(R.id.ll_paint_set_input_image).setVisibility(View.GONE);
            settingsView.findViewById(R.id.line_input_image).setVisibility(View.GONE);
            settingsView.findViewById(R.id.ll_canvas_adjustment).setVisibility(View.GONE);
        } else {
            settingsView.findViewById(R.id.ll_paint_set_input_image).setVisibility(View.VISIBLE);
            settingsView.findViewById(R.id.line_input_image).setVisibility(View.VISIBLE);
            settingsView.findViewById(R.id.ll_paint_set_input_image).setOnClickListener(clickListener);
        }
        settingsView.findViewById(R.id.ll_paint_set_share).setOnClickListener(clickListener);
        settingsView.findViewById(R.id.ll_paint_set_help).setOnClickListener(clickListener);
        settingsView.findViewById(R.id.ll_paint_save).setOnClickListener(clickListener);
        settingsView.findViewById(R.id.ll_paint_save_as).setOnClickListener(clickListener);
        settingsView.findViewById(R.id.ll_canvas_adjustment).setOnClickListener(clickListener);
        commitItem = (LinearLayout) settingsView.findViewById(R.id.ll_paint_set_commit);
        commitItem.setOnClickListener(clickListener);
        return settingsView;
    }

    public void showAt(View anchorView, int offsetY) {
        // Closing any open window first means repeated calls never leave two popups up; the same
        // settingsView moves into the new window.
        dismiss();
        commitItem.setVisibility(View.VISIBLE);
        float canvasAdjustmentWidth = UiUtils.measureTextWidth(UiUtils.getString(R.string.canvas_adjustment), 14);
        // Width is 56dp plus the measured canvas adjustment label at size 14, for example 168 px
        // plus 200 px of text gives 368 at 3x density.
        int width = (int) (UiUtils.dpToPx(56) + canvasAdjustmentWidth);
        // Passing true makes the window focusable, so together with setOutsideTouchable a tap
        // outside closes it.
        popupWindow = new PopupWindow(settingsView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_so_fff_st_ccc_r4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
        popupWindow.setOutsideTouchable(true);
        //在右上角显示，并设置x，y偏移
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                AppHelper.dpToPx(context, 5), offsetY + AppHelper.dpToPx(context, 2));
    }

    public void dismiss() {
        // A window that exists but is not showing is kept rather than set to null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
