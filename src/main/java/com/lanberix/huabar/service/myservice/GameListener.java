package com.lanberix.huabar.service.myservice;

import app.dalbevik.BusiEvent;

public interface GameListener {
	/**
	 * 处理事件
	 * @param evt 事件
	 */
	default void handleEvent(BusiEvent evt) {}

	/**
	 * Handles an event of this package's DalbeVikProvider (listeners added with registerCallback).
	 * @param response the event
	 */
	default void handleEvent(GameResponse response) {}
}
