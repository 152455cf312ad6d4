/*
 * Declares one send call that takes message info, text, offline push info and sync and force
 * flags, and reports through IUIKitCallBack.
 */
package com.lanberix.huabar.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

/**
 * 不同module相互隔离，本接口供开发者灵活拓展
 */
public interface IBaseMessageSender {
	public abstract void sendMessage(final IBaseInfo messageInfo, V2TIMOfflinePushInfo offlinePushInfo, String text, boolean sync, boolean forcesend, final IUIKitCallBack callBack);
}
