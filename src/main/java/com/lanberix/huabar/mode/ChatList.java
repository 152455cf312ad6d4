/*
 * Keeps a chat list of myFriend entries, newest first, with at most one entry per jid when added
 * through setListMap. getInstance gives a shared instance, but the constructor is public.
 */
package com.lanberix.huabar.mode;

import java.util.ArrayList;

public class ChatList
{
	private ArrayList<myFriend> listMap = null;
	static ChatList chatList;

	// 构造函数
	public ChatList()
	{
		listMap = new ArrayList<myFriend>();
	}

	// 返回列表
	public ArrayList<myFriend> getListMap()
	{
		return this.listMap;
	}

	// 在第一位插入数据
	public void setListMap(myFriend lastMsg)
	{

		String jid = lastMsg.getJid();
		int size = listMap.size();

		for (int i = 0; i < size; i++)
		{
			if (listMap.get(i).getJid().equals(jid))
			{
				listMap.remove(i);
				listMap.add(0, lastMsg);
				return;
			}
		}
		listMap.add(0, lastMsg);
		return;

	}

	// 修改红点状态
	public void setListMap(String jid)
	{

		int size = listMap.size();

		for (int i = 0; i < size; i++)
		{
			if (listMap.get(i).getJid().equals(jid))
			{
				listMap.get(i).setNewMsg(false);
				return;
			}
		}
		return;

	}

	// 删除chatlist数据
	public myFriend removeIndex(int i)
	{
	
		// Throws IndexOutOfBoundsException if i is outside the list.
		myFriend lastMsg = listMap.remove(i);
		return lastMsg;
	}

	// 根据jid在chatlist删除数据
	public void removeJID(String jid)
	{
		int size = listMap.size();

		for (int i = 0; i < size; i++)
		{
			if (listMap.get(i).getJid().equals(jid))
			{
				listMap.remove(i);
				// Stops after the first match, so the loop never reads past the shortened list.
				break;
			}

		}

	}

	// 获取单例对象
	public static ChatList getInstance()
	{
		if (chatList == null)
		{
		
			chatList = new ChatList();
		}
		return chatList;
	}

}
