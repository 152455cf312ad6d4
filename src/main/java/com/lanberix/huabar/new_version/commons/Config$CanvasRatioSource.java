/*
 * Integer codes for where a canvas ratio comes from, numbered 0 to 3.
 */
package com.lanberix.huabar.new_version.commons;

public interface Config$CanvasRatioSource {
    int RATIO_CUSTOM = 0;
    int RATIO_IMAGE = 1;
    int RATIO_SCREEN = 2;
    int RATIO_NORMAL = 3;
}
