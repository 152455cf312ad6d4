package com.lanberix.huabar.new_version.view.pickers.common;

import android.graphics.Color;

/**
 * The divider lines a wheel draws above and below its selected item.
 */
public class LineConfig {

    public enum DividerType {
        /**
         * Lines across the whole width of the wheel.
         */
        FILL,
        /**
         * Lines only as wide as the widest item text.
         */
        WRAP
    }

    public boolean visible = true;
    public int color = Color.parseColor("#FFDDDDDD");
    public float thick = 1f;
    public DividerType dividerType = DividerType.FILL;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setThick(float thick) {
        this.thick = thick;
    }

    public float getThick() {
        return thick;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public DividerType getDividerType() {
        return dividerType;
    }
}
