package com.lanberix.openglnew.grouppainting.interfaces;

/**
 * 长按说话输入时状态监听
 */
public interface ILongClickRecordAudioStateListener {

    /**
     * 开始录制语音
     */
    void onRecordAudioStart();

    /**
     * 录制语音结束
     */
    void onRecordAudioEnd();
}
