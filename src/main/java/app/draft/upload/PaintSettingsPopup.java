/*
 * Builds and shows a settings popup whose buttons all share one PaintSettingsClickListener. The
 * constructor creates that listener before inflating, because createView attaches it to each
 * button. Whether the save-image button shows is fixed at construction by hasSavePic. The commit
 * button follows commitHidden, which showAtAnchor reads each time the popup opens.
 */
package app.draft.upload;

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

public class PaintSettingsPopup {
    public PopupWindow popupWindow;
    public Context context;
    public PaintOperate paintOperate;
    public View rootView;
    public View.OnClickListener clickListener;
    public LinearLayout saveImageButton;
    public LinearLayout commitButton;
    public View divider;
    /**
     * Read on each showAtAnchor, so a change takes effect the next time the popup opens, not while
     * it is showing.
     */
    public boolean commitHidden;

    public PaintSettingsPopup(Context context, PaintOperate paintOperate, boolean hasSavePic) {
        this.context = context;
        this.paintOperate = paintOperate;
        // Must come before createView, or the buttons would be wired with a null listener.
        clickListener = new PaintSettingsClickListener(this);
        createView(hasSavePic);
    }

    /**
     * Static accessors through which PaintSettingsClickListener reads this popup's fields.
     */
    public static PaintOperate getPaintOperate(PaintSettingsPopup popup) {
        return popup.paintOperate;
    }

    public static Context getContext(PaintSettingsPopup popup) {
        return popup.context;
    }

    public View createView(boolean hasSavePic) {
        rootView = UiUtils.inflateLayout(context, R.layout.setpaint_right_stetting_three_d);
        rootView.findViewById(R.id.ll_paint_set_delete).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_paint_set_input_image).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_paint_set_help).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_paint_set_preview).setOnClickListener(clickListener);
        divider = rootView.findViewById(R.id.view_line_save_image);
        saveImageButton = (LinearLayout) rootView.findViewById(R.id.ll_paint_set_save_image);
        saveImageButton.setOnClickListener(clickListener);
        // The save button and its divider are shown or hidden together, so no stray divider
        // remains when saving is hidden.
        if (hasSavePic) {
            saveImageButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            saveImageButton.setVisibility(ViewGroup.GONE);
            divider.setVisibility(View.GONE);
        }

        commitButton = (LinearLayout) rootView.findViewById(R.id.ll_paint_set_commit);
        commitButton.setOnClickListener(clickListener);
        return rootView;
    }

    /**
     * Replaces any showing window, then anchors the new one at the top-right, 5 dp from the right
     * edge and offsetYPixel plus 2 dp from the top. Because it has a background and is
     * outside-touchable, touches outside the window dismiss it.
     */
    public void showAtAnchor(View anchor, int offsetYPixel) {
        dismissPopup();
        if (commitHidden) {
            commitButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_so_fff_st_ccc_r4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, AppHelper.dpToPx(context, 5), offsetYPixel + AppHelper.dpToPx(context, 2));
    }

    /**
     * Dismisses and drops only a showing window; otherwise it does nothing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
