package com.lanberix.huabar.tim.uikit.base;

/**
 * 为方便对操作有回调，可以按照开发者需求添加
 */
public interface IUIKitCallBack {
	/**
	 * 操作成功时的回调
	 *
	 * @param data 操作成功返回的数据
	 */
	void onSuccess(Object data);

	/**
	 * 操作失败时的回调
	 *
	 * @param module    错误发生模块
	 * @param errCode   错误码
	 * @param errMsg    错误信息
	 */
	void onError(String module, int errCode, String errMsg);

}
