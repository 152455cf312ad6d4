/*
 * Shows a RenderLib-rendered 3D model preview in a TextureView and turns touches into one- and
 * two-finger gesture calls. On first availability it wraps the SurfaceTexture in a Surface, hands
 * it to RenderLib and initializes the model at the view size. If the texture is destroyed while
 * the view is not exiting, it is kept, and the next availability reattaches it instead of
 * initializing again. A one-finger gesture starts only after the finger moves at least width/70 px
 * from where it went down; events with more than one pointer go straight through.
 */
package com.lanberix.openglnew.draw3DMode;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.lanberix.openglnew.RenderLib;

/**
 * 实现 3D视图的预览效果
 */
public class HBTexture3DModelView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int MODE_READY = 0;
    public static final int MODE_ONETOUCH = 1;
    public static final int MODE_TWOTOUCH = 2;

    /**
     * Replaced in the constructor by width / 70, for example 1080 / 70 = 15 px.
     */
    public int move_down_length_value = 8;

    public Surface m_surface;
    public SurfaceTexture m_surfaceTexture;
    public boolean isExit, isReStart;
    public int currentMode = MODE_READY;
    public float preDist = 1f;

    public PointF centerPoint = new PointF();
    public float fistDownX, fistDownY;

    public float scaleRate = 1.0f;

    public HBTexture3DModelView(Context context, int width) {
        super(context);
        setSurfaceTextureListener(this);
        isExit = false;
        move_down_length_value = width / 70;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        // Restart path: isReStart was set by a destroy that happened without exit.
        // setSurfaceTexture exists only from API 16.
        if (m_surface != null && isReStart) {
            if (m_surfaceTexture != null && Build.VERSION.SDK_INT >= 16) {
                setSurfaceTexture(m_surfaceTexture);
            }
            // The view's own visibility callback is re-sent as VISIBLE after the texture is
            // reattached.
            HBTexture3DModelView.this.onVisibilityChanged(HBTexture3DModelView.this, VISIBLE);
        } else {
            Log.i("HBTextureView", "-------onSurfaceTextureAvailable---------width:" + width + ",height:" + height);

            // First availability creates the Surface, and RenderLib receives it before the model
            // is initialized.
            m_surface = new Surface(surfaceTexture);

            RenderLib.syncParam(m_surface);
            RenderLib.init3dModel(width, height);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isExit) {
            // The view is leaving for good, so the surface is released and returning true lets
            // the TextureView release the SurfaceTexture.
            if (m_surface != null) {
                m_surface.release();
                m_surface = null;
            }
            m_surfaceTexture = null;
            isReStart = false;
            return true;
        }
        // Returning false stops TextureView from releasing the texture, so the restart path can
        // reattach it.
        isReStart = true;
        m_surfaceTexture = surfaceTexture;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            if (currentMode == MODE_READY) {
                // In ready mode the down point is only recorded; nothing reaches RenderLib yet.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fistDownX = event.getX();
                    fistDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves that stay under the threshold on both axes are swallowed.
                    if (Math.abs(fistDownX - event.getX()) < move_down_length_value
                            && Math.abs(fistDownY - event.getY()) < move_down_length_value) {
                        return true;
                    } else {
                        // The first move past the threshold switches to one-touch mode, and the
                        // same event is rewritten as a down so the gesture starts at the current
                        // point. For example, with a threshold of 15, a down at (100,100) and a
                        // move to (110,120) give dy = 20, which starts it.
                        currentMode = MODE_ONETOUCH;
                        event.setAction(MotionEvent.ACTION_DOWN);
                        oneTouchEvent(event);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A lift before the threshold is crossed sends nothing.
                    currentMode = MODE_READY;
                }
            } else if (currentMode == MODE_ONETOUCH) {
                oneTouchEvent(event);
            } else {
                // A single-pointer event in two-touch mode is dropped and resets to ready, so
                // after a pinch one finger must cross the threshold again.
                currentMode = MODE_READY;
            }
        } else {
            // Any event with two or more pointers switches to two-touch mode.
            currentMode = MODE_TWOTOUCH;
            twoTouchEvent(event);
        }
        return true;
    }

    private void oneTouchEvent(MotionEvent event) {
        // Phases 0, 1 and 2 stand for down, move and up at the event's coordinates. Up also
        // returns to ready.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RenderLib.oneTouch3dModel(0, event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                RenderLib.oneTouch3dModel(1, event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                currentMode = MODE_READY;
                RenderLib.oneTouch3dModel(2, event.getX(), event.getY());
                break;

            default:
                break;

        }
    }

    private void twoTouchEvent(MotionEvent event) {
        // Masking removes the pointer index bits from the pointer down and up actions. Only the
        // first two pointers are sent, and index 1 exists because this path needs more than one
        // pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                RenderLib.twoTouch3dModel(0, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;

            case MotionEvent.ACTION_MOVE:
                RenderLib.twoTouch3dModel(1, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                RenderLib.twoTouch3dModel(2, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;

            default:
                break;

        }
    }

    /**
     * Must be set true before the texture is destroyed so destruction takes the release branch.
     */
    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }
}
