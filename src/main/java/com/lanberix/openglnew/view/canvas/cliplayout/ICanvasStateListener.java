package com.lanberix.openglnew.view.canvas.cliplayout;

/**
 * The canvas clip screen hears from CanvasClipLayout when the canvas size changes, and is asked
 * whether a size leaves fewer layers than the draft already uses.
 */
public interface ICanvasStateListener {
    void onSizeChanged(int width, int height);

    boolean isReachLayerMax(int width, int height);
}
