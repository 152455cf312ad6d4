/*
 * Holds one recorded paint step as plain Java-serializable fields: start and end points, paint
 * settings and an optional list of points. The getters and setters only store and return values.
 * No ranges are checked and nothing is derived from other fields.
 */
package com.lanberix.huabar.mode;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recorded paint step of the chat drawing pad.
 */
public class RecordPaint implements Serializable {
    /**
     * The start and end coordinates are four separate floats; they are 0 until set.
     */
    private float start_x;
    private float start_y;
    private float end_x;
    private float end_y;
    /**
     * The colour is stored as a single int, with alpha and blur kept in separate fields next to
     * it.
     */
    private int color;
    private int width;
    private int alpha;
    private int blur;
    /**
     * The mode and the two mask-filter values are stored as given; this class does not read them.
     */
    private int paintMode;
    private int paintMaskFilter;
    private int paintMaskFilterBlur;
    /**
     * It stays null until setPointList is called. The getter returns the stored list itself, so a
     * caller that changes the list changes this step.
     */
    private ArrayList<PointF> pointList;

    public float getStart_x() {
        return start_x;
    }

    public void setStart_x(float start_x) {
        this.start_x = start_x;
    }

    public float getStart_y() {
        return start_y;
    }

    public void setStart_y(float start_y) {
        this.start_y = start_y;
    }

    public float getEnd_x() {
        return end_x;
    }

    public void setEnd_x(float end_x) {
        this.end_x = end_x;
    }

    public float getEnd_y() {
        return end_y;
    }

    public void setEnd_y(float end_y) {
        this.end_y = end_y;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public int getPaintMode() {
        return paintMode;
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    public int getPaintMaskFilter() {
        return paintMaskFilter;
    }

    public void setPaintMaskFilter(int paintMaskFilter) {
        this.paintMaskFilter = paintMaskFilter;
    }

    public int getPaintMaskFilterBlur() {
        return paintMaskFilterBlur;
    }

    public void setPaintMaskFilterBlur(int paintMaskFilterBlur) {
        this.paintMaskFilterBlur = paintMaskFilterBlur;
    }

    public ArrayList<PointF> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<PointF> pointList) {
        this.pointList = pointList;
    }
}
