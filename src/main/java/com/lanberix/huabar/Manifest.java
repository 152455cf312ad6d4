/*
 * Holds one custom permission name as a string constant.
 */
package com.lanberix.huabar;

public final class Manifest 
{
	public final static class permission 
	{
		public final static String HUALIAO_SERVICE = "com.lanberix.huabar.HUALIAO_SERVICE";
	}
}
