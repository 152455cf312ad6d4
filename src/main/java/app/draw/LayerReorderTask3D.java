package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The 3D board's counterpart of LayerReorderTask: the engine's full layer list (bottom first)
 * replaces the shown list (top first), keeping each layer's thumbnail.
 */
public class LayerReorderTask3D implements Runnable {

    public final NewOpengl3DWriter writer;
    public final ArrayList<DrawLayer> layers;

    public LayerReorderTask3D(NewOpengl3DWriter writer, ArrayList<DrawLayer> layers) {
        this.writer = writer;
        this.layers = layers;
    }

    public void run() {
        Collections.reverse(layers);
        for (int i = 0; i < layers.size(); i++) {
            DrawLayer layer = layers.get(i);
            for (int j = 0; j < writer.layerList.size(); j++) {
                if (layer.getLayerId() == writer.layerList.get(j).getLayerId()) {
                    layer.setSubnail(writer.layerList.get(j).getSubnail());
                    break;
                }
            }
            if (layer.getIsActive() == 1) {
                CurrentPaintInfo.get().setCurrLayerId(layer.getLayerId());
            }
        }
        writer.layerList.clear();
        writer.layerList.addAll(layers);
        writer.notifyDataSetChanged();
        // A pending layer copy needs every thumbnail rebuilt; the flag is cleared first so this
        // runs once.
        if (writer.isCopyLayer) {
            writer.isCopyLayer = false;
            writer.refreshAllSubnail();
        }
    }
}
