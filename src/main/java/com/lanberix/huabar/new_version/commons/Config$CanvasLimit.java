/*
 * Holds the maximum and minimum canvas limits, 4096 and 100.
 */
package com.lanberix.huabar.new_version.commons;

public interface Config$CanvasLimit {
    int CANVAS_LIMIT_MAX = 4096;
    int CANVAS_LIMIT_MIN = 100;
}
