/*
 * Holds one note's settings: two coin amounts, trading and visibility values as strings, the
 * isStick flag with a capacity and count, an Integer list, a CiyuanBean list and an authorization
 * flag. Every setter stores its value as given with no checks between fields, so callers must keep
 * any relation between stickCount and stickCapacity themselves.
 */
package com.lanberix.huabar.model;

import java.util.ArrayList;

public class NoteSettingInfoBean
{
	private int noteid;
	private int enquiryHuabacoin;
	private int tradingHuabacoin;
	private String tradingStatus;
	private String tradable;
	private String whoCanSee;
	/**
	 * Read through isStick() and written through setStick, not getIsStick or setIsStick.
	 */
	private boolean isStick;
	private int stickCapacity;
	private int stickCount;
	/**
	 * Both lists are kept by reference, because the setters do not copy, so changes a caller makes
	 * to a passed list show through the getters.
	 */
	private ArrayList<Integer> relist;
	private ArrayList<CiyuanBean> mlist;
	/**
	 * Its getter is isauthorization(), lowercase after "is", so its name does not mirror
	 * setIsauthorization.
	 */
	private boolean isauthorization;
	
	public String getWhoCanSee()
	{
		return whoCanSee;
	}
	
	public void setWhoCanSee(String whoCanSee)
	{
		this.whoCanSee = whoCanSee;
	}
	
	public boolean isStick()
	{
		return isStick;
	}
	
	public void setStick(boolean isStick)
	{
		this.isStick = isStick;
	}
	
	public ArrayList<CiyuanBean> getMlist()
	{
		return mlist;
	}
	
	public void setMlist(ArrayList<CiyuanBean> mlist)
	{
		this.mlist = mlist;
	}
	
	public int getNoteid()
	{
		return noteid;
	}
	
	public void setNoteid(int noteid)
	{
		this.noteid = noteid;
	}
	
	public int getEnquiryHuabacoin()
	{
		return enquiryHuabacoin;
	}
	
	public void setEnquiryHuabacoin(int enquiryHuabacoin)
	{
		this.enquiryHuabacoin = enquiryHuabacoin;
	}
	
	public int getTradingHuabacoin()
	{
		return tradingHuabacoin;
	}
	
	public void setTradingHuabacoin(int tradingHuabacoin)
	{
		this.tradingHuabacoin = tradingHuabacoin;
	}
	
	public String getTradingStatus()
	{
		return tradingStatus;
	}
	
	public void setTradingStatus(String tradingStatus)
	{
		this.tradingStatus = tradingStatus;
	}
	
	public String getTradable()
	{
		return tradable;
	}
	
	public void setTradable(String tradable)
	{
		this.tradable = tradable;
	}
	
	public ArrayList<Integer> getRelist()
	{
		return relist;
	}
	
	public void setRelist(ArrayList<Integer> relist)
	{
		this.relist = relist;
	}
	
	public boolean isauthorization()
	{
		return isauthorization;
	}
	
	public void setIsauthorization(boolean isauthorization)
	{
		this.isauthorization = isauthorization;
	}

	public void setStickCapacity(int stickCapacity) {
		this.stickCapacity = stickCapacity;
	}

	public int getStickCapacity() {
		return stickCapacity;
	}

	public void setStickCount(int stickCount) {
		this.stickCount = stickCount;
	}

	public int getStickCount() {
		return stickCount;
	}
}
