/*
 * Adapts a path-drawing canvas to the GLSurfaceView renderer callbacks. The first onSurfaceChanged
 * creates the PathCanvasRenderer, sets GL state and a top-left-origin orthographic projection, and
 * later changes are ignored. onDrawFrame draws the preview bitmap once, then draws and empties the
 * static pendingPaths list on frames where dirty or pendingRedraw is set. Undo, redo, refresh,
 * sync, save, share and release are wrapped in task objects passed to the surface view's
 * queueEvent, and each does nothing while renderer is null (before setup, or after ReleaseTask
 * clears it). Saving reads pixels back with glReadPixels, flips the rows and swaps red and blue,
 * then either hands the array to a Handler or writes image files.
 */
package app.canvas.render2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import app.render.geometry.ViewProjectionMatrix;
import app.canvas.render.PathCanvasRenderer;
import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CanvasRenderer implements GLSurfaceView.Renderer {
    /**
     * Static, so every instance shares it; set true after the first frame draws the preview
     * bitmap, and no code here sets it back to false.
     */
    public static boolean initialized = false;
    public PathCanvasRenderer renderer;
    /**
     * Static list shared by all instances; onDrawFrame draws its non-null entries in order and
     * then clears it.
     */
    public static ArrayList<DrawPath> pendingPaths = new ArrayList<>();
    /**
     * Together with pendingRedraw, this decides whether onDrawFrame drains pendingPaths; in this
     * class only resetState clears it.
     */
    public boolean dirty = false;
    public Handler handler;
    /**
     * Drawn once on the first frame; release recycles it.
     */
    public Bitmap previewBitmap;
    /**
     * Full-view capture taken by ReloadBitmapTask; the old bitmap is recycled before each reload
     * and on release.
     */
    public Bitmap snapshot;
    public GLESSurfaceView surfaceView;
    public boolean pendingRedraw = false;
    /**
     * True only while onDrawFrame is drawing pending paths; resetCanvas and resetState force it to
     * false.
     */
    public boolean drawing = false;
    public DrawPath currentPath;
    /**
     * viewWidth and viewHeight are recorded on the first surface change; ReloadBitmapTask uses
     * them as its capture size.
     */
    public int viewHeight;
    public int viewWidth;
    /**
     * Makes the setup in onSurfaceChanged run only once, so later size changes keep the first
     * canvas and projection.
     */
    public boolean needsSetup = true;

    /**
     * Static accessors that let the task classes reach the canvas and the surface view.
     */
    public static PathCanvasRenderer getCanvas(CanvasRenderer canvasRenderer) {
        return canvasRenderer.renderer;
    }

    public static GLESSurfaceView getSurfaceView(CanvasRenderer canvasRenderer) {
        return canvasRenderer.surfaceView;
    }

    /**
     * undo, redo, refresh, reloadBitmap, sync and the save methods queue a task instead of working
     * on the caller's thread, and drop the request while no canvas exists.
     */
    public void undo() {
        if (renderer != null) {
            this.surfaceView.queueEvent(new UndoTask(this));
        }
    }

    public void redo() {
        if (renderer != null) {
            this.surfaceView.queueEvent(new RedoTask(this));
        }
    }

    public CanvasRenderer(GLESSurfaceView view) {
        this.surfaceView = view;
    }

    /**
     * Runs on the calling thread; the save and share tasks call it from inside their queued run.
     */
    public void resetCanvas() {
        this.drawing = false;
        HBCanvas canvas = this.renderer;
        if (canvas != null) {
            canvas.resetCanvasBounds();
        }
    }

    public void refresh() {
        if (renderer != null) {
            this.surfaceView.queueEvent(new RefreshTask(this));
        }
    }

    public void reloadBitmap() {
        if (renderer != null) {
            this.surfaceView.queueEvent(new ReloadBitmapTask(this));
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame draws only the preview bitmap and returns, so paths queued before it
        // wait for a later frame.
        if (!initialized) {
            this.drawing = false;
            this.renderer.drawBitmap(this.previewBitmap);
            initialized = true;
            return;
        }
        // In CANVAS_DONULL mode the canvas is rendered as it stands, and pendingPaths stay queued.
        if (renderer.getDrawMode() == HBCanvas.HBCanvasDrawMode.CANVAS_DONULL) {
            this.renderer.render();
            return;
        }
        // Neither flag is cleared here; only resetState or setPendingRedraw change them.
        if (dirty || pendingRedraw) {
            this.drawing = true;
            for (int i = 0; i < pendingPaths.size(); i++) {
                DrawPath path = pendingPaths.get(i);
                if (path != null) {
                    // Paths that have not been parsed are parsed by the surface view before the
                    // canvas draws them.
                    if (!path.isParsed()) {
                        this.surfaceView.preParseData(path);
                    }
                    renderer.drawPath(path);
                    path.setDirty(false);
                }
            }
            // The list is cleared after the loop, null entries included, so each path is drawn at
            // most once per fill.
            pendingPaths.clear();
            drawing = false;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (needsSetup) {
            this.needsSetup = false;
            AppLogger.logError("xcf", width + " , height: " + height);
            this.viewWidth = width;
            this.viewHeight = height;
            this.surfaceView.setWH(width, height);
            // Opaque white is the colour the canvas clears to.
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            this.renderer = new PathCanvasRenderer(this.surfaceView, width, height);
            this.renderer.resetCanvasBounds();
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glEnable(1024);
            GLES20.glViewport(0, 0, width, height);
            // Left 0, right width, bottom height, top 0, so y grows downward as in view
            // coordinates: with a 1080×1920 view, (0,0) is the top-left corner and (1080,1920) the
            // bottom-right.
            ViewProjectionMatrix.getInstance().setOrtho(0.0f, (float) width, (float) height, 0.0f, 0.0f, 50.0f);
            ViewProjectionMatrix.getInstance().initRotation();
            // The eye sits at z=1 looking at the origin with +y up, which lies inside the 0..50
            // depth range set above.
            ViewProjectionMatrix.getInstance().setLookAt(0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            // Unit scale with offsets AppHelper.selectedIndex2 and AppHelper.index; the save and
            // share tasks reapply this same transform before reading pixels.
            this.renderer.applyTransform(1.0f, AppHelper.selectedIndex2, AppHelper.index, 0, 0);
            this.renderer.setup();
            this.renderer.prepare();
        }
    }

    /**
     * Returns the canvas it stores; ReleaseTask passes null here so that later calls become
     * no-ops.
     */
    public static PathCanvasRenderer setCanvas(CanvasRenderer canvasRenderer, PathCanvasRenderer canvasRenderer2) {
        canvasRenderer.renderer = canvasRenderer2;
        return canvasRenderer2;
    }

    public void saveImageAsync(Handler handler, String filePath, String fileName) {
        if (renderer != null) {
            this.surfaceView.queueEvent(new SaveImageTask(this, handler, filePath, fileName));
        }
    }

    public void setPreviewBitmap(Bitmap bmp) {
        this.previewBitmap = bmp;
    }

    public void setCurrentPath(DrawPath path) {
        this.currentPath = path;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sync() {
        if (renderer != null) {
            this.surfaceView.queueEvent(new SyncTask(this));
        }
    }

    public void setPendingRedraw(boolean v) {
        this.pendingRedraw = v;
    }

    /**
     * Saves the shown picture the way shareScreenshot does; the handler gets the result.
     */
    public void requestSavePicture(int mode) {
        shareScreenshot(mode);
    }

    /**
     * After a playback: nothing is being drawn or waits to be drawn.
     */
    public void resetState() {
        this.drawing = false;
        this.dirty = false;
        this.pendingRedraw = false;
    }

    /**
     * Mode 0 hands the raw pixel array to the handler; any other mode writes sharepic.jpg and
     * reports its path.
     */
    public void shareScreenshot(int mode) {
        if (renderer != null) {
            this.surfaceView.queueEvent(new ShareScreenshotTask(this, mode));
        }
    }

    /**
     * Unlike undo or redo, the path calls that follow reach the canvas directly on the caller's
     * thread, and do nothing before setup.
     */
    public void addPath(DrawPath path) {
        PathCanvasRenderer canvas = this.renderer;
        if (canvas != null) {
            canvas.addPath(path);
        }
    }

    /**
     * Draws the stroke in progress on the GL thread (callers queue it); dropped before the canvas
     * exists.
     */
    public void renderPath(DrawPath path) {
        PathCanvasRenderer canvas = this.renderer;
        if (canvas != null && path != null) {
            canvas.renderPath(path);
        }
    }

    public void drawPath(DrawPath path) {
        PathCanvasRenderer canvas = this.renderer;
        if (canvas != null && path != null) {
            canvas.drawPath(path);
        }
    }

    public void removePath(DrawPath path) {
        PathCanvasRenderer canvas = this.renderer;
        if (canvas != null) {
            canvas.removePath(path);
        }
    }

    public void setTouchPoint(PointF pointF) {
        HBCanvas canvas = this.renderer;
        if (canvas != null) {
            canvas.lastPoint = pointF;
        }
    }

    public void applyTransform(float scale, float tx, float ty, float rotation, float pickerAlpha) {
        HBCanvas canvas = this.renderer;
        if (canvas != null) {
            canvas.applyTransform(scale, tx, ty, rotation, pickerAlpha);
        }
    }

    /**
     * The bitmaps are recycled right away on the caller's thread; only the canvas release waits in
     * the queue.
     */
    public void release() {
        AppHelper.recycleBitmap(this.snapshot);
        AppHelper.recycleBitmap(this.previewBitmap);
        if (renderer != null) {
            this.surfaceView.queueEvent(new ReleaseTask(this));
        }
    }

    public void setDrawMode(HBCanvas.HBCanvasDrawMode mode) {
        HBCanvas canvas = this.renderer;
        if (canvas != null) {
            canvas.setDrawMode(mode);
        }
    }

    /**
     * Reads a width×height block from the current framebuffer and returns it as an ARGB_8888
     * bitmap; x and y are GL window coordinates with the origin at the bottom-left.
     */
    public Bitmap captureRegion(int x, int y, int width, int height) {
        int area = width * height;
        int[] pixels = new int[area];
        int[] flipped = new int[area];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        // A pack alignment of 4 matches RGBA rows of 4-byte pixels, so no row padding is added.
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.clear();
        int rowOffset = 0;
        int flippedRow = height - rowOffset;
        // GL rows are bottom-up and RGBA; flip vertically and swap red/blue for ARGB bitmaps
        while (rowOffset < height) {
            for (int col = 0; col < width; col++) {
                int pixel = pixels[(rowOffset * width) + col];
                // On Android's little-endian ints the RGBA bytes read as 0xAABBGGRR; the mask
                // 0xFF00FF00 keeps A and G while the shifts exchange R and B, so 0xFF112233
                // becomes 0xFF332211.
                flipped[((flippedRow - 1) * width) + col] = ((pixel << 16) & 16711680) | (pixel & -16711936) | ((pixel >> 16) & 255);
            }
            rowOffset++;
            flippedRow--;
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads a block the size of the canvas, centred on the screen: with a 1080×1920 screen and a
     * 1080×1440 canvas it starts at (0,240).
     */
    public void saveScreenshot(int mode, String path, String fileName) {
        int startX = (GLESSurfaceView.screenW - GLESSurfaceView.canvasWidth) / 2;
        int startY = (GLESSurfaceView.screenH - GLESSurfaceView.canvasHeight) / 2;
        int canvasW = GLESSurfaceView.canvasWidth;
        int canvasH = GLESSurfaceView.canvasHeight;
        int pixelCount = canvasW * canvasH;
        int[] pixels = new int[pixelCount];
        int[] flipped = new int[pixelCount];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
        GLES20.glReadPixels(startX, startY, canvasW, canvasH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.clear();
        int origIndex = 0;
        int flippedIndex = canvasH - origIndex;
        while (origIndex < canvasH) {
            for (int i = 0; i < canvasW; i++) {
                int pixel = pixels[i + (canvasW * origIndex)];
                flipped[((flippedIndex - 1) * canvasW) + i] = ((pixel << 16) & 16711680) | (pixel & -16711936) | ((pixel >> 16) & 255);
            }
            origIndex++;
            flippedIndex--;
        }
        boolean success = true;
        // Mode 0 writes no file; the handler receives the flipped ARGB ints in obj, and nothing is
        // sent if the handler is null.
        if (mode == 0) {
            if (this.handler != null) {
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = mode;
                message.obj = flipped;
                this.handler.sendMessage(message);
            }
        } else {
            String fullPath = "";
            if (!AppHelper.isBlank(path)) {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Plain concatenation, so path has to end with a separator, as the share path
                // does.
                fullPath = path + fileName;
                Bitmap bitmap = Bitmap.createBitmap(flipped, canvasW, canvasH, Bitmap.Config.ARGB_8888);
                // saveBitmapAsJpeg recycles the bitmap whether or not the write succeeds.
                success = saveBitmapAsJpeg(bitmap, fullPath);
            } else {
                success = false;
            }
            if (this.handler != null) {
                Message message = Message.obtain();
                message.what = 0;
                // A blank path or a failed write is reported as an empty string; what is 0 in both
                // modes, and arg1 tells the modes apart.
                if (!success) {
                    fullPath = "";
                }
                message.arg1 = mode;
                message.obj = fullPath;
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Unlike saveScreenshot, the read starts at (AppHelper.selectedIndex2, AppHelper.index)
     * instead of being centred, and it does not set the pack alignment itself.
     */
    public void saveThumbnail(Handler handler, String path, String fileName) {
        int startX = AppHelper.selectedIndex2;
        int startY = AppHelper.index;
        int canvasW = GLESSurfaceView.canvasWidth;
        int canvasH = GLESSurfaceView.canvasHeight;
        int pixelCount = canvasW * canvasH;
        int[] pixels = new int[pixelCount];
        int[] flipped = new int[pixelCount];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        GLES20.glReadPixels(startX, startY, canvasW, canvasH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int origIndex = 0;
        int flippedIndex = canvasH - origIndex;
        while (origIndex < canvasH) {
            for (int i = 0; i < canvasW; i++) {
                int pixel = pixels[i + (canvasW * origIndex)];
                flipped[((flippedIndex - 1) * canvasW) + i] = ((pixel << 16) & 16711680) | (pixel & -16711936) | ((pixel >> 16) & 255);
            }
            origIndex++;
            flippedIndex--;
        }
        if (!AppHelper.isBlank(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fullPath = path + fileName + ".pn";
            Bitmap bitmap = Bitmap.createBitmap(flipped, canvasW, canvasH, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            // A half-size copy (1080×1440 becomes 540×720) is written as a JPEG at quality 80
            // under fileName.
            matrix.postScale(0.5f, 0.5f);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, canvasW, canvasH, matrix, true);
            AppHelper.saveBitmap(scaled, path, fileName, Bitmap.CompressFormat.JPEG, 80);
            AppHelper.recycleBitmap(scaled);
            if (handler == null) {
                // The full-size PNG under fileName plus ".pn" is written only when no handler is
                // given.
                AppHelper.saveBitmap(bitmap, path, fileName + ".pn", Bitmap.CompressFormat.PNG, 100);
            }
            AppHelper.recycleBitmap(bitmap);
            if (handler != null) {
                // A blank path skips all writing and sends no message.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * A null or recycled bitmap returns false without touching the file. Otherwise the bitmap is
     * always recycled, and true means the JPEG was written.
     */
    public final boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean shown = false;
            BufferedOutputStream os = null;
            try {
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    shown = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The finally block runs after the return value is fixed, so the stream is closed
                // on success and after an IOException.
                return shown;
            } finally {
                bitmap.recycle();
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
