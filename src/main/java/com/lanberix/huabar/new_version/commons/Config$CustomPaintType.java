/*
 * Integer codes for custom paint types, numbered 1 to 5; none of them uses 0.
 */
package com.lanberix.huabar.new_version.commons;

public interface Config$CustomPaintType {
    /* 普通 */
    int TYPE_PAINT = 1;
    /* 素材笔刷 */
    int TYPE_MATERIAL = 2;
    /* 大背景笔刷 */
    int TYPE_BACKGROUND = 3;
    /* 水印笔刷 */
    int TYPE_WATERMARK = 4;
    /* 材质画笔*/
    int TYPE_TEXTURE = 5;
}
