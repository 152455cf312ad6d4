/*
 * Applies texture size and spacing slider changes. The scaled value goes to the attached settings
 * object and then updates the current material texture in the render library. The texture id is
 * the current texture's cbid, or "tmp" when none is selected. Changes are ignored until attach
 * supplies settings.
 */
package com.lanberix.huabar.new_version.main.draw;

import android.widget.SeekBar;

import app.util.AppLogger;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.sample.GLProducerThread;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

/**
 * Describe: 自定义画笔面板进度条拖动监听
 */
public class CustomTextureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public ICustomTextureSettings mTextureSettings;
    public GLProducerThread mRenderThread;

    public void attach(ICustomTextureSettings settings) {
        mTextureSettings = settings;
    }

    public void detach() {
        mTextureSettings = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mTextureSettings == null) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.seekbar_texture_size:
                // The settings get progress × 2 while the renderer gets progress / 50, so progress
                // 30 reports 60 and sends 0.6f.
                mTextureSettings.onTextureSize(progress * 2);
                float size = (float)(progress/50.0);
                // A zero size is replaced by 0.01f, so the renderer never receives a size of zero.
                if(size==0){
                    size = 0.01f;
                }
                AppLogger.logDebug("testzh","seekbar_texture_size is: "+size);
                // Only the size slot is set here; -1.0f fills the four remaining slots.
                if(CurrentPaintInfo.get().getCurrMaterTexture()!=null) {
                    RenderLib.setMaterTexture(String.valueOf(CurrentPaintInfo.get().getCurrMaterTexture().getCbid()),
                            "", size, -1.0f, -1.0f, -1.0f, -1.0f);
                }else {
                    RenderLib.setMaterTexture("tmp",
                            "", size, -1.0f, -1.0f, -1.0f, -1.0f);
                }
                break;
            case R.id.seekbar_texture_spacing:
                // Spacing is progress × 5 for both the settings and the renderer; for example,
                // progress 8 gives 40, which is sent in both spacing slots.
                mTextureSettings.onTextureSpacing(progress * 5);
                float tmpValue = (float)(progress*5.0);
                AppLogger.logDebug("testzh","onTextureSpacing is: "+tmpValue);
                if(CurrentPaintInfo.get().getCurrMaterTexture()!=null) {
                    RenderLib.setMaterTexture(String.valueOf(CurrentPaintInfo.get().getCurrMaterTexture().getCbid()),
                            "", -1.0f, tmpValue,tmpValue,-1.0f,-1.0f);
                }else {
                    RenderLib.setMaterTexture("tmp",
                            "", -1.0f, tmpValue,tmpValue,-1.0f,-1.0f);
                }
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
}
