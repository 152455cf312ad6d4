/*
 * Describes one tool image pattern, and new instances start at STATUS_DISABLE.
 */
package com.lanberix.huabar.new_version.model;

public class ToolPNGImage implements Cloneable {
    public static final int STATUS_EMPTY = 0;//未设置此图案
    public static final int STATUS_USING = 1;//正在使用此图案
    public static final int STATUS_DISABLE = 2;//已设置但不使用

    public String md5;
    public float width;
    public float height;
    public int index;
    public int status = STATUS_DISABLE;
    public String url = "";
    public String urlBitmap = "";
    public String name;

    /**
     * Uses Object.clone, which makes a shallow copy. Every field is a primitive or a String, so
     * the copy shares no mutable state with the source.
     */
    @Override
    public ToolPNGImage clone() {
        ToolPNGImage toolPNGImage = null;
        try {
            toolPNGImage = (ToolPNGImage) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return toolPNGImage;
    }
}
