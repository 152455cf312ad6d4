/*
 * Forwards touch events to RenderLib.pickColor3D, tagging each one with a phase code so the
 * renderer can follow a colour pick from press through drag to release.
 */
package com.lanberix.openglnew.draw3DMode;

import android.view.MotionEvent;

import com.lanberix.openglnew.RenderLib;

/**
 * 3D吸色工具类
 */
public class PickColorMode3D {
    HBTexture3DView hbSurfaceView;
    public PickColorMode3D(HBTexture3DView hbSurfaceView){
        this.hbSurfaceView = hbSurfaceView;
    }
    public void pickColor(MotionEvent event){
        // getAction is not masked, so only the three plain single-pointer actions match.
        // ACTION_CANCEL and the pointer actions fall through and send nothing.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pickDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                pickMove(event);
                break;
            case MotionEvent.ACTION_UP:
                pickUp(event);
                break;
        }
    }
    // last argument: 0 = touch down, 2 = touch move, 1 = touch up
    private void pickDown(MotionEvent event) {
        // The coordinates are truncated to whole pixels, so 120.8 becomes 120.
        RenderLib.pickColor3D((int) event.getX(), (int) event.getY(), 0);
    }
    private void pickMove(MotionEvent event) {
        RenderLib.pickColor3D((int) event.getX(), (int) event.getY(), 2);
    }
    private void pickUp(MotionEvent event) {
        RenderLib.pickColor3D((int) event.getX(), (int) event.getY(), 1);
    }
}
