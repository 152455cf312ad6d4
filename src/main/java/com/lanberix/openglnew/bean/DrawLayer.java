/*
 * Holds one layer's properties in plain fields behind getters and setters, plus three helpers that
 * return the flipped value of the visible, locked and moving flags. Opacity is kept in two forms:
 * setAlpha stores the percentage and recomputes the fraction, while setAlphaDecimal changes only
 * the fraction and leaves alpha as it was. Nothing is validated, so any int can be stored in a
 * flag.
 */
package com.lanberix.openglnew.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A layer of the drawing board as the engine reports it; the int flags are 1 for on and 0 for off.
 */
public class DrawLayer implements Serializable {
    private int layerId;
    private int layerIndex;
    private int layerMode;
    private String layerName;
    private int alpha;
    private float alphaDecimal;
    private int isVisible;
    private int isLocked;
    private int isLockedObj;
    private int isMasking;
    private int isMoving;
    private int enableDownCombine;
    private int isActive;
    private boolean iconHasUpdate;

    /**
     * Because the field is transient, serializing the layer leaves the bitmap out, and a
     * deserialized layer has a null thumbnail until setSubnail is called again.
     */
    private transient Bitmap subnail;

    public Bitmap getSubnail() {
        return subnail;
    }

    public void setSubnail(Bitmap subnail) {
        this.subnail = subnail;
    }

    /**
     * Only the exact value 1 counts as on, here and in the two helpers below: 1 gives 0, and 0 or
     * any other value gives 1.
     */
    public int getVisibleOpposite() {
        return isVisible == 1 ? 0 : 1;
    }

    public int getLockedOpposite() {
        return isLocked == 1 ? 0 : 1;
    }

    public int getMovingOpposite() {
        return isMoving == 1 ? 0 : 1;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getLayerMode() {
        return layerMode;
    }

    public void setLayerMode(int layerMode) {
        this.layerMode = layerMode;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Sets both forms at once, so 45 stores alpha 45 and alphaDecimal 0.45; the float divisor
     * keeps the fraction, where integer division would give 0.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // the layer panel gives 0..100; the engine takes the decimal form
        this.alphaDecimal = alpha / 100f;
    }

    public float getAlphaDecimal() {
        return alphaDecimal;
    }

    /**
     * Changes only the fraction, and alpha keeps its previous percentage. The layer settings
     * slider starts from this fraction.
     */
    public void setAlphaDecimal(float alphaDecimal) {
        this.alphaDecimal = alphaDecimal;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public int getIsLockedObj() {
        return isLockedObj;
    }

    public void setIsLockedObj(int isLockedObj) {
        this.isLockedObj = isLockedObj;
    }

    public int getIsMasking() {
        return isMasking;
    }

    public void setIsMasking(int isMasking) {
        this.isMasking = isMasking;
    }

    public int getIsMoving() {
        return isMoving;
    }

    public void setIsMoving(int isMoving) {
        this.isMoving = isMoving;
    }

    public int getEnableDownCombine() {
        return enableDownCombine;
    }

    public void setEnableDownCombine(int enableDownCombine) {
        this.enableDownCombine = enableDownCombine;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public boolean isIconHasUpdate() {
        return iconHasUpdate;
    }

    public void setIconHasUpdate(boolean iconHasUpdate) {
        this.iconHasUpdate = iconHasUpdate;
    }
}
