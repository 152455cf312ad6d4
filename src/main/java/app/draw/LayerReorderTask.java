/*
 * Runnable that reverses the given layers, copies each one's subnail from the writer's layer with
 * the same id, swaps them into layerList and refreshes the adapter.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.bean.DrawLayer;

import java.util.ArrayList;
import java.util.Collections;

public class LayerReorderTask implements Runnable {

    public final NewOpenglWriter writer;
    public final ArrayList layers;

    public LayerReorderTask(NewOpenglWriter writer, ArrayList layers) {
        this.writer = writer;
        this.layers = layers;
    }

    public void run() {
        // This reverses the caller's list in place, so the caller also sees the new order.
        Collections.reverse(layers);

        for (int i = 0; i < layers.size(); i++) {
            for (int j = 0; j < writer.layerList.size(); j++) {
                // The first matching id wins, and a layer with no match keeps its own subnail. The
                // copy must happen before the clear below, which drops the old entries.
                if (((DrawLayer) layers.get(i)).getLayerId() == writer.layerList.get(j).getLayerId()) {
                    ((DrawLayer) layers.get(i)).setSubnail(writer.layerList.get(j).getSubnail());
                    break;
                }
            }

        }

        writer.layerList.clear();
        writer.layerList.addAll(layers);
        writer.notifyDataSetChanged();
        // A pending layer copy clears its flag and rebuilds every subnail.
        if (writer.isCopyLayer) {
            writer.isCopyLayer = false;
            writer.refreshAllSubnail();

        }
    }
}
