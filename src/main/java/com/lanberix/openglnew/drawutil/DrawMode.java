/*
 * Turns touch input into pen-drawing calls on the native renderer, always reading pointer index 0.
 * Each stroke sends code 0 on down, code 1 on every move and code 2 on up. Before a stroke starts
 * the view switches to draw mode. When the stroke ends it switches to ready mode for a pen or to
 * wait mode for a finger. Callers can pass raw MotionEvents through draw or drawPointer, or plain
 * coordinates through the public actionDown and actionMove overloads.
 */
package com.lanberix.openglnew.drawutil;

import android.view.MotionEvent;

import com.lanberix.openglnew.HBTextureView;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.DrawBean;

import java.util.ArrayList;

public class DrawMode {
    HBTextureView hbSurfaceView;
    private int touch_tolerance = 4;
    private float preX = 0;
    private float preY = 0;
    public ArrayList<DrawBean> drawBeans = new ArrayList<DrawBean>();
    public ArrayList<DrawBean> redoBeans = new ArrayList<DrawBean>();
    DrawBean mDrawBean;

    public DrawMode(HBTextureView hbSufaceview) {
        hbSurfaceView = hbSufaceview;
    }



    public void draw(MotionEvent event) {

        // The action is compared without masking, so events that carry a pointer index in their
        // high bits match no case and are ignored.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            actionDown(event);
            break;
        }
        case MotionEvent.ACTION_MOVE:
            actionMove(event);
            break;
        case MotionEvent.ACTION_UP:
            actionUp(event, false);
            break;
        }

    }

    public void drawPointer(MotionEvent event) {

        // Masking off the pointer index lets multi-touch events match; on this path a stroke ends
        // on ACTION_POINTER_UP, not on ACTION_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            actionDown(event);
            break;
        }
        case MotionEvent.ACTION_MOVE:
            actionMove(event);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            actionUp(event, true);
            break;
        }

    }

    private void actionDown(MotionEvent event) {

        float x = event.getX(0);
        float y = event.getY(0);
        preX = x;
        preY = y;
        // The view enters draw mode before the renderer receives the start code.
        hbSurfaceView.entryDrawMode();
        RenderLib.penDrawing(0, x, y);

    }

    // 接受传过来的事件
    public void actionDown(float x, float y) {

        preX = x;
        preY = y;
        hbSurfaceView.entryDrawMode();
        RenderLib.penDrawing(0, x, y);

    }

    private void actionMove(MotionEvent event) {

        float x = event.getX(0);
        float y = event.getY(0);

        RenderLib.penDrawing(1, x, y);

    }

    //接受传递过来的事件
    public void actionMove(float x, float y) {

        RenderLib.penDrawing(1, x, y);
    }
    // 手指或者画笔抬起的时候调用，isPointer表示是否手指
    public void actionUp(MotionEvent event, boolean isPointer) {

        float x = event.getX(0);
        float y = event.getY(0);

        if (isPointer) {
            // Only lifting the pointer at index 0, whose coordinates are the ones sent, closes the
            // stroke; lifting any other finger leaves the stroke running.
            if (event.getActionIndex() == 0) {
                hbSurfaceView.entryWaitMode();
                RenderLib.penDrawing(2, x, y);
            }

        } else { // pen
            hbSurfaceView.entryReadyMode();

            RenderLib.penDrawing(2, x, y);
        }

    }
}
