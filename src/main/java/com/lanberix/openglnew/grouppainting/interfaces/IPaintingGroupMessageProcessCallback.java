package com.lanberix.openglnew.grouppainting.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * 拼画房间消息处理回调
 */
public interface IPaintingGroupMessageProcessCallback {

    /**
     * 历史消息轮询处理结束
     */
    void onHistoryMessagesProcessFinished();


    /**
     * 历史消息高速处理结束，后续可能还会处理历史消息，但是不会影响首屏功能，也不会展示到消息列表
     */
    void onHistoryMessagesHighSpeedProcessOver();


    /**
     * 历史消息第一屏全量处理完毕
     */
    void onHistoryMessagesFirstFullBatch();


    /**
     * 单条消息处理完毕
     *
     * @param groupSeq 当前消息序号
     * @param message  当前的消息
     * @return true once processed successfully, false otherwise
     */
    boolean onProcessSingleGroupHistoryMessage(int groupSeq, V2TIMMessage message);


    /**
     * 历史消息 批量处理完毕
     *
     * @param remainingMessageCount 剩余消息数目
     * @param displayableMessages   可展示的模型列表，直接添加到listview
     */
    void onHistoryMessagesTotalBatch(int remainingMessageCount, List<V2TIMMessage> displayableMessages);


    /**
     * 后台处理消息
     *
     * @param message         处理的消息
     * @param isSelfOnTouching recyclerView目前是否是在触摸状态
     */
    void onBackgroundProcessGroupMessage(V2TIMMessage message, boolean isSelfOnTouching);
}
