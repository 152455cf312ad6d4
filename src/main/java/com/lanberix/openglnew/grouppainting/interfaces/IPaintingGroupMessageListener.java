package com.lanberix.openglnew.grouppainting.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 拼画房间新消息回调
 */
public interface IPaintingGroupMessageListener {

    /**
     * 收到新消息
     */
    void onNewGroupMessage(V2TIMMessage message);
}
