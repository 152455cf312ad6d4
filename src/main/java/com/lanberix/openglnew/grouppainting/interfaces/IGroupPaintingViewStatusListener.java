package com.lanberix.openglnew.grouppainting.interfaces;

/**
 * 拼画房间界面状态监听，左侧工具栏是否折叠或者全屏，全屏时语音输入方案会改变
 */
public interface IGroupPaintingViewStatusListener {

    /**
     * 左侧工具栏状态发生变化
     *
     * @param isCollapse true 折叠，false全屏
     */
    void onViewCollapseStateChanged(boolean isCollapse);


    /**
     * 点击开始对战按钮
     */
    void onViewStatusStartBattle();


    /**
     * 发送消息事件
     *
     * @param message 消息内容
     * @return true消息已发送， false消息未发送
     */
    boolean onSendTextMessage(String message);
}
