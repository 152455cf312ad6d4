/*
 * Gives the chat SDK fixed global settings by overriding YWSDKGlobalConfig. It turns on read
 * receipts, group @ features, the blacklist, auto login, input status and drafts, and turns off
 * the launcher badge and contact-avatar compression. It also returns 60 as the profile re-update
 * gap. getInstance creates a single shared instance with a null pointcut on first use.
 */
package com.taobao.openimui.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

/**
 * 此Sample类仅用以展示如何实现YWSDK一些全局配置操作，如登录前调用一次进行功能配置，
 * 我们可以拿此Sample类中的函数进行SDK相关全局配置;也就是说，如果我们想使能或者禁用读接收状态等操作，
 * 我们直接参考此类中的函数进行实现即可。
 * 
 * 注意：这里采用单例模式来组织代码，可以采用其它组织方式。
 */
public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig{
	
	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a reference
	 * to a half-built instance.
	 */
	public static volatile YWSDKGlobalConfigSample mInstance;

	
	public YWSDKGlobalConfigSample(Pointcut pointcut) {
		super(pointcut);

	}
	
	public static YWSDKGlobalConfigSample getInstance(){
		if (mInstance == null) {
			synchronized (YWSDKGlobalConfigSample.class) {
				// The second null check inside the lock keeps two threads that both passed the
				// first check from creating separate instances.
				if (mInstance == null) {
					mInstance = new YWSDKGlobalConfigSample(null);
				}
			}
		}
		return mInstance;
		
	}
	
	
	/**
	 * 设置是否使能读接收状态功能<br>
	 * 如果使能读接收状态功能，则发送消息带已读未读标签<br>
	 * 如果禁用了此功能则整个会话界面均不显示读接收状态<br>
	 *
	 * @see com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig
	 */
	@Override
	public boolean enableMsgReadStatus() {
		return true;
	}
	
	/**
	 * <您的应用icon的角标><br>
	 * 如果应用程序使用了此功能，置为true，否则置为false.
	 * </您的应用icon的角标>
	 */
	@Override
	public boolean enableShortcutBadger() {
		return false;
	}
	
	/**
	 * 设置是否开启at定制
	 */
	@Override
	public boolean enableTheTribeAtRelatedCharacteristic(){
		return true;
	}
	

	/**
	 * <您的profile资料更新时间间隔><br>
	 * 如果profile中的姓名以及头像等资料改动则间隔至少为设置的参数时间后再次调用profileReady更新到SDK
	 * </您的profile资料更新时间间隔>
	 */
	@Override
	public long getReadyProfileReUpdateTimeGap(){
		return 60L;
	}
	
	/**
	 * 设置是否启用联系人头像压缩
	 * 头像压缩的优点是可以加快“设置联系人头像接口”的调用速度<br>
	 * 缺点是有可能造成联系人头像模糊
	 */
	@Override
	public boolean enableCompressContactHead(){
		return false;
	}
	
	/**
	 * 设置是否启用阿里巴巴黑名单体系，该设置将影响黑名单接口的正常使用<br>
	 */
	@Override
	public boolean enableBlackList(){
		return true;
	}
	
	/**
	 * 设置是否启动登录类保存功能<br>
	 */
	@Override
	public boolean enableAutoLogin() {
		return true;
	}
	
	/**
	 * Turns on the typing-status feature. Like every setting here, it is a constant return value
	 * rather than a stored option.
	 */
	@Override
	public boolean enableInputStatus() {
		return true;
	}
	
	/**
	 * 设置是否启动草稿保存功能
	 */
	@Override
	public boolean enableConversationDraft() {
		return true;
	}
}
