package com.lanberix.openglnew.grouppainting.interfaces;

/**
 * 进入拼画房间时历史消息同步处理选项（使用此功能建议50人以下的房间，减少消息处理的时间）
 */
public interface IMessageLoadOptionListener {

    /**
     * 全量同步：按批次全量展示历史消息
     */
    void onLoadOptionTotal();


    /**
     * 高速同步：首屏消息全量展示，后续仅会处理数据模型，不会展示到消息列表
     */
    void onLoadOptionHighSpeed();
}
