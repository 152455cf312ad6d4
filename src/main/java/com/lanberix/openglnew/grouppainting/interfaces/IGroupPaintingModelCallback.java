package com.lanberix.openglnew.grouppainting.interfaces;

import android.support.v7.widget.RecyclerView;

import com.lanberix.huabar.http.model.ChatHuiOperateResult;
import com.lanberix.huabar.new_version.model.PaintingUser;
import com.lanberix.huabar.new_version.model.grouppainting.EventBattleStatus;

/**
 * 消息、用户、和对战流程中的数据模型状态回调
 */
public interface IGroupPaintingModelCallback {

    /**
     * 初始化群聊历史消息结果
     */
    void onInitGroupHistoryMessageResult();


    /**
     * 同步历史消息时一次调用的消息超出最大数量已进行了分批调用，本次不需要轮询处理
     */
    void onProcessMessageOnTime(long groupSeq);


    /**
     * 轮询等待收到所有的在线用户结果
     */
    void onQueryAllRoomUsersResult();


    /**
     * 新消息处理完毕，添加到消息列表
     */
    void onNewMessageAddToList();


    /**
     * 收到禁言事件，用户自己禁言状态改变了，退出全屏状态
     */
    void onUserSelfMuteStateChanged(boolean muteSelf);


    /**
     * 获取消息列表适配器
     */
    RecyclerView.Adapter getMessageListAdapter();


    /**
     * 获得在线用户列表适配器
     */
    RecyclerView.Adapter getUserListAdapter();


    /**
     * 踢人结果
     * @param result 错误码
     */
    void onKickOutGroupMemberResult(int result);


    /**
     * 对战房间发生变化，成员进入或离开时需要通知用户列表刷新，以及对战开始时校准投票结果
     */
    void onRoomMemberRemoved(PaintingUser removeUser);


    /**
     * 对战房间发生变化，成员数目变化了需要修改用户栏的人数、准备按钮和开始按钮的可用性
     */
    void onRoomMemberCountChanged();


    /**
     * 退出房间的结果
     */
    void onNotifyUserQuitRoomResult(ChatHuiOperateResult data, int roomId);


    /**
     * 解散房间的结果
     */
    void onDismissPaintingRoomResult(ChatHuiOperateResult data);


    /**
     * 接收到对战发起状态事件，处理入场和结束状态
     */
    void onBattleStatusEvent(EventBattleStatus event, boolean isSelfInitiate);


    /**
     * 通知结束对战结果
     */
    void onNotifyBattleStatusResult(int status, boolean isSelfInitiate, int availableCountdownSeconds);
}
