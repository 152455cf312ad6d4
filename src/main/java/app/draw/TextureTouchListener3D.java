/*
 * Forwards every touch on a view to the 3D texture view, switching it to rotate mode when a finger
 * first goes down.
 */
package app.draw;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.draw3DMode.HBTexture3DView;

public class TextureTouchListener3D implements View.OnTouchListener {
    public final NewOpengl3DWriter writer;

    public TextureTouchListener3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HBTexture3DView textureView = writer.textureView;
            if (textureView != null) {
                textureView.setRotate(true);
            }
        }
        HBTexture3DView textureView = writer.textureView;
        if (textureView != null) {
            textureView.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the attached view still handles it
        // itself.
        return false;
    }
}
