package com.lanberix.openglnew.grouppainting.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * 群历史消息拉取结果回调
 */
public interface IGroupHistoryMessageBatchCallback {

    /**
     * 一页或多页历史消息已拉取成功
     *
     * @param nextSeq 历史消息拉取游标
     * @param historyMessageList 当前页历史消息列表
     */
    void onBatchSuccess(int nextSeq, List<V2TIMMessage> historyMessageList);

    /**
     * 拉取历史消息失败
     *
     * @param code 错误码
     * @param nextSeq 历史消息拉取游标
     */
    void onBatchError(int code, int nextSeq, String desc);
}
