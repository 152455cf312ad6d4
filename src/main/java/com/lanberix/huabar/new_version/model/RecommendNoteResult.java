/*
 * Holds a server result code string and a note id, each a public field with a getter and setter.
 */
package com.lanberix.huabar.new_version.model;

public class RecommendNoteResult
{
	public String resultcode;
	public int noteid;
	public String getResultcode()
	{
		return resultcode;
	}
	public int getNoteid()
	{
		return noteid;
	}
	public void setResultcode(String resultcode)
	{
		this.resultcode = resultcode;
	}
	public void setNoteid(int noteid)
	{
		this.noteid = noteid;
	}
	
}
