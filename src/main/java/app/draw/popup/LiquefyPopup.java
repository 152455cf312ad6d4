/*
 * Shows a popup for picking one of five liquefy modes. The view tree is inflated once by the
 * constructor and handed to a fresh PopupWindow on every show, which first closes any earlier
 * window and highlights the current mode. While the window is open the host activity is dimmed,
 * and its dismiss listener undoes that. LiquefyClickListener drives mode changes through the
 * static helpers and PaintOperate.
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

public class LiquefyPopup {

    /**
     * Cast to Activity when dimming, so a non-Activity context fails on the first show with a
     * ClassCastException.
     */
    public Context context;

    /**
     * Replaced on each show; set back to null only when dismiss closes a window that was showing.
     */
    public PopupWindow popupWindow;

    /**
     * Inflated once and reused, so backgrounds set on its buttons persist between shows until
     * updateSelection changes them.
     */
    public View root;

    public View pushButton;
    public View zoomOutButton;
    public View zoomInButton;
    public View whirlButton;
    public View whirlCcwButton;

    /**
     * Can be null; the click listener checks it before every mode change.
     */
    public PaintOperate paintOperate;

    public View.OnClickListener clickListener;

    public LiquefyPopup(Context context, PaintOperate paintOperate) {
        this.context = context;
        this.paintOperate = paintOperate;
        // Must exist before createView runs, since createView hands this listener to each button.
        clickListener = new LiquefyClickListener(this);
        createView();
    }

    public static PaintOperate getPaintOperate(LiquefyPopup popup) {
        return popup.paintOperate;
    }

    public View createView() {
        root = UiUtils.inflateLayout(context, R.layout.setpaint_select_liquefy_popwindow);
        pushButton = root.findViewById(R.id.ll_select_liquefy_push);
        zoomOutButton = root.findViewById(R.id.ll_select_liquefy_zoomout);
        zoomInButton = root.findViewById(R.id.ll_select_liquefy_zoomin);
        whirlButton = root.findViewById(R.id.ll_select_liquefy_whirl);
        whirlCcwButton = root.findViewById(R.id.ll_select_liquefy_whirlccw);

        // All five buttons share one listener, which tells them apart by view id.
        pushButton.setOnClickListener(clickListener);
        zoomOutButton.setOnClickListener(clickListener);
        zoomInButton.setOnClickListener(clickListener);
        whirlButton.setOnClickListener(clickListener);
        whirlCcwButton.setOnClickListener(clickListener);
        return root;
    }

    public static void setSelectedType(LiquefyPopup popup, int type) {
        popup.updateSelection(type);
    }

    public void show(View parent, int top, int type) {
        // Closing an earlier showing window first means only one popup is open at a time.
        dismiss();
        updateSelection(type);
        // Wrap-content size; the last argument makes it focusable, so it takes key and touch focus
        // while open.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity whichever way the window closes, by dismiss or by a tap
                // outside.
                setWindowAlpha(1f);
            }
        });
        setWindowAlpha(0.4f);
        popupWindow.setOutsideTouchable(true);
        // Anchored to the bottom center of the parent's window and raised by top plus 76 dp; with
        // top 40 at a density of 3.0 the offset is 40 + 228 = 268 px.
        popupWindow.showAtLocation(parent, Gravity.CENTER | Gravity.BOTTOM, 0, top + AppHelper.dpToPx(context, 76.0F));
    }

    /**
     * 设置背景灰度
     */
    public void setWindowAlpha(float alphaValue) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Window alpha runs from 0, transparent, to 1, opaque; the changed attributes take effect
        // only once written back with setAttributes.
        lp.alpha = alphaValue;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismissing triggers the listener set in show, so alpha is restored here too.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public final void updateSelection(int type) {
        // Each of the codes 27, 23, 24, 25 and 26 highlights one button and resets the other four,
        // so a single mode appears selected; any other code leaves all five plain.
        if (type == 27) {
            pushButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
            zoomOutButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomInButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlCcwButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        } else if (type == 23) {
            pushButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomOutButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
            zoomInButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlCcwButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        } else if (type == 24) {
            pushButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomOutButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomInButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
            whirlButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlCcwButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        } else if (type == 25) {
            pushButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomOutButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomInButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
            whirlCcwButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        } else if (type == 26) {
            pushButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomOutButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomInButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlCcwButton.setBackgroundResource(R.drawable.shape_rec_2dp_29cc88_solid_fff_r6);
        } else {
            pushButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomOutButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            zoomInButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
            whirlCcwButton.setBackgroundResource(R.drawable.shape_rec_1dp_fff_solid_fff_r6);
        }

    }
}
