package app.apply;

import com.lanberix.huabar.model.Comment;

/**
 * 评论信息
 */
public class CommentInfo {
	/**
	 * Per-instance constants 1 to 4, kept beside the type field.
	 */
	public final int first = 1;
	public final int second = 2;
	public final int third = 3;
	public final int fourth = 4;
	
	public String name;
	public String content;
	public String time;
	public Comment comment;
	public int type;
	/** The id of the deleted reply (type 4). */
	public String replyId;
}
