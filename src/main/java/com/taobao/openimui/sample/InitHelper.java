package com.taobao.openimui.sample;

import android.app.Application;

import app.util2.AppHelper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

public class InitHelper {

	public static void initYWSDK(Application application) {
		if(!AppHelper.shouldShowCloseTip()){
			return;
		}
		SysUtil.setApplication(application);
		CustomSampleHelper.initCustom();

		LoginSampleHelper.getInstance().initSDK_Sample(application);

		YWAPI.enableSDKLogOutput(false);// 关闭SDK log
		YWAPI.setEnableCrashHandler(false);// 关闭SDK crash日志
	}

}
