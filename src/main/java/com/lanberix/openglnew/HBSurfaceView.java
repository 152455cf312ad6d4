/*
 * A GLSurfaceView that routes single-finger touches either to a color-picking filter or to a
 * drawing handler. Its surface lifecycle drives RenderLib: creation hands over the Surface, a size
 * change initializes it, and destruction exits it. Touches are refused in play mode. While the
 * scale flag is set, single touches only wait for ACTION_UP to clear it. Scale events from
 * ScaleMode are passed to the owner's callback when one was given.
 */
package com.lanberix.openglnew;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.draft.preview.MotionEventFilter;
import app.draft.preview.MotionEventHandler;

import com.lanberix.openglnew.bean.DrawBean;
import com.lanberix.openglnew.drawutil.ScaleMode;

import java.util.ArrayList;

@Deprecated
public class HBSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback, ScaleMode.ScaleModeCallback {

    public static final String TAG = "HBSurfaceView";
    public HBSurfaceViewCallback callback;
    public Context context;
    // 当前显示模式 是播放还是涂鸦
    public boolean isPlayMode = false;
    // 是否处于缩放模式
    public boolean isScaleMode = false;
    // 是否进入绘图模式
    public boolean isDrawMode = false;

    /**
     * This flag chooses which handler gets single-pointer events, and it is changed through
     * setPickColorMode.
     */
    public boolean isPickColorMode = false;

    public MotionEventFilter pickColorMode;

    public MotionEventHandler drawMode;

    public ScaleMode scaleMode;

    public HBSurfaceView(Context context, HBSurfaceViewCallback callback, boolean isPlayMode) {
        super(context);
        common(context);
        this.isPlayMode = isPlayMode;
        this.context = context;
        this.callback = callback;
    }

    public HBSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        common(context);
        this.context = context;
    }

    private void common(Context context) {
    }
    // 刷新模式
    private void refreshMode(MotionEvent event) {
        // Only ACTION_UP leaves scale mode, so the rest of a scaling gesture never reaches the
        // draw or pick handlers.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                isScaleMode = false;
                return;
        }
    }
    public void exit() {
        RenderLib.exit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so the view gets no further events for it.
        if (isPlayMode) {
            //播放模式下
            return false;
        }
        // Events with two or more pointers are consumed but not dispatched here.
        if (event.getPointerCount() == 1) {
            if (!isScaleMode) {
                if (isPickColorMode) {
                    pickColorMode.dispatchTouch(event);
                } else {
                    drawMode.dispatchTouch(event);
                }
            } else {
                refreshMode(event);
            }
        }
        return true;
    }

    public ArrayList<DrawBean> drawBeans = new ArrayList<DrawBean>();
    // 重做类型及参数集合
    public ArrayList<DrawBean> redoBeans = new ArrayList<DrawBean>();

    @Override
    public void setScaleRate(int screenScale, int imgScale) {
        if (callback != null) {
            // Only screenScale is passed on, and imgScale is not forwarded.
            callback.setScaleRate(screenScale);
        }
    }

    @Override
    public void dismissScaleView() {
        if (callback != null) {
            callback.dismissScaleView();
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // size just copies width and height, so init gets the surface size for both size pairs,
        // with the last flag false.
        int[] size = {width, height};
        RenderLib.init(width, height,size[0],size[1],false);
        Log.i(TAG, "-----------surfaceChanged-------------");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The new Surface goes to RenderLib here, and the size arrives later in surfaceChanged.
        RenderLib.syncParam(holder.getSurface());
        Log.i(TAG, "-----------surfaceCreated-------------");
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "----surfaceDestroyed---");
        // Destroying the surface shuts RenderLib down through exit().
        exit();
    }

    public boolean isScaleMode() {
        return isScaleMode;
    }

    public boolean isPickColorMode() {
        return isPickColorMode;
    }

    public void setPickColorMode(boolean pickColorMode) {
        isPickColorMode = pickColorMode;
    }

    public void setScaleMode(boolean scaleMode) {
        isScaleMode = scaleMode;
    }

    interface HBSurfaceViewCallback {
        void setScaleRate(int scaleRate);
        void dismissScaleView();
    }
}
