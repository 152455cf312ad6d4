/*
 * Receives custom brush parameter changes as raw integer slider values. CustomPaintSeekBarListener
 * calls most of these with the seek bar progress before sending a scaled form to the renderer. The
 * opacity, spread point count and disturbance range callbacks are not called by that listener.
 */
package com.lanberix.huabar.new_version.main.draw;

/**
 * Describe:自定义画笔参数设置接口
 */
public interface ICustomPaintSettings {

    void onHardness(int hardness);

    void onAngleSize(int size);

    void onAngleRandom(int random);

    void onThicknessMiddle(int thickness);

    void onThicknessRandom(int thickness);

    void onThickness2Side(int _2side);

    void onOpacityMiddle(int alpha);

    void onOpacityRandom(int alpha);

    void onOpacity2Side(int alpha);

    void onColorMixtureSize(int size);

    void onColorMixtureExtension(int extension);

    void onColorMixtureMoisture(int moisture);

    void onSpreadScope(int scope);

    void onSpreadPointCount(int point_count);

    void onSpreadDisturbanceRange(int disturbance_range);

    void onFlow2Side(int flow);

    void onFlowMiddle(int flow);

    void onFlowRandom(int flow);

    void onSpaceSize(int size);

    void onSpaceRandom(int random);


    /**
     * The listener sends this value to the renderer unscaled.
     */
    void onJitterCorrection(int correction);
}
