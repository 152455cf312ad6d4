package app.draw;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.openglnew.NewOpenglWriter;

public class LayerTouchListener implements View.OnTouchListener {
    public final NewOpenglWriter writer;

    public LayerTouchListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the canvas closes the redo popup and the layer panel (a pinned panel stays
        // and turns translucent while drawing), and tells the user when the current layer cannot
        // take strokes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            writer.dismissRedo();
            writer.dismissLayer();
            if (writer.layerLongShow && writer.layer_layout.isShown()) {
                writer.layer_layout.setAlpha(0.5f);
            }
            writer.isLayerCanDraw();
        }
        // Returning false lets the texture view's own touch handling feed the engine.
        return false;
    }
}
