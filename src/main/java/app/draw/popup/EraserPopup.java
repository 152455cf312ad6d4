/*
 * Shows a popup for picking one of three erasers. The layout is inflated once in the constructor
 * and reused; each show call dismisses any previous window, highlights the current type, dims the
 * host activity and opens a new PopupWindow, and dismissing restores the dimming.
 * EraserClickListener reads the shared PaintOperate and calls back through the static helpers to
 * highlight and close.
 */
package app.draw.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.PaintOperate;

public class EraserPopup {

    /**
     * Must be an Activity, because setWindowAlpha casts it to reach the window.
     */
    public Context context;

    /**
     * Null until the first show, and again after dismiss closes a showing window.
     */
    public PopupWindow popupWindow;

    public View root;

    public View softButton;
    public View leafButton;
    public View hardButton;

    /**
     * May be null; the click listener then only closes the popup.
     */
    public PaintOperate paintOperate;

    public View.OnClickListener clickListener;

    public EraserPopup(Context context, PaintOperate paintOperate) {
        this.context = context;
        this.paintOperate = paintOperate;
        // The listener is built before createView because createView attaches it to the buttons;
        // in the other order they would get null.
        clickListener = new EraserClickListener(this);
        createView();
    }

    public static PaintOperate getPaintOperate(EraserPopup popup) {
        return popup.paintOperate;
    }

    public View createView() {
        root = UiUtils.inflateLayout(context, R.layout.setpaint_select_eraser_popwindow);
        softButton = root.findViewById(R.id.ll_select_eraser_soft);
        leafButton = root.findViewById(R.id.ll_select_eraser_leaf);
        hardButton = root.findViewById(R.id.ll_select_eraser_hard);

        softButton.setOnClickListener(clickListener);
        leafButton.setOnClickListener(clickListener);
        hardButton.setOnClickListener(clickListener);
        return root;
    }

    public static void setSelectedType(EraserPopup popup, int type) {
        popup.updateSelection(type);
    }

    public void show(View parent, int top, int type) {
        dismiss();
        updateSelection(type);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Dims the whole activity window to 0.4 alpha while the popup is open.
        setWindowAlpha(0.4f);
        // A tap outside closes the window, which also runs the listener that restores full alpha.
        popupWindow.setOutsideTouchable(true);
        // Centered horizontally and placed from the bottom edge, raised by top plus 76 dp; with
        // top 100 at a density of 2.0 that is 100 + 152 = 252 px.
        popupWindow.showAtLocation(parent, Gravity.CENTER | Gravity.BOTTOM, 0, top + AppHelper.dpToPx(context, 76.0F));
    }

    /**
     * 设置背景灰度
     */
    public void setWindowAlpha(float alphaValue) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alphaValue;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        // Does nothing when no window is showing, so it can be called before the first show.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public final void updateSelection(int type) {
        // Exactly one button gets the highlighted background for types 10, 12 and 21; any other
        // type leaves all three plain.
        if (type == 10) {
            softButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
            leafButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            hardButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        } else if (type == 12) {
            softButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            leafButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            hardButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
        } else if (type == 21) {
            softButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            leafButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
            hardButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        } else {
            softButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            leafButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            hardButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        }

    }
}
