/*
 * Keeps the application Context and Resources in static fields for code without its own Context.
 * Both stay null until onCreate has run.
 */
package com.lanberix.huabar.pulltorefresh.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
	public static Context CONTEXT;
	public static Resources RESOURCES;

	// 获取全局Context
	public static Context getNewsApplicationContext() {
		return CONTEXT;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is stored, not the Application itself, so holders don't tie
		// static state to a shorter-lived object.
		CONTEXT = this.getApplicationContext();
		RESOURCES = this.getResources();
	}
}
