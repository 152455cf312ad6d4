package com.lanberix.huabar.service.myservice;

import app.dalbevik.BusiEvent;

public interface GameListener {
	/**
	 * 处理事件
	 * @param evt 事件
	 */
	void handleEvent(BusiEvent evt);
}
