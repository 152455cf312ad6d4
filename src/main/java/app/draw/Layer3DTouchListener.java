package app.draw;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class Layer3DTouchListener implements View.OnTouchListener {
    public final NewOpengl3DWriter writer;

    public Layer3DTouchListener(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the model closes the redo popup and the layer panel and tells the user when
        // the current layer cannot take strokes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            writer.dismissRedo();
            writer.dismissLayer();
            writer.isLayerCanDraw();
        }
        // Returning false lets the texture view's own touch handling feed the engine.
        return false;
    }
}
