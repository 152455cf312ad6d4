/*
 * Plain holder pairing a brush color and size with a jid value.
 */
package com.lanberix.huabar.mode;

public class PaintInfo {
    public int color;
    public float size;
    public String jid;

}
