/*
 * Holds addhuabacoin, huabacoin, a message and a result code, and isSucceed reduces the code to a
 * boolean.
 */
package com.lanberix.huabar.http.model;

public class ExchangeCoinResult
{
	public int addhuabacoin;
	public int huabacoin;
	public String msg;
	public int resultcode;
	
	public int getAddhuabacoin(){
		return addhuabacoin;
	}
	
	public int getHuabacoin(){
		return huabacoin;
	}
	
	public String getMsg(){
		return msg;
	}
	
	/**
	 * Only code 1 counts as success, so 2 or any other value, including the unset 0, reads as
	 * failure.
	 */
	public boolean isSucceed(){
		return resultcode == 1;
	}
	
	public void setAddhuabacoin(int addhuabacoin){
		this.addhuabacoin = addhuabacoin;
	}
	
	public void setHuabacoin(int huabacoin){
		this.huabacoin = huabacoin;
	}
	
	public void setMsg(String msg){
		this.msg = msg;
	}
	
	public void setResultcode(int resultcode){
		this.resultcode = resultcode;
	}
	
	
}
