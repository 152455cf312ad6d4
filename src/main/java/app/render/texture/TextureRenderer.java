/*
 * Serves the GL producer thread: it stores the surface size and, for surface type 1, asks the
 * native render library to draw the sample texture. The constructor copies the vertex and index
 * arrays into direct buffers in native byte order.
 */
package app.render.texture;

import android.content.Context;

import com.lanberix.huabar.new_version.main.draw.sample.GLProducerThread;
import com.lanberix.openglnew.RenderLib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureRenderer implements GLProducerThread.GLRenderer {
    public Context context;
    /**
     * Four corners of a square of side 1 centred at the origin, each given as x, y, z with z 0.
     */
    public final float[] vertexCoords = {
            -0.5f,-0.5f,0,
            0.5f,-0.5f,0,
            -0.5f,0.5f,0,
            0.5f,0.5f,0,
    };
    public final short drawOrder[] = { 0, 1, 1, 1, 0, 0, 1, 0};
    public FloatBuffer vertexBuffer = null;
    public ShortBuffer indexBuffer=null;
    public int width;
    public int height;

    public TextureRenderer(Context context) {
        // Four bytes per float, so 12 floats take 48 bytes; position(0) rewinds after put so reads
        // start at the first element.
        vertexBuffer=ByteBuffer.allocateDirect(vertexCoords.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);
        // Two bytes per short, so 8 indices take 16 bytes.
        indexBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(drawOrder).position(0);
        this.context = context;
    }

    /**
     * setSize and setSurfaceSize write the same two fields, so the last call wins.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The sample surface exists, at this size. */
    public void onSurfaceCreated(int width, int height) {
        setSize(width, height);
    }

    public void onSurfaceChanged(int width, int height) {
        setSurfaceSize(width, height);
    }

    @Override
    public void drawFrame(int surfaceType) {
        // Any other surface type draws nothing.
        if (surfaceType == 1) {
            RenderLib.startDrawSampleTexture();
        }
    }
}
