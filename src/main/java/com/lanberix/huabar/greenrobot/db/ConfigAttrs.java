/*
 * Two string constants naming drawing settings; interface fields are implicitly public static
 * final, so no instance is needed.
 */
package com.lanberix.huabar.greenrobot.db;

public interface ConfigAttrs {
    String DRAW_LONG_PRESS_PICK_COLOR = "drawLongPickColor";
    String DRAW_MULTI_POINTER_ENABLE = "drawMultiPointer";
}
