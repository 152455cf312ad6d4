/*
 * Holds an IntBuffer and a canvas texture id, with a private initializer that allocates a one-int
 * buffer.
 */
package com.lanberix.opengl.canvas;

import java.nio.IntBuffer;

public class HBLayer {
    private IntBuffer activePaintTextureBuffer;
    private int canvasTexture;

    private void initTexture(){

        activePaintTextureBuffer = IntBuffer.allocate(1);

    }

    public void initLayer(){

    }
}
