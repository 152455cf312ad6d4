package com.lanberix.openglnew.grouppainting.interfaces;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * 拼画本地操作的回调
 */
public interface IGroupPaintingOperationCallback {

    /**
     * 发送文本消息结果
     *
     * @param tag Object标记，用于区分和拿到消息实体
     * @param message 消息实体
     */
    void onSendTextMessageResult(Object tag, V2TIMMessage message);


    /**
     * 发送语音消息结果
     *
     * @param isSuccess 发送是否成功
     * @param path 语音在手机中的路径
     * @param message 消息实体
     */
    void onSendVoiceMessageResult(boolean isSuccess, String path, V2TIMMessage message);


    /**
     * 发送图片消息结果
     *
     * @param messageContentData 消息内容（成功为图片信息json，失败为错误原因）
     * @param localPath 图片在手机中的路径
     */
    void onSendFileMessageResult(String messageContentData, String localPath);


    /**
     * 禁言或取消禁言操作结果
     * @param userId 禁言的用户Id
     * @param isMuted 是否禁言
     * @param isSuccess 操作是否成功
     */
    void onMuteGroupUserResult(String userId, boolean isMuted, boolean isSuccess);


    /**
     * 发送自定义消息结果
     */
    void onSendCustomMessageResult(boolean result);


    /**
     * 初始化查询所有历史消息结果
     */
    void onInitQueryGroupHistoryMessageBatchResult(List<V2TIMMessage> historyMessageList);


    /**
     * 初始化查询所有群成员结果
     */
    void onInitQueryAllGroupMemberResult(List<V2TIMGroupMemberFullInfo> groupMemberInfoList);


    /**
     * 群被禁言状态事件
     */
    void onGroupEventMemberMuteChanged(String userId, long muteTime);
}
