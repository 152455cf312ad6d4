/*
 * Mirror of the height watcher for width. Edits are parsed, clamped to 1..4096 and stored in
 * dialog.currWidth, then pushed with the current height to the rate, canvas view and seekbar. The
 * layer count from computeMaxLayers is shown after each change.
 */
package app.canvas.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;

public class WidthWatcher implements TextWatcher {

    public final CanvasScaleDialog dialog;

    public WidthWatcher(CanvasScaleDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // While isTouchSeekbar is set, only the toast and the layer count update, and the typed
        // width is not applied.
        if (!dialog.isTouchSeekbar) {
            String widthStr = s.toString();
            int width = 1;
            if (!AppHelper.isBlank(widthStr)) {
                width = Integer.parseInt(widthStr);
            }
            if (width < 1) {
                dialog.currWidth = 1;
                dialog.canvas_width_edit.setText("1");
            } else if (width > 4096) {
                dialog.currWidth = 4096;
                dialog.canvas_width_edit.setText("4096");
            } else {
                dialog.currWidth = width;
            }
            dialog.setCurrRate(dialog.currWidth, dialog.currHeight);
            dialog.canvasView.changeWHFromOut(dialog.currWidth, dialog.currHeight, false);
            // At a rate of 1 or more the seekbar follows width; below 1 the height watcher moves
            // it instead.
            if (dialog.currRate >= 1) {
                dialog.setSeekbarPos(dialog.currWidth);
            }
        }
        dialog.setBigToastVisible();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs even when onTextChanged skipped its update, so it reads whatever currWidth and
        // currHeight already hold.
        int layerNum = AppHelper.computeMaxLayers(dialog.mContext, dialog.currWidth, dialog.currHeight);
        dialog.canvas_layer_num.setText(layerNum + "");
    }

}
