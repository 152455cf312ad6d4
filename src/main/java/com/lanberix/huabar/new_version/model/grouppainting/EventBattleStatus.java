/*
 * Carries a battle status code and the battle end time for a group painting status update; neither
 * value is checked or converted here.
 */
package com.lanberix.huabar.new_version.model.grouppainting;

/**
 * 功能: 更新群绘战斗状态的事件
 **/
public class EventBattleStatus {
    public int battleStatus;
    //战斗结束时间
    public long battleEndTime;

    public long getBattleEndTime() {
        return battleEndTime;
    }

    public int getBattleStatus() {
        return battleStatus;
    }

    public void setBattleEndTime(long battleEndTime) {
        this.battleEndTime = battleEndTime;
    }

    public void setBattleStatus(int battleStatus) {
        this.battleStatus = battleStatus;
    }
}
