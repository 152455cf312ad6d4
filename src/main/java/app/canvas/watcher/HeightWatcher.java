/*
 * Keeps the dialog's canvas height in step with typed text. Each edit is parsed, clamped to
 * 1..4096 and stored in dialog.currHeight. The rate, canvas view and seekbar are then refreshed
 * from the shared width and height, and the layer count is recomputed.
 */
package app.canvas.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;

public class HeightWatcher implements TextWatcher {

    public final CanvasScaleDialog dialog;

    public HeightWatcher(CanvasScaleDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!dialog.isTouchSeekbar) {
            String widthStr = s.toString();
            int height = 1;
            // Blank text counts as 1. A value of 0 stores 1 and rewrites the field to "1"; 5000
            // stores 4096.
            if (!AppHelper.isBlank(widthStr)) {
                height = Integer.parseInt(widthStr);
            }
            if (height < 1) {
                dialog.currHeight = 1;
                dialog.canvas_height_edit.setText("1");
            } else if (height > 4096) {
                dialog.currHeight = 4096;
                dialog.canvas_height_edit.setText("4096");
            } else {
                dialog.currHeight = height;
            }
            dialog.setCurrRate(dialog.currWidth, dialog.currHeight);
            dialog.canvasView.changeWHFromOut(dialog.currWidth, dialog.currHeight, false);
            // The width watcher moves the seekbar only when currRate is 1 or more, so for any rate
            // exactly one of the two watchers drives it.
            if (dialog.currRate < 1) {
                dialog.setSeekbarPos(dialog.currHeight);
            }
        }
        dialog.setBigToastVisible();
    }

    @Override
    public void afterTextChanged(Editable s) {
        int layerNum = AppHelper.computeMaxLayers(dialog.mContext, dialog.currWidth, dialog.currHeight);
        dialog.canvas_layer_num.setText(layerNum + "");
    }
}
