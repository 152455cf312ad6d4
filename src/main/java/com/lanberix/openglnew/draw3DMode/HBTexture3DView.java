/*
 * Main 3D drawing TextureView: it runs the render surface's lifecycle with RenderLib and routes
 * touches to a draw, pick-color or scale handler according to currentMode. Other code sets the
 * mode through the entry methods; for example, ColorPlugin3D moves it between pick-color and
 * ready. In ready mode, single-finger points under the move threshold are buffered and then
 * replayed into the draw handler once the finger moves far enough, so the stroke keeps its first
 * points. In play mode a touch only reports its lift to the callback. A destroy without exit calls
 * RenderLib.switchBack, and the matching restart calls switchFront.
 */
package com.lanberix.openglnew.draw3DMode;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import app.util2.AppHelper;
import app.draft.upload.Draw3DTouchHandler;
import app.draft.upload.PickColorTouchHandler;
import app.draft.upload.ScaleTouchHandler;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.DrawBean;
import com.lanberix.openglnew.drawutil.ScaleMode;

import java.util.ArrayList;

/**
 * 实现 3D绘制的主体View
 * 作用：截取屏幕的touchEvent事件，模式互斥，即当推出绘制模式时随之退出其余的模式
 */
public class HBTexture3DView extends TextureView implements TextureView.SurfaceTextureListener, ScaleMode.ScaleModeCallback {

    /**
     * currentMode holds one of these values; onTouchEvent picks its handler from it.
     */
    public static final int MODE_READY = 0;
    public static final int MODE_WAIT = 1;
    public static final int MODE_DRAW = 2;
    public static final int MODE_SCALE = 3;
    public static final int MODE_PICK_COLOR = 4;
    public static final int MODE_PLAY = 5;

    public HBTextureViewCallback callback;
    public Surface m_surface;
    public SurfaceTexture m_surfaceTexture;
    public int mTextureWidth, mTextureHigh;
    public String mXdpPath;
    public boolean isExit, isReStart;
    public int currentMode = MODE_READY;
    public boolean isPlayMode;

    public ScaleTouchHandler scaleMode;
    public PickColorTouchHandler pickColorMode;
    public Draw3DTouchHandler drawMode;


    public float fistDownX, fistDownY;
    public int move_down_length_value = 8;
    /**
     * Points buffered in ready mode before the threshold is crossed. The first entry is the down
     * point, and a new down clears the list.
     */
    public ArrayList<float[]> checkEvents;

    public ArrayList<DrawBean> drawBeans = new ArrayList<DrawBean>();
    public ArrayList<DrawBean> redoBeans = new ArrayList<DrawBean>();
    public boolean mIsScene;

    public HBTexture3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        common(context);
    }

    public HBTexture3DView(Context context) {
        super(context);
        common(context);
    }

    /**
     * Only this constructor registers the view as its own SurfaceTextureListener and sets the path
     * and flags that initDraw3D reads.
     */
    public HBTexture3DView(Context context, String xdpPath, HBTextureViewCallback textureViewCallback, boolean isPlayMode, boolean isScene) {
        super(context);
        this.callback = textureViewCallback;
        setSurfaceTextureListener(this);
        this.isPlayMode = isPlayMode;
        mXdpPath = xdpPath;
        mIsScene = isScene;
        isExit = false;
        common(context);
    }

    private void common(Context context) {
        scaleMode = new ScaleTouchHandler(this, this);
        // The draw handler is created only if none exists yet, the same guard setRotate uses.
        if (drawMode == null) {
            drawMode = new Draw3DTouchHandler(this);
        }
        pickColorMode = new PickColorTouchHandler(this);
        // Move threshold is the screen width / 70, for example 1080 / 70 = 15 px.
        move_down_length_value = AppHelper.getScreenSizePx(context)[0] / 70;
        checkEvents = new ArrayList<float[]>();
    }

    public void setRotate(boolean b) {
        if (drawMode == null) {
            drawMode = new Draw3DTouchHandler(this);
        }
        drawMode.setRotating(b);
    }

    /**
     * Must be called before the texture first becomes available, because initDraw3D reads these
     * values then.
     */
    public void setTextureWH(int xdpWidth, int drawTextViewHigh) {
        this.mTextureWidth = xdpWidth;
        this.mTextureHigh = drawTextViewHigh;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        // Restart: the kept texture is reattached, and switchFront pairs with the switchBack in
        // the non-exit destroy.
        if (m_surface != null && isReStart) {
            if (m_surfaceTexture != null && Build.VERSION.SDK_INT >= 16) {
                setSurfaceTexture(m_surfaceTexture);
                Log.i("HBTextureView", "-------restart____onSurfaceTextureAvailable---------");
            }
            HBTexture3DView.this.onVisibilityChanged(HBTexture3DView.this, VISIBLE);
            RenderLib.switchFront();
        } else {

            m_surface = new Surface(surfaceTexture);

            RenderLib.syncParam(m_surface);
            // First availability: RenderLib receives the Surface and then initializes with the
            // view size, the stored texture size, the path and the mode flags.
            RenderLib.initDraw3D(width, height, mTextureWidth, mTextureHigh, mXdpPath, isPlayMode, mIsScene);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        // Size changes go straight to RenderLib.
        RenderLib.resize(i, i1);
        Log.i("HBTextureView", "-------onSurfaceTextureSizeChanged---------");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // These are set before the exit check, and the exit branch clears them again.
        isReStart = true;
        m_surfaceTexture = surfaceTexture;
        Log.i("HBTextureView", "-------onSurfaceTextureDestroyed---------");
        if (!isExit) {
            RenderLib.switchBack();
        } else {
            // On exit, the Surface is released and returning true lets the view release the SurfaceTexture.
            if (m_surface != null) {
                m_surface.release();
                m_surface = null;
            }
            m_surfaceTexture = null;
            return true;
        }

        // When not exiting, returning false keeps the SurfaceTexture so the restart path can reuse it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /*******  手势事件 start *********/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In play mode every touch is consumed, and only a lift reaches the callback, with delay
        // 0.
        if (isPlayMode) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (callback != null) {
                    callback.touchOprate(0);
                }
            }
            return true;
        }

        if (event.getPointerCount() == 1) {
            if (currentMode == MODE_READY) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    checkEvents.clear();
                    fistDownX = event.getX();
                    fistDownY = event.getY();
                    checkEvents.add(new float[]{fistDownX, fistDownY});
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (Math.abs(fistDownX - event.getX()) < move_down_length_value && Math.abs(fistDownY - event
                            .getY()) < move_down_length_value) {
                        // Small moves are only recorded; the draw handler does not see them yet.
                        checkEvents.add(new float[]{event.getX(), event.getY()});
                    } else {
                        if (checkEvents.size() > 0) {
                            // Replays the buffer as a down at the first point and moves for the
                            // rest, then passes the current event. For example, a down at
                            // (100,100) with buffered moves (104,103) and (108,106), then a move
                            // to (120,110) at threshold 15: the handler gets the down, two moves
                            // and the current move.
                            drawMode.onPointerDown(checkEvents.get(0)[0], checkEvents.get(0)[1]);
                            for (int i = 1; i < checkEvents.size(); i++) {
                                drawMode.onMoveAt(checkEvents.get(i)[0], checkEvents.get(i)[1]);
                            }
                            drawMode.onTouchEvent(event);
                        } else {
                            // If the buffer is empty, the current move is sent as a down instead.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            drawMode.onTouchEvent(event);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A lift in ready mode reaches the draw handler as a down and then an up at
                    // the lift point, with the action restored between the two calls.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    drawMode.onTouchEvent(event);
                    event.setAction(MotionEvent.ACTION_UP);
                    drawMode.onTouchEvent(event);
                }

            } else if (currentMode == MODE_WAIT) {
                // Wait mode ignores events until the finger lifts, then goes back to ready.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    entryReadyMode();
                }
            } else if (currentMode == MODE_DRAW) {
                drawMode.onTouchEvent(event);
            } else if (currentMode == MODE_PICK_COLOR) {
                pickColorMode.onTouch(event);
            }
        } else {
            // With several pointers, draw mode uses the draw handler's pointer path, pick mode
            // keeps its handler, and every other mode goes to the scale handler.
            if (currentMode == MODE_DRAW) {
                drawMode.onPointerEvent(event);
            } else if (currentMode == MODE_PICK_COLOR) {
                pickColorMode.onTouch(event);
            } else {
                scaleMode.onTouch(event);
            }
        }
        return true;
    }

    /**
     * These only set the mode; no handler is told about the change.
     */
    public void entryReadyMode() {
        currentMode = MODE_READY;
    }

    public void entryWaitMode() {
        currentMode = MODE_WAIT;
    }

    public void entryDrawMode() {
        currentMode = MODE_DRAW;
    }

    public void entryPickColorMode() {
        currentMode = MODE_PICK_COLOR;
    }

    public void entryScaleMode() {
        currentMode = MODE_SCALE;
    }

    /*******  手势事件 end  *********/

    /**** 缩放回调事件 start ********/
    @Override
    public void setScaleRate(int param1, int param2) {
        if (callback != null) {
            callback.setScaleRate(param1, param2);
        }
    }

    @Override
    public void dismissScaleView() {
        if (callback != null) {
            callback.dismissScaleView();
        }
    }
    /**** 缩放回调事件 end ********/

    /**** ontextureviewcallback start ********/

    public interface HBTextureViewCallback {
        public void setScaleRate(int param1, int param2);

        public void dismissScaleView();

        public void touchOprate(long delay);
    }

    /**** ontextureviewcallback end ********/

    public void exit() {
        // Only tells RenderLib to exit; whether the Surface is released depends on setExit.
        RenderLib.exit();
    }

    /**
     * Must be set true before the texture is destroyed so the Surface is released and the texture
     * is let go.
     */
    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }
}
