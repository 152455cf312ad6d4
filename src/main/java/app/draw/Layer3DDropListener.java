package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.DrawLayer;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a dragged layer from one list position to another. The engine only swaps two layers, so
 * the move is done as a run of neighbour swaps, each one in the engine and in the list.
 */
public class Layer3DDropListener implements DragSortListView.DropListener {
    public final NewOpengl3DWriter writer;

    public Layer3DDropListener(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void drop(int from, int to) {
        int size = writer.layerList.size();
        if (from == to || from < 0 || to < 0 || from >= size || to >= size) {
            return;
        }
        DrawLayer moving = writer.layerList.get(from);
        int step = to > from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            DrawLayer other = writer.layerList.get(i + step);
            RenderLib.layerSwap(moving.getLayerId(), other.getLayerId());
            writer.layerList.set(i, other);
            writer.layerList.set(i + step, moving);
        }
        writer.notifyDataSetChanged();
    }
}
