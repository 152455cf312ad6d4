/*
 * Push-message intent service built on the Umeng base service; onMessage hands each incoming
 * message straight to the base implementation with no further handling.
 */
package com.lanberix.huabar.umenmessage;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;

/**
 * 获取友盟服务发送的消息
 */
public class HuabaPushIntentService extends UmengBaseIntentService {

	public static final String TAG = HuabaPushIntentService.class.getName();

	@Override
	public void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
	}
}
