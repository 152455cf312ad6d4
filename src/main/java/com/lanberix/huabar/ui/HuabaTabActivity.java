/*
 * Marks PGUtil.fromTab, activates the gametab tab through PGUtil, then starts a service by its
 * action string.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.utils.PGUtil;

/**
 * 标签页
 */
public class HuabaTabActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PGUtil.fromTab = true;
		PGUtil.activateTab(HuabaTabActivity.this, R.id.gametab);
		//启动灰度service 
		Intent startService = new Intent("com.lanberix.huabar.service.myservice.GrayService");
		// Restricting the intent to this package makes it resolve only to this app's own service.
		startService.setPackage(getPackageName());
		startService(startService);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
