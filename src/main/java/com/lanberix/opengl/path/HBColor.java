/*
 * Holds a colour int and an alpha, both set only by the constructor; the Serializable class
 * exposes them through getters.
 */
package com.lanberix.opengl.path;

import java.io.Serializable;

/**
 * A paint colour with its alpha.
 */
public class HBColor implements Serializable {
    private int color;
    private float alpha;

    public HBColor(int color, float alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public float getAlpha() {
        return alpha;
    }
}
