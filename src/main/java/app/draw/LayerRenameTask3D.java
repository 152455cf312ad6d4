/*
 * Applies the rename dialog's text to one layer of the 3D writer. It updates the layer object,
 * then the list UI, then the native renderer.
 */
package app.draw;

import android.text.TextUtils;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.DrawLayer;

import app.ui.listeners.EmptyDialogListener;

public class LayerRenameTask3D extends EmptyDialogListener<DrawLayer, String> {
    public final NewOpengl3DWriter writer;
    public final DrawLayer layer;
    public final int layerPosition;

    public LayerRenameTask3D(NewOpengl3DWriter writer, DrawLayer layer, int layerPosition) {
        this.writer = writer;
        this.layer = layer;
        this.layerPosition = layerPosition;
    }

    @Override
    public void onOperatePositive(DrawLayer activity, String editText) {
        // Empty or null input returns early, so the layer keeps its old name everywhere.
        if (TextUtils.isEmpty(editText)) {
            return;
        }
        layer.setLayerName(editText);
        writer.notifyDataSetChanged();
        // The renderer gets the layer id together with the position captured when this task was
        // built.
        RenderLib.setLayerName(layer.getLayerId(), editText, layerPosition);
    }
}
