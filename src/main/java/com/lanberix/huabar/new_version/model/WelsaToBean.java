/*
 * Extends User with a note's url and id, a headline string, counts for buynum, huabacoin and
 * applytimes, and a paintertype string.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

public class WelsaToBean extends User
{
	/**
	 * url and headline start as empty strings, so their getters return "" rather than null until
	 * set; the int fields start at 0.
	 */
	public String url = ""; // 作品url
	public String headline = ""; //头像挂件url
	public int noteid; // 作品id
	public int buynum; // 画力或销量
	public int huabacoin; // 画吧币
	public int applytimes;//被画师申请的次数
	public String paintertype;//画师的类型（推荐）
	public String getUrl()
	{
		return url;
	}

	public int getNoteid()
	{
		return noteid;
	}

	public int getBuynum()
	{
		return buynum;
	}

	public int getHuabacoin()
	{
		return huabacoin;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setNoteid(int noteid)
	{
		this.noteid = noteid;
	}

	public void setBuynum(int buynum)
	{
		this.buynum = buynum;
	}

	public void setHuabacoin(int huabacoin)
	{
		this.huabacoin = huabacoin;
	}

	public String getHeadline() {
		return headline;
	}

	/**
	 * Stores the result of EmojiText.replaceFaceCodes for the input, not the raw value.
	 */
	public void setHeadline(String headline) {
		this.headline = EmojiText.replaceFaceCodes(headline);
	}

	public int getApplytimes() {
		return applytimes;
	}

	public void setApplytimes(int applytimes) {
		this.applytimes = applytimes;
	}

	public String getPaintertype() {
		return paintertype;
	}

	public void setPaintertype(String paintertype) {
		this.paintertype = paintertype;
	}
}
