/*
 * Single PNG maximums for paint per tier, halving from black to green.
 */
package com.lanberix.huabar.new_version.commons;

public interface Config$PaintPngSingleMax{
    int BLACK_MAX = 1600;
    int GOLD_MAX = 800;
    int GREEN_MAX = 400;
}
