/*
 * Runs a dedicated rendering thread. The constructor wraps the given SurfaceTexture in a Surface.
 * run() passes that Surface to RenderLib, then services a Looper whose RenderHandler forwards each
 * message's arg1 to renderer.drawFrame, so every frame is drawn on this thread. renderHandler is
 * only assigned inside run(), so callers must wait until it is non-null before posting frame
 * requests.
 */
package com.lanberix.huabar.new_version.main.draw.sample;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.lanberix.openglnew.RenderLib;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLProducerThread extends Thread {
    public SurfaceTexture surfaceTexture;
    public GLRenderer renderer;
    public EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    public Surface surface;

    public RenderHandler renderHandler = null;
    public AtomicBoolean running;

    public interface GLRenderer {
        void drawFrame(int type);
    }

    /**
     * Bound to this thread's Looper. Messages posted here run handleMessage on the producer
     * thread, and arg1 is handed to the renderer as the frame type.
     */
    public class RenderHandler extends Handler {

        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("handle", "msg arg1 " + msg.arg1 + "name : " + getName());
            renderer.drawFrame(msg.arg1);
        }
    }

    public GLProducerThread(SurfaceTexture surfaceTexture, GLRenderer renderer, AtomicBoolean running) {
        super("renderOpengl");
        this.surfaceTexture = surfaceTexture;
        this.renderer = renderer;
        this.running = running;
        // The Surface is built on the creating thread, so it already exists when run() hands it to
        // the native side.
        surface = new Surface(this.surfaceTexture);
    }

    @Override
    public void run() {
        // Looper.prepare() must come before the handler is created. Until this point renderHandler
        // is still null, so messages cannot be posted to the thread yet.
        Looper.prepare();
        renderHandler = new RenderHandler(Looper.myLooper());
        RenderLib.syncSampleSuraceParam(surface);
        // Blocks here and dispatches messages until the looper is quit.
        Looper.loop();
    }

}
