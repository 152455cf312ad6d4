/*
 * Hands out DalbeVikProvider objects by calling its static getInstance methods, with or without a
 * HuaLiaoService.
 */
package com.lanberix.huabar.service.myservice;

import com.lanberix.huabar.HuaLiaoService;

public class BFProviderFactory {
		
	public static DalbeVikProvider createBFProvider(){
		DalbeVikProvider bfp = DalbeVikProvider.getInstance();
		return bfp;
	}
	
	/**
	 * Passes the given service unchanged to getInstance and returns that call's result.
	 */
	public static DalbeVikProvider createBFProvider(HuaLiaoService mService){
		DalbeVikProvider bfp = DalbeVikProvider.getInstance(mService);
		return bfp;
	}
}
