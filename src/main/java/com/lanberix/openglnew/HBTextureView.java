/*
 * A TextureView that renders through RenderLib and feeds touches to a TouchGestureDetector
 * wrapping a TouchDrawListener. The first available texture is wrapped in a Surface, passed to
 * RenderLib and used to initialize it. When the texture is destroyed the view keeps it and, on the
 * next availability, reattaches it and switches RenderLib to the front. In play mode no gesture
 * objects are built, and each ACTION_UP reports touchOprate(0) instead.
 */
package com.lanberix.openglnew;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.touch.TouchDrawListener;
import app.touch.TouchGestureDetector;

public class HBTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public boolean isPlayMode;
    public boolean isExit;
    public Surface m_surface;
    public HBTextureViewCallback callback;
    public SurfaceTexture m_surfaceTexture;
    public boolean isReStart;
    public TouchDrawListener mEventHandler;


    public HBTextureView(Context context, HBTextureViewCallback callback, boolean isPlayMode) {
        super(context);
        this.callback = callback;
        setSurfaceTextureListener(this);
        this.isPlayMode = isPlayMode;
        isExit = false;
        // Gesture objects exist only outside play mode, so the null checks below turn the setters
        // into no-ops in play mode.
        if (!isPlayMode) {
            common(context);
        }
    }

    private void common(Context context) {
        mEventHandler = new TouchDrawListener();
        mDelegate = new TouchGestureDetector(mEventHandler);
        // The listener reports to the same callback that was passed to the constructor.
        mEventHandler.setCallback(callback);
    }

    /**
     * Set this before teardown so that a later texture destruction skips RenderLib.switchBack().
     */
    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    public void exit() {
        // The listener's callback is cleared before the detector is reset, and then both are
        // dropped. After that, onTouchEvent returns false.
        if (mEventHandler != null)
            mEventHandler.clearCallback();

        if (mDelegate != null)
            mDelegate.reset();

        mEventHandler = null;
        mDelegate = null;
    }

    public TouchGestureDetector mDelegate;

    public void setLongPressPickColorEnable(boolean enable) {
        if (mEventHandler == null)
            return;

        mEventHandler.setLongPressPickEnable(enable);
    }

    public void setMultiPointerTapEnable(boolean enable) {
        if (mEventHandler == null)
            return;

        mEventHandler.setMultiPointerTapEnable(enable);
    }

    /**
     * This puts the detector into its fling state, and it does nothing after exit() or in play
     * mode.
     */
    public void entryPickColorMode() {
        if (mDelegate == null)
            return;
        mDelegate.enterFlingState();
    }

    public void entryReadyMode() {
        if (mDelegate == null)
            return;
        mDelegate.enterDownState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPlayMode) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (callback != null)
                    callback.touchOprate(0);
            }
            return true;
        }
        // Once exit() has nulled the detector, touches are declined.
        if (mDelegate == null)
            return false;
        mDelegate.onEvent(event);
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // isReStart is set only in onSurfaceTextureDestroyed, so the first call always takes the
        // else branch.
        if (null != m_surface && isReStart) {
            // setSurfaceTexture needs API 16 (JELLY_BEAN), and it swaps the kept texture back in
            // place of the new one.
            if (null != m_surfaceTexture && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setSurfaceTexture(m_surfaceTexture);
                Log.i("HBTextureView", "-------restart____onSurfaceTextureAvailable---------");
            }
            // Visibility is re-signalled by hand before RenderLib is switched back to the front.
            onVisibilityChanged(this, View.VISIBLE);
            RenderLib.switchFront();
        } else {
            Log.i("HBTextureView", "-------onSurfaceTextureAvailable---------width:" + width + ",height:" + height);
            m_surface = new Surface(surface);
            RenderLib.syncParam(m_surface);
            Thread glThread = new Thread();
            // The surface size goes in as both size pairs, with isPlayMode as the last argument.
            RenderLib.init(width, height, width, height, isPlayMode);

        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        RenderLib.resize(width, height);

        Log.i("HBTextureView", "-------onSurfaceTextureSizeChanged---------");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The destroyed texture is remembered so that the next onSurfaceTextureAvailable
        // reattaches it.
        isReStart = true;
        m_surfaceTexture = surface;
        Log.i("HBTextureView", "-------onSurfaceTextureDestroyed---------");
        // After setExit(true) the back switch is skipped.
        if (!isExit)
            RenderLib.switchBack();
        // Returning false keeps the texture alive, so Android does not release it and this view
        // becomes responsible for it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface HBTextureViewCallback {
        void setScaleRate(int screenScale, int imgScale);

        void dismissScaleView();

        void changeStrokeNumToDrawType();

        void touchOprate(long data);
    }
}
