/*
 * Static lookups of a string or a string array by resource id, through the shared
 * BaseApplication.RESOURCES instance.
 */
package com.lanberix.huabar.pulltorefresh.base.utils;

import android.content.res.Resources;

import com.lanberix.huabar.pulltorefresh.base.BaseApplication;

public class StringResourceUtil {
	public static String getStringById(int id){
		Resources rs = BaseApplication.RESOURCES;
		return rs.getString(id);
	}
	
	public static String[] getStringArray(int resId) {
		Resources rs = BaseApplication.RESOURCES;
		return rs.getStringArray(resId);
	}
	
}
