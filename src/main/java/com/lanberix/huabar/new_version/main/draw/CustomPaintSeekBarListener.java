/*
 * Turns custom brush slider movement into brush settings. Each change first goes to the attached
 * settings object with the raw progress value, then to the native render library, mostly scaled to
 * 0..1 by dividing by 100. Changes are dropped until attach supplies settings and
 * setUiInteractive(true) is called. detach resets both and zeroes the shared timer. The seek bar's
 * view id picks the parameter, and unknown ids are ignored.
 */
package com.lanberix.huabar.new_version.main.draw;

import android.util.Log;
import android.widget.SeekBar;

import app.util.AppLogger;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.main.draw.sample.GLProducerThread;
import com.lanberix.openglnew.RenderLib;

/**
 * Describe: 自定义画笔面板进度条拖动监听
 */
public class CustomPaintSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Starts false, and while it is false every progress change is ignored; only setUiInteractive
     * switches it on.
     */
    public boolean isUiInteractive = false;
    /**
     * Static, so one value is shared by every instance; detach resets it to zero.
     */
    public static int timer;
    public ICustomPaintSettings mPaintSettings;
    public GLProducerThread mRenderThread;
    public int m_type = 0;
    public void attach(ICustomPaintSettings settings) {
        mPaintSettings = settings;
    }

    public void detach() {
        mPaintSettings = null;
        isUiInteractive = false;
        timer = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppLogger.logError("testzh", progress + " , " + seekBar);
        // Both checks must pass, or neither the settings object nor the renderer sees the change.
        if (mPaintSettings == null || !isUiInteractive) {
            AppLogger.logError("CustomPaintSeekBarListener", "callback is null or ui is not interactive");
            return;
        }
        // Each case passes the raw progress to the settings object and a derived value to the
        // renderer.
        switch (seekBar.getId()) {

            case R.id.seekbar_jitter_correction_size:
                mPaintSettings.onJitterCorrection(progress);
                RenderLib.setCBrushJitterCorrection(progress);
                Log.d("testzh", "setCBrushJitterCorrection: progress is: " + progress);
                break;
            case R.id.seekbar_hardness_size:
                mPaintSettings.onHardness(progress);
                // Hardness is scaled to 0..1, for example progress 75 gives 0.75f.
                RenderLib.setCBrushPointTextureHardness((float)(progress / 100.0));
                Log.d("testzh", "onHardness: progress is: " + progress);
                break;
            case R.id.seekbar_thickness_middle:
                mPaintSettings.onThicknessMiddle(progress);
                // The first argument selects the thickness slot: 1 here for the middle, and 0 in
                // the two-side case below.
                RenderLib.setCBrushPenThickness(1, (float)(1.0*progress/100));
                Log.d("testzh", "onThicknessMiddle: progress is: " + progress);
                Log.d("testzh", "onThicknessMiddle: thicknessMiddle is: " + (float)(1.0*progress/100) );
                break;
            case R.id.seekbar_thickness_random:
                mPaintSettings.onThicknessRandom(progress);
                RenderLib.setCBrushLineThicknessRandomRange((float)(1.0*progress/100));
                Log.d("testzh", "onThicknessRandom: progress is: " + progress);
                break;
            case R.id.seekbar_thickness_2side:
                mPaintSettings.onThickness2Side(progress);
                RenderLib.setCBrushPenThickness(0, (float)(1.0*progress/100));
                Log.d("testzh", "onThickness2Side: progress is: " + progress);
                Log.d("testzh", "onThickness2Side: thickness2side is: " + (float)(1.0*progress/100) );
                break;
            case R.id.seekbar_angle_size:
                mPaintSettings.onAngleSize(progress);
                // Angle values go to the renderer unscaled; the size case passes -1.0f in the
                // random slot and the random case passes -1.0f in the size slot. The static
                // path-fit flag from the activity is sent with both.
                RenderLib.setCBrushPtImageRotateType(UserCustomPaintActivity.angleFitPathIsOpen, progress, -1.0f);
                Log.d("testzh", "onAngleSize: progress is: " + progress);
                break;
            case R.id.seekbar_angle_random:
                mPaintSettings.onAngleRandom(progress);
                RenderLib.setCBrushPtImageRotateType(UserCustomPaintActivity.angleFitPathIsOpen, -1.0f, progress);
                Log.d("testzh", "onAngleRandom: progress is: " + progress);
                break;
            case R.id.seekbar_color_mixture_size:
                mPaintSettings.onColorMixtureSize(progress);
                // The three mixing cases each fill only their own slot and pass -1.0f for the
                // other two. Extension goes first, moisture second and size third; for example,
                // size progress 40 gives (-1, -1, 0.4f).
                RenderLib.setBrushMixingColor(-1.0f, -1.0f, (float)(1.0*progress/100));
                Log.d("testzh", "onColorMixtureSize: msize is: " + (float)(1.0*progress/100));
                break;
            case R.id.seekbar_color_mixture_extension:
                mPaintSettings.onColorMixtureExtension(progress);
                RenderLib.setBrushMixingColor((float)(1.0*progress/100), -1.0f, -1.0f);
                Log.d("testzh", "onColorMixtureExtension: mextension is: " + (float)(1.0*progress/100));
                break;
            case R.id.seekbar_color_mixture_moisture:
                mPaintSettings.onColorMixtureMoisture(progress);
                RenderLib.setBrushMixingColor(-1.0f, (float)(1.0*progress/100), -1.0f);
                Log.d("testzh", "onColorMixtureMoisture: mmoisture is: " + (float)(1.0*progress/100));
                break;
            case R.id.seekbar_spread_scope:
                mPaintSettings.onSpreadScope(progress);
                // Scatter also carries the activity's static spread mode flag, so the current mode
                // is resent with each change.
                RenderLib.setCBrushScatter((float)(1.0*progress/100), UserCustomPaintActivity.isSpreadMode1);
                Log.d("testzh", "onSpreadScope: progress is: "+ (float)(1.0*progress/100));
                break;
            case R.id.seekbar_flow_2side:
                mPaintSettings.onFlow2Side(progress);
                // Flow uses the same slot numbers as thickness, 0 for two-side and 1 for middle.
                RenderLib.setCBrushIntensity(0, (float)(progress / 100.0));
                Log.d("testzh","onFlow2Side: progress is: " + progress);
                break;
            case R.id.seekbar_flow_middle:
                mPaintSettings.onFlowMiddle(progress);
                RenderLib.setCBrushIntensity(1, (float)(progress / 100.0));
                Log.d("testzh","onFlowMiddle: progress is: " + progress);
                break;
            case R.id.seekbar_flow_random:
                mPaintSettings.onFlowRandom(progress);
                RenderLib.setCBrushRandomIntensity((float)(progress / 100.0));
                Log.d("testzh","onFlowRandom: progress is: " + progress);
                break;
            case R.id.seekbar_spacing_size:
                mPaintSettings.onSpaceSize(progress);
                Log.d("testzh", "seekbar_spacing_size is: ----" + progress);
                // Spacing is scaled like the others; for example, progress 40 gives a point space
                // of 0.4f.
                RenderLib.setCBrushBzPointSpace((float)(progress / 100.0));
                break;
            case R.id.seekbar_spacing_random:
                mPaintSettings.onSpaceRandom(progress);
                RenderLib.setCBrushBzPointRandomSpace((float)(progress / 100.0));
                Log.d("testzh","onSpaceRandom: progress is: " + progress);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }



    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * This must be set to true before any slider change takes effect.
     */
    public void setUiInteractive(boolean isUiInteractive) {
        this.isUiInteractive = isUiInteractive;
    }
}
