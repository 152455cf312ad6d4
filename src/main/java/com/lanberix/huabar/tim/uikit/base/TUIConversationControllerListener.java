package com.lanberix.huabar.tim.uikit.base;

/**
 * This receives the IBaseInfo form of a conversation, not a raw V2TIMMessage.
 */
public interface TUIConversationControllerListener {
    /**
     * 用来获取单个会话在会话列表里的显示内容或者显示摘要
     * @param message 显示的会话
     * @return 会话摘要
     */
    CharSequence getConversationDisplayString(IBaseInfo message);
}
