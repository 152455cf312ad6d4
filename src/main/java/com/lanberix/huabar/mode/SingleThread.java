/*
 * Lazily creates one shared instance using a double null check, with the second check made under
 * the class lock in syncInit, and holds a single chat-change flag whose getter and setter both
 * lock on the instance.
 */
package com.lanberix.huabar.mode;

/**
 * 一个单例
 */
public class SingleThread {

	private static volatile SingleThread singleThread;
	private boolean ischangeChat = false;
	
	private static synchronized void syncInit() {
		if (singleThread == null) {
			singleThread = new SingleThread();
		}
	}
	
	public static SingleThread getInstance() {
		if (singleThread == null) {
			syncInit();
		}
		return singleThread;
	}

	public synchronized void setIschangeChat(boolean ischangeChat) {
		this.ischangeChat = ischangeChat;
	}

	public synchronized boolean getIschangeChat() {
		return ischangeChat;
	}
}
