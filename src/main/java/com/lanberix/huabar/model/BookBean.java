/*
 * Holds one book's metadata (ids, score, cover URLs, brief, status, votes, comment count, name,
 * author, jid, update time) plus an ordered list of PageBean pages. The list may be null: the add
 * methods create it on first use, and removal and clearing treat a null list as empty instead of
 * failing.
 */
package com.lanberix.huabar.model;

import java.util.ArrayList;

public class BookBean {
	private int bookid;
	private int bookscore;
	private int covernoteid;
	private String covernotesmallurl;
	private String covernotebigurl;
	private String bookbrief;
	private int bookstatus;
	private int bookvotes;
	private int bookcomnum;
	private String bookname;
	private String author;
	private String jid;
	private long updatetime;
	private ArrayList<PageBean> list;

	public int getBookid() {
		return bookid;
	}

	public void setBookid(int bookid) {
		this.bookid = bookid;
	}

	public int getBookscore() {
		return bookscore;
	}

	public void setBookscore(int bookscore) {
		this.bookscore = bookscore;
	}

	public int getCovernoteid() {
		return covernoteid;
	}

	public void setCovernoteid(int covernoteid) {
		this.covernoteid = covernoteid;
	}

	public String getCovernotesmallurl() {
		return covernotesmallurl;
	}

	public void setCovernotesmallurl(String covernotesmallurl) {
		this.covernotesmallurl = covernotesmallurl;
	}

    public String getCovernotebigurl() {
        return covernotebigurl;
    }

    public void setCovernotebigurl(String covernotebigurl) {
        this.covernotebigurl = covernotebigurl;
    }

	public String getBookbrief() {
		return bookbrief;
	}

	public void setBookbrief(String bookbrief) {
		this.bookbrief = bookbrief;
	}

	public int getBookstatus() {
		return bookstatus;
	}

	public void setBookstatus(int bookstatus) {
		this.bookstatus = bookstatus;
	}

	public int getBookvotes() {
		return bookvotes;
	}

	public void setBookvotes(int bookvotes) {
		this.bookvotes = bookvotes;
	}

	public int getBookcomnum() {
		return bookcomnum;
	}

	public void setBookcomnum(int bookcomnum) {
		this.bookcomnum = bookcomnum;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public ArrayList<PageBean> getList() {
		return list;
	}

	public void setList(ArrayList<PageBean> list) {
		this.list = list;
	}
	/**
	 * 添加到列表中
	 */
	public void addToList(PageBean bean) {
		// Created lazily, so getList returns null until something is added or setList is called.
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(bean);
	}
	/**
	 * 添加到列表中
	 */
	public void addAllToList(ArrayList<PageBean> otherList) {
		if (list == null) {
			list = new ArrayList<>();
		}
		// Appends in the other list's order after any existing pages; a null otherList makes
		// addAll throw NullPointerException.
		list.addAll(otherList);
	}

	/**
	 * 删除PageBean
	 */
	public PageBean removeFromList(int index) {
		// Guards against a null list and an index past the end: with 3 pages, index 3 returns
		// null, while index 1 removes and returns the second page and shifts the third down. A
		// negative index passes this check, and list.remove then throws IndexOutOfBoundsException.
		if (list != null && list.size() > index) {
			return list.remove(index);
		}
		return null;
	}

	/**
	 * 清空list
	 */
	public void clearList() {
		// Empties the existing list object rather than setting it to null, so a list shared
		// through setList or getList is emptied too.
		if (list != null) {
			list.clear();
		}
	}

}
