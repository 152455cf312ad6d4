package com.lanberix.openglnew.grouppainting.interfaces;

import com.lanberix.openglnew.grouppainting.operation.GroupPaintingBattleTimer;

/**
 * 拼画状态回调（比如对战）
 */
public interface IGroupPaintingStateCallback extends GroupPaintingBattleTimer.IBattleCountDownTimerCallback {

    /**
     * 对战状态切换回调
     *
     * @param battleStatus 对战状态
     */
    void onBattleStatusChanged(int battleStatus);
}
