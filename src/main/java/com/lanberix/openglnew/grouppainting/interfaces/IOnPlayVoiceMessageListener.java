package com.lanberix.openglnew.grouppainting.interfaces;

import com.lanberix.huabar.new_version.model.grouppainting.ChatMessage;

/**
 * 协助语音消息播放列表只播放一条语音的接口回调
 */
public interface IOnPlayVoiceMessageListener {

    /**
     * 有语音需要播放
     *
     * @param playMessageEntityIfNeed 若非null，有语音消息需要播放。若null,表示有语音播放结束了
     */
    void onPlayVoiceMessage(ChatMessage playMessageEntityIfNeed);
}
