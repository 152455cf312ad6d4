/*
 * Builds the payload for a report: who reports, who is reported, which kind of content, and a
 * nested ReportData carrying reason, remark, image and an AttachData with ids of the reported
 * post, note, book or comment. newInstance is the factory that wires these three objects together;
 * the plain constructor leaves reportdata null.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

import java.io.Serializable;

public class ReportTarget implements Serializable {
	public static final String REPORT_USER = "user";
	public static final String REPORT_POST = "post";
	public static final String REPORT_NOTE = "note";
	public static final String REPORT_BOOK = "book";
	public static final String REPORT_POST_REPLY = "postreply";
	public static final String REPORT_NOTE_COMMENT = "notecomment";
	public static final String REPORT_BOOK_COMMENT = "bookcomment";

	public ReportData reportdata;// 举报的数据
	public String jid;
	public String reported_jid;
	public String reporttype;// 举报类型,装的是上面的常量
	public String targetNickname;
	/**
	 * Creates a ReportTarget whose reportdata and its attachdata are both non-null, so callers can
	 * chain getReportdata().getAttachdata() and set ids at once without null checks.
	 */
	public static ReportTarget newInstance() {
		ReportTarget result = new ReportTarget();
		ReportData data = new ReportData();
		data.setAttachdata(new AttachData());
		result.setReportdata(data);
		return result;
	}

	public String getJid() {
		return jid;
	}

	public ReportData getReportdata() {
		return reportdata;
	}

	public String getReported_jid() {
		return reported_jid;
	}

	public String getReporttype() {
		return reporttype;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setReportdata(ReportData reportdata) {
		this.reportdata = reportdata;
	}

	public void setReported_jid(String reported_jid) {
		this.reported_jid = reported_jid;
	}

	public void setReporttype(String reporttype) {
		this.reporttype = reporttype;
	}

	public String getTargetNickname() {
		return targetNickname;
	}

	/**
	 * Stores what EmojiText.replaceFaceCodes returns for the given nickname rather than the raw
	 * input.
	 */
	public void setTargetNickname(String targetNickname) {
		this.targetNickname = EmojiText.replaceFaceCodes(targetNickname);
	}

	/**
	 * Must be Serializable because ReportTarget is: Java serialization walks the reportdata field
	 * and throws NotSerializableException on a field whose type does not implement Serializable.
	 */
	public static class ReportData implements Serializable {
		public String reason;
		public String remark;
		public String image;
		public AttachData attachdata;

		public AttachData getAttachdata() {
			return attachdata;
		}

		public String getImage() {
			return image;
		}

		public String getReason() {
			return reason;
		}

		public String getRemark() {
			return remark;
		}

		public void setAttachdata(AttachData attachdata) {
			this.attachdata = attachdata;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

	}

	/**
	 * Serializable for the same reason as ReportData, since ReportData holds it in attachdata.
	 */
	public static class AttachData implements Serializable {
		public String content;
		public String postid;
		/**
		 * The one AttachData field with a non-null default: it reads "0" until setLeafid changes
		 * it, while every other field starts null.
		 */
		public String leafid = "0";
		public String replyid;
		public String noteid;
		public String bookid;
		public String commentid;
		public String picurl;

		public String getBookid() {
			return bookid;
		}

		public String getCommentid() {
			return commentid;
		}

		public String getContent() {
			return content;
		}

		public String getLeafid() {
			return leafid;
		}

		public String getNoteid() {
			return noteid;
		}

		public String getPicurl() {
			return picurl;
		}

		public String getPostid() {
			return postid;
		}

		public String getReplyid() {
			return replyid;
		}

		public void setBookid(String bookid) {
			this.bookid = bookid;
		}

		public void setCommentid(String commentid) {
			this.commentid = commentid;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setLeafid(String leafid) {
			this.leafid = leafid;
		}

		public void setNoteid(String noteid) {
			this.noteid = noteid;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public void setPostid(String postid) {
			this.postid = postid;
		}

		public void setReplyid(String replyid) {
			this.replyid = replyid;
		}

	}
}
