/*
 * Receives texture slider values after CustomTextureSeekBarListener scales them: size as progress
 * × 2, spacing as progress × 5.
 */
package com.lanberix.huabar.new_version.main.draw;

public interface ICustomTextureSettings {

    void onTextureSize(int size);

    void onTextureSpacing(int spacing);

}
