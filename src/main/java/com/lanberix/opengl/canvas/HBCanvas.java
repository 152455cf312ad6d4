/*
 * Runs an OpenGL ES 2.0 pipeline built from one shader program, a soft round brush texture and two
 * canvas-sized textures, each attached to a frame buffer. setup has to run with the GL context
 * current before drawing, since most draw methods return early until ready is true. A stroke is
 * rasterised as textured triangles into the stroke buffer (drawPathToCanvas). It is then either
 * previewed on screen over the picture (drawToScreen) or merged into the picture as a colour or
 * white mask (drawPathWithMode). Frame-buffer drawing uses canvas pixels and canvasMatrix; screen
 * drawing uses view pixels and screenMatrix, which carries zoom, pan and rotation.
 */
package com.lanberix.opengl.canvas;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import app.canvas.redo.PaintColor;
import app.render.geometry.PathMeshBuilder;

import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * The frame-buffer canvas of the Java GL board. The picture lives in canvasTexture (its own frame
 * buffer, canvas size); a stroke in progress is drawn into fboTexture first, shown over the
 * picture with the brush colour, and committed into the picture when it ends. Everything runs on
 * the GL thread (GLESSurfaceView.queueEvent).
 */
public class HBCanvas {

    public enum HBCanvasDrawMode {CANVAS_DONULL, CANVAS_DRAWPATH}

    /**
     * Positions are multiplied by uMatrix, so the same vertex data can be drawn into a frame
     * buffer with canvasMatrix or onto the screen with screenMatrix.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMatrix * vec4(aPosition, 0.0, 1.0);\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    /** uMode 0: the texture as it is; 1: the texture's alpha as a mask of uColor. */
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform vec4 uColor;\n" +
            "uniform int uMode;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  vec4 c = texture2D(uTexture, vTexCoord);\n" +
            "  if (uMode == 1) {\n" +
            "    gl_FragColor = vec4(uColor.rgb, uColor.a * c.a);\n" +
            "  } else {\n" +
            "    gl_FragColor = c;\n" +
            "  }\n" +
            "}\n";

    /**
     * Side length in pixels of the brush dot texture.
     */
    public static final int BRUSH_TEXTURE_SIZE = 64;

    public final GLESSurfaceView surfaceView;
    public int viewWidth;
    public int viewHeight;
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Names of GL objects created in setup; they are 0 before then.
     */
    public int canvasTexture;
    public int canvasFramebuffer;
    public int fboTexture;
    public int fboFramebuffer;
    public int brushTexture;
    public int program;
    /**
     * Attribute and uniform locations looked up once in setup and used by drawTriangles.
     */
    public int aPosition;
    public int aTexCoord;
    public int uMatrix;
    public int uColor;
    public int uTexture;
    public int uMode;

    /** With repairLeaf a leaf stroke (type 3) is re-smoothed when it is drawn. */
    public boolean repairLeaf = false;
    public PointF lastPoint;
    public HBCanvasDrawMode drawMode = HBCanvasDrawMode.CANVAS_DRAWPATH;
    /** The paths of the picture, in drawing order (addPath / removePath). */
    public final ArrayList<DrawPath> paths = new ArrayList<>();
    /** Shown under the paths, e.g. the underpainting of a draft. */
    public Bitmap background;
    /** Colour of the stroke in progress, for drawToScreen. */
    public PaintColor currentColor;
    public boolean currentErase = false;

    public float scale = 1f;
    public float translateX = 0f;
    public float translateY = 0f;
    public float rotation = 0f;
    public float pickerAlpha = 0f;
    /**
     * Built once in the constructor from the canvas size.
     */
    public final float[] canvasMatrix = new float[16];
    public final float[] screenMatrix = new float[16];
    /**
     * Set at the end of setup and cleared by release; it gates the GL work of most draw methods.
     */
    public boolean ready = false;

    public HBCanvas(GLESSurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        this.viewWidth = width;
        this.viewHeight = height;
        // A canvas size set statically on GLESSurfaceView takes priority; otherwise the canvas is
        // the size of the view.
        this.canvasWidth = GLESSurfaceView.canvasWidth > 0 ? GLESSurfaceView.canvasWidth : width;
        this.canvasHeight = GLESSurfaceView.canvasHeight > 0 ? GLESSurfaceView.canvasHeight : height;
        // Frame buffer space: canvas pixels, y down like the touch points.
        Matrix.orthoM(canvasMatrix, 0, 0, canvasWidth, 0, canvasHeight, -1, 1);
        resetCanvasBounds();
    }

    public HBCanvasDrawMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(HBCanvasDrawMode mode) {
        drawMode = mode;
    }

    /**
     * Creates the shader, the brush dot and both frame buffers. Needs the GL context.
     */
    public void setup() {
        // Locations are read from the linked program.
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        uMatrix = GLES20.glGetUniformLocation(program, "uMatrix");
        uColor = GLES20.glGetUniformLocation(program, "uColor");
        uTexture = GLES20.glGetUniformLocation(program, "uTexture");
        uMode = GLES20.glGetUniformLocation(program, "uMode");

        brushTexture = createBrushTexture();
        // One call for each kind of object: index 0 is the picture, index 1 the stroke buffer.
        int[] textures = new int[2];
        int[] framebuffers = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        GLES20.glGenFramebuffers(2, framebuffers, 0);
        canvasTexture = textures[0];
        fboTexture = textures[1];
        canvasFramebuffer = framebuffers[0];
        fboFramebuffer = framebuffers[1];
        attachTexture(canvasFramebuffer, canvasTexture);
        attachTexture(fboFramebuffer, fboTexture);
        // Rebinds the default frame buffer, since attachTexture leaves the stroke buffer bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ready = true;
    }

    /**
     * A white picture, shown at once.
     */
    public void prepare() {
        clearCanvasWhite();
        drawDefaultPath();
    }

    public void release() {
        ready = false;
        // Deletes the three textures, both frame buffers and the program; the GL context has to be
        // current for this.
        GLES20.glDeleteTextures(3, new int[]{canvasTexture, fboTexture, brushTexture}, 0);
        GLES20.glDeleteFramebuffers(2, new int[]{canvasFramebuffer, fboFramebuffer}, 0);
        GLES20.glDeleteProgram(program);
        paths.clear();
        background = null;
    }

    public void resetCanvasBounds() {
        scale = 1f;
        translateX = 0f;
        translateY = 0f;
        rotation = 0f;
        updateScreenMatrix();
    }

    /**
     * The view transform of the picture on screen: zoom, the offset of its top-left corner in
     * view pixels and a rotation in degrees about the view centre.
     */
    public void applyTransform(float scale, float tx, float ty, float rotation, float pickerAlpha) {
        // A zero or negative scale falls back to 1.
        this.scale = scale <= 0 ? 1f : scale;
        this.translateX = tx;
        this.translateY = ty;
        this.rotation = rotation;
        this.pickerAlpha = pickerAlpha;
        updateScreenMatrix();
    }

    /**
     * Maps canvas pixels to clip space by scaling, then translating, then rotating about the view
     * centre, then an ortho projection. Example: scale 2 and tx 10 put canvas x 5 at view x 20
     * before rotation.
     */
    public final void updateScreenMatrix() {
        float[] projection = new float[16];
        float[] model = new float[16];
        // top is 0 and bottom is viewHeight, so view y grows downward like touch coordinates.
        Matrix.orthoM(projection, 0, 0, viewWidth, viewHeight, 0, -1, 1);
        Matrix.setIdentityM(model, 0);
        if (rotation != 0) {
            Matrix.translateM(model, 0, viewWidth / 2f, viewHeight / 2f, 0);
            Matrix.rotateM(model, 0, rotation, 0, 0, 1);
            Matrix.translateM(model, 0, -viewWidth / 2f, -viewHeight / 2f, 0);
        }
        Matrix.translateM(model, 0, translateX, translateY, 0);
        Matrix.scaleM(model, 0, scale, scale, 1);
        Matrix.multiplyMM(screenMatrix, 0, projection, 0, model, 0);
    }

    /**
     * A point in view pixels to canvas pixels (the same scaling as PathMeshBuilder).
     */
    public PointF scalePoint(PointF point) {
        return PathMeshBuilder.getInstance().scalePoint(point);
    }

    public void addPath(DrawPath path) {
        // Null, and any path already in the list by equals, is ignored, so each path is listed at
        // most once.
        if (path != null && !paths.contains(path)) {
            paths.add(path);
        }
    }

    public void removePath(DrawPath path) {
        paths.remove(path);
    }

    /**
     * Draws one finished path (playback, fills) straight into the picture and shows it.
     */
    public void drawPath(DrawPath path) {
        // Fills are written straight into the picture. Other types are turned into triangles,
        // rasterised into a cleared stroke buffer and then committed, with type 101 committed as
        // white. In either case the picture is then presented.
        if (path == null || !ready) {
            return;
        }
        if (path.getPathType() == 2) {
            // A fill: the dirty rect in the path's colour, with the blend value as its alpha.
            fillRect(path.getDirtyRect(), path.getBrushInfo());
        } else {
            PathMeshBuilder.getInstance().updatePathVertices(path, true);
            boolean erase = path.getPathType() == 101;
            drawPathToCanvas(path, erase, true);
            drawPathWithMode(path, erase);
        }
        drawCanvasToScreen();
    }

    /**
     * Draws the path's brush quads into the stroke buffer; clear empties it first.
     */
    public void drawPathToCanvas(DrawPath path, boolean erase, boolean clear) {
        if (!ready || path == null) {
            return;
        }
        // Remembers the path's colour and erase flag so that drawToScreen can preview this stroke
        // later.
        currentColor = path.getBrushInfo();
        currentErase = erase;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboFramebuffer);
        GLES20.glViewport(0, 0, canvasWidth, canvasHeight);
        // Without clear, new quads are added to what the stroke buffer already holds, so a stroke
        // can be drawn in pieces.
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        float[] vertices;
        float[] texCoords;
        // Leaf strokes use pointData as positions and blitData as texture coordinates when
        // pointData exists; all others use pathXData and pathYData in those roles.
        if (path.getPathType() == 3 && path.getPointData() != null) {
            vertices = path.getPointData();
            texCoords = path.getBlitData();
        } else {
            vertices = path.getPathXData();
            texCoords = path.getPathYData();
        }
        // 12 floats make two triangles, one brush quad; anything shorter draws nothing.
        if (vertices != null && texCoords != null && vertices.length >= 12) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE, ONE_MINUS_SRC_ALPHA matches the premultiplied brush texture, so overlapping
            // dots build up toward full alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Mode 1 with white writes the dot's alpha as coverage; the real colour is applied
            // when the buffer is committed or shown.
            drawTriangles(brushTexture, vertices, texCoords, canvasMatrix, 1, 1f, 1f, 1f, 1f);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Commits the stroke buffer into the picture: in the brush colour, or as white paper when it
     * erases.
     */
    public void drawPathWithMode(DrawPath path, boolean erase) {
        if (!ready) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, canvasFramebuffer);
        GLES20.glViewport(0, 0, canvasWidth, canvasHeight);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Only the stroke buffer's alpha is used (mode 1), tinted with this colour; with a null
        // path the colour kept from the last drawPathToCanvas is used.
        float[] rgba = erase ? new float[]{1f, 1f, 1f, 1f} : colorOf(path == null ? currentColor : path.getBrushInfo());
        // flipV gives v growing with y as in canvasMatrix, so a copy from one frame buffer to the
        // other stays aligned pixel for pixel.
        drawFullQuad(fboTexture, canvasMatrix, 1, rgba, true);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Shows the picture with the stroke buffer over it in the given colour.
     */
    public void drawBitmapWithMask(int texture, PaintColor color) {
        // The preview state is set before ready is checked, so a later drawToScreen repeats this
        // preview.
        currentColor = color;
        currentErase = false;
        drawCanvasToScreen();
        if (!ready) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // screenMatrix places the mask with the same zoom, pan and rotation as the picture drawn
        // just before it.
        drawFullQuad(texture, screenMatrix, 1, colorOf(color), false);
    }

    /**
     * Shows the picture with the stroke buffer over it as white paper (an eraser preview).
     */
    public void drawWithEraseMask(int texture) {
        currentErase = true;
        drawCanvasToScreen();
        if (!ready) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawFullQuad(texture, screenMatrix, 1, new float[]{1f, 1f, 1f, 1f}, false);
    }

    /**
     * The picture and the stroke in progress.
     */
    public void drawToScreen() {
        if (currentErase) {
            drawWithEraseMask(fboTexture);
        } else {
            drawBitmapWithMask(fboTexture, currentColor);
        }
    }

    /**
     * The picture alone, on a grey desk.
     */
    public void drawCanvasToScreen() {
        if (!ready) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0.93f, 0.93f, 0.93f, 1f);
        // The whole view is cleared first, so areas outside the transformed picture show this
        // colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Blending is off so the picture texture replaces the desk colour, alpha included.
        GLES20.glDisable(GLES20.GL_BLEND);
        drawFullQuad(canvasTexture, screenMatrix, 0, new float[]{1f, 1f, 1f, 1f}, false);
    }

    public void render() {
        drawCanvasToScreen();
    }

    public void clearCanvasWhite() {
        if (!ready) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, canvasFramebuffer);
        GLES20.glViewport(0, 0, canvasWidth, canvasHeight);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * What a fresh picture holds: the background image, if one was given, and then it is shown.
     */
    public void drawDefaultPath() {
        // A recycled background is skipped rather than uploaded.
        if (background != null && !background.isRecycled()) {
            uploadBitmap(background);
        }
        drawCanvasToScreen();
    }

    /**
     * Puts a picture (e.g. a draft's image) into the canvas and shows it.
     */
    public void drawBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            drawCanvasToScreen();
            return;
        }
        // Kept as the background, so a later prepare uploads it again; the upload itself happens
        // only once setup has run.
        background = bitmap;
        if (ready) {
            clearCanvasWhite();
            uploadBitmap(bitmap);
        }
        drawCanvasToScreen();
    }

    /**
     * Reads a region of the picture as RGBA ints, row by row from the region's first row.
     */
    public int[] readPixels(RectF rect) {
        if (rect == null) {
            return null;
        }
        // Example: a rect from (10, 20) to (110, 70) reads 100 by 50 pixels, 5000 ints.
        int x = Math.max(0, (int) rect.left);
        int y = Math.max(0, (int) rect.top);
        int width = (int) (rect.right - rect.left);
        int height = (int) (rect.bottom - rect.top);
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        if (!ready) {
            // Before setup the result is an array of zeros of the right size.
            return pixels;
        }
        IntBuffer buffer = IntBuffer.wrap(pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, canvasFramebuffer);
        // Rows of RGBA bytes are multiples of 4 bytes, so an alignment of 4 adds no padding
        // between rows.
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return pixels;
    }

    public final void fillRect(RectF rect, PaintColor color) {
        if (!ready || color == null) {
            return;
        }
        // A null rect fills the whole canvas.
        RectF r = rect != null ? rect : new RectF(0, 0, canvasWidth, canvasHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, canvasFramebuffer);
        GLES20.glViewport(0, 0, canvasWidth, canvasHeight);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // Only pixels inside the rect change, although the quad covers the whole canvas.
        GLES20.glScissor((int) r.left, (int) r.top, (int) r.width(), (int) r.height());
        float[] rgba = colorOf(color);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        float w = canvasWidth;
        float h = canvasHeight;
        // The opaque centre of the brush dot as the mask, so the colour's own alpha is used.
        drawTriangles(brushTexture, new float[]{0, 0, w, 0, 0, h, w, 0, w, h, 0, h},
                new float[]{0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f},
                canvasMatrix, 1, rgba[0], rgba[1], rgba[2], rgba[3]);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * RGBA 0..1 of a brush colour; its alpha comes from the colour, times the stroke alpha kept in
     * PaintColor.strokeWidth when that is a 0..1 value.
     */
    public static float[] colorOf(PaintColor color) {
        // A null colour gives opaque black.
        if (color == null) {
            return new float[]{0f, 0f, 0f, 1f};
        }
        float alpha = Color.alpha(color.argb) / 255f;
        // Example: an argb alpha of 255 with strokeWidth 0.5 gives alpha 0.5, while a strokeWidth
        // of 3 is outside 0..1 and leaves alpha at 1.
        if (color.strokeWidth > 0 && color.strokeWidth <= 1) {
            alpha *= color.strokeWidth;
        }
        return new float[]{Color.red(color.argb) / 255f, Color.green(color.argb) / 255f,
                Color.blue(color.argb) / 255f, alpha};
    }

    public final void uploadBitmap(Bitmap bitmap) {
        Bitmap scaled = bitmap;
        // A bitmap of another size is scaled with filtering to the canvas size so it fits the
        // texture storage allocated in attachTexture; the scaled copy is recycled after the
        // upload.
        if (bitmap.getWidth() != canvasWidth || bitmap.getHeight() != canvasHeight) {
            scaled = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, canvasTexture);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, scaled);
        if (scaled != bitmap) {
            scaled.recycle();
        }
    }

    public final void drawFullQuad(int texture, float[] matrix, int mode, float[] rgba, boolean flipV) {
        float w = canvasWidth;
        float h = canvasHeight;
        // Two triangles covering the canvas rectangle in canvas pixels; on screen the same quad
        // goes through screenMatrix.
        float[] vertices = {0, 0, w, 0, 0, h, w, 0, w, h, 0, h};
        // With flipV, v is 0 at y = 0; otherwise v runs opposite to y.
        float[] texCoords = flipV
                ? new float[]{0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, 1}
                : new float[]{0, 1, 1, 1, 0, 0, 1, 1, 1, 0, 0, 0};
        drawTriangles(texture, vertices, texCoords, matrix, mode, rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    public final void drawTriangles(int texture, float[] vertices, float[] texCoords, float[] matrix, int mode,
                                    float r, float g, float b, float a) {
        // Two floats per vertex, limited by the shorter array; fewer than 3 vertices, one
        // triangle, draws nothing. Example: 12 position floats give 6 vertices, two triangles.
        int count = Math.min(vertices.length, texCoords.length) / 2;
        if (count < 3) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uTexture, 0);
        GLES20.glUniform1i(uMode, mode);
        GLES20.glUniform4f(uColor, r, g, b, a);
        GLES20.glUniformMatrix4fv(uMatrix, 1, false, matrix, 0);
        GLES20.glEnableVertexAttribArray(aPosition);
        // Client-side arrays: the data is copied into new direct buffers on every draw.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, toBuffer(vertices));
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, toBuffer(texCoords));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
        // Attributes are disabled again so they are not left enabled between draws.
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
    }

    public static FloatBuffer toBuffer(float[] data) {
        // 4 bytes per float in native order, as GL reads client arrays; the position is reset to 0
        // so GL reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }

    public final void attachTexture(int framebuffer, int texture) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Allocates canvas-sized RGBA storage with no data; this fixes the size that uploadBitmap
        // and readPixels work within.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, canvasWidth, canvasHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParams();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // Leaves this frame buffer bound.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
    }

    public static void setTextureParams() {
        // Linear filtering with edge clamping; in ES 2.0, clamping with no mipmaps also allows
        // sizes that are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * A round dot, opaque in the middle and soft at the edge, premultiplied white.
     */
    public static int createBrushTexture() {
        int size = BRUSH_TEXTURE_SIZE;
        int[] pixels = new int[size * size];
        float c = (size - 1) / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // d is the distance from the centre as a fraction of the radius: alpha is 1 up to
                // 0.7, then falls linearly to 0 at 1. Example: d = 0.85 gives (1 - 0.85) / 0.3 =
                // 0.5, so v = 128.
                float d = (float) Math.hypot(x - c, y - c) / c;
                float a = d >= 1f ? 0f : (d < 0.7f ? 1f : (1f - d) / 0.3f);
                int v = Math.round(a * 255);
                // All four channels equal v, which is white premultiplied by its alpha.
                pixels[y * size + x] = Color.argb(v, v, v, v);
            }
        }
        Bitmap dot = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        setTextureParams();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, dot, 0);
        dot.recycle();
        return tex[0];
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The shaders can be deleted once linked; GL keeps them while they are attached to the
        // program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
