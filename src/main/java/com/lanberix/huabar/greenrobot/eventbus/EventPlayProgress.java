package com.lanberix.huabar.greenrobot.eventbus;

/**
 * Posted to ask the playing audio for its progress; the player answers through onProgress with a
 * percentage.
 */
public interface EventPlayProgress {
    void onProgress(int progress);
}
