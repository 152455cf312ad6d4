package com.lanberix.openglnew.bean;

import java.io.Serializable;

public class SelectColorBean implements Serializable {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
