/*
 * Builds the Intent that opens the SDK's recent-contacts conversation screen, using the IM kit
 * held by LoginSampleHelper.
 */
package com.taobao.openimui.sample;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.WxLog;

public class OpenConversationSampleHelper {

	/**
	 * 获得通过“最近联系人列表”方式启动会话界面的Intent
	 * 
	 * 
	 * @param context
	 */
	public static Intent getOpenConversationListIntent_Sample(Activity context) {
		YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        // Logs and returns null when the kit is not ready, so callers must check the result before
        // starting an activity.
        if (mIMKit == null) {
            WxLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
            return null;
        }
		Intent intent = mIMKit.getConversationActivityIntent();
		return intent;
	}

	

}
