/*
 * Records one search-history entry with a note id, a search-kind flag, a note type, a cover link,
 * an author id and a name, all set and read through plain accessors.
 */
package com.lanberix.huabar.model;

/**
 * 历史搜索的纪录类
 */
public class SearchNoteBean {
	private int noteid;// 作品id
	private int num;// id为0时返回 -1，1代表搜作品，0代表搜集合
	private int notetype;// 作品类型 2美化，3自由画，4绑定本地数据，id为0时返回 0
	private String noteurl;// 作品封面
	private String noteauthor;// 作者的jid，id为0时返回删除
	private String notename;// 作品名称

	public int getNum() {
		return num;
	}

	/**
	 * The values noted beside the fields for id 0 are not applied by this class, because each
	 * setter stores its argument unchanged.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public int getNotetype() {
		return notetype;
	}

	public void setNotetype(int notetype) {
		this.notetype = notetype;
	}

	public String getNoteauthor() {
		return noteauthor;
	}

	public void setNoteauthor(String noteauthor) {
		this.noteauthor = noteauthor;
	}

	public String getNotename() {
		return notename;
	}

	public void setNotename(String notename) {
		this.notename = notename;
	}

	public int getNoteid() {
		return noteid;
	}

	public void setNoteid(int noteid) {
		this.noteid = noteid;
	}

	public String getNoteurl() {
		return noteurl;
	}

	public void setNoteurl(String noteurl) {
		this.noteurl = noteurl;
	}

}
