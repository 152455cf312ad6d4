/*
 * Keeps a rectangle in screen pixels that grows to cover the area a stroke touches. It is padded
 * by a brush-dependent margin and clamped to GLESSurfaceView's screenW by screenH. Incoming y
 * values are flipped as screenH - y, so callers pass y measured from the opposite edge.
 * setRectWithMargin starts the rectangle, and the expand methods only push its edges outward.
 */
package com.lanberix.opengl.path;

import android.graphics.RectF;
import android.os.Parcelable;

import app.util2.AppHelper;
import app.canvas.redo.HBRectFCreator;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;

/**
 * HBRectF 当前区域的矩形
 */

public class HBRectF extends RectF{

    public void setRectWithMargin(float left,float top,float right,float bottom,float brushSize) {
        // The margin is 1.5 brush sizes, scaled by AppHelper.scale and by the screen-to-canvas
        // height ratio. brushSize 10, scale 1, screenH 1920 and canvasHeight 960 give 30.
        float margin = 1.50f * brushSize * AppHelper.scale * GLESSurfaceView.screenH/GLESSurfaceView.canvasHeight;
        this.left = left - margin;
        // With that margin of 30 and screenH 1920, a top of 500 and a bottom of 400 become 1390
        // and 1550. The caller's top is therefore the larger y.
        this.top = (GLESSurfaceView.screenH - top) - margin;
        this.right = right + margin;
        this.bottom = (GLESSurfaceView.screenH - bottom) + margin;
        // Each edge is clamped on its own, to 0..screenW horizontally and 0..screenH vertically.
        if(this.left < 0) {
            this.left = 0;
        } else if(this.left > GLESSurfaceView.screenW) {
            this.left = GLESSurfaceView.screenW;
        }
        if(this.right < 0) {
            this.right = 0;
        } else if(this.right > GLESSurfaceView.screenW) {
            this.right = GLESSurfaceView.screenW;
        }
        if(this.top < 0) {
            this.top = 0;
        } else if(this.top > GLESSurfaceView.screenH) {
            this.top = GLESSurfaceView.screenH;
        }
        if(this.bottom < 0) {
            this.bottom = 0;
        } else if(this.bottom > GLESSurfaceView.screenH) {
            this.bottom = GLESSurfaceView.screenH;
        }

    }

    public void expandVertical(float y, float margin) {
        // The int cast truncates, and an edge only ever moves outward. y 1000 with margin 30 and
        // screenH 1920 gives 890 and 950, which replace top and bottom only if they lie beyond
        // them.
        float temp = (int) ((GLESSurfaceView.screenH - y) - margin);
        if(temp < top) {
            top = temp;
        }
        temp = (int) ((GLESSurfaceView.screenH - y) + margin);
        if(temp > bottom) {
            bottom = temp;
        }

        if(top < 0) {
            top = 0;
        } else if(top > GLESSurfaceView.screenH) {
            top = GLESSurfaceView.screenH ;
        }
        if(bottom < 0) {
            bottom = 0;
        } else if(bottom > GLESSurfaceView.screenH) {
            bottom = GLESSurfaceView.screenH;
        }
    }

    public void expandFromCenter(float x, float y, float brushSize) {
        // Same margin as setRectWithMargin, applied on both axes around the point.
        float margin = 1.5f * brushSize * AppHelper.scale * GLESSurfaceView.screenH/GLESSurfaceView.canvasHeight;
        expandHorizontal(x, margin);
        expandVertical(y, margin);
    }

    /**
     * The Parcelable creator for this subclass, supplied by HBRectFCreator.
     */
    public static final Parcelable.Creator<HBRectF> CREATOR = new HBRectFCreator();

    /**
     * The names the older GL boards use: initRectF and initBounds are setRectWithMargin,
     * compareXY and expandBounds are expandFromCenter.
     */
    public void initRectF(float left, float top, float right, float bottom, float brushSize) {
        setRectWithMargin(left, top, right, bottom, brushSize);
    }

    public void initBounds(float left, float top, float right, float bottom, float brushSize) {
        setRectWithMargin(left, top, right, bottom, brushSize);
    }

    public void compareXY(float x, float y, float brushSize) {
        expandFromCenter(x, y, brushSize);
    }

    public void expandBounds(float x, float y, float brushSize) {
        expandFromCenter(x, y, brushSize);
    }


    public void expandHorizontal(float x, float margin) {
        // Works like expandVertical, except that x is not flipped.
        float temp = (int) (x - margin);
        if(temp < left) {
            left = temp;
        }
        temp = (int) (x + margin);
        if(temp > right) {
            right = temp;
        }
        if(left < 0) {
            left = 0;
        } else if(left > GLESSurfaceView.screenW) {
            left = GLESSurfaceView.screenW;
        }
        if(right < 0) {
            right = 0;
        } else if(right > GLESSurfaceView.screenW) {
            right = GLESSurfaceView.screenW;
        }
    }



}
