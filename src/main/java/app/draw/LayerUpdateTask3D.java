package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;

/**
 * The 3D board: puts one layer reported by the engine into the list, in place of the entry with the same id
 * (keeping its thumbnail). An active layer becomes the only active one and the current layer.
 */
public class LayerUpdateTask3D implements Runnable {
    public final NewOpengl3DWriter writer;
    public final DrawLayer layer;

    public LayerUpdateTask3D(NewOpengl3DWriter writer, DrawLayer layer) {
        this.writer = writer;
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer == null) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < writer.layerList.size(); i++) {
            DrawLayer old = writer.layerList.get(i);
            if (old.getLayerId() == layer.getLayerId()) {
                if (layer.getSubnail() == null) {
                    layer.setSubnail(old.getSubnail());
                }
                writer.layerList.set(i, layer);
                found = true;
            } else if (layer.getIsActive() == 1) {
                old.setIsActive(0);
            }
        }
        // A layer the list does not hold yet (a new layer) goes on top.
        if (!found) {
            writer.layerList.add(0, layer);
        }
        if (layer.getIsActive() == 1) {
            CurrentPaintInfo.get().setCurrLayerId(layer.getLayerId());
        }
        writer.notifyDataSetChanged();
        // The thumbnail of the changed layer is asked for again.
        writer.refreshAllSubnail();
    }
}
