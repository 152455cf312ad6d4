package app.model;

import com.lanberix.huabar.model.LabelReplyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reply or comment in a list (forum replies, manuscript comments, forum_reply table rows).
 * Its callers come from several versions and name the same data differently; each datum has one
 * field and every name for it reads or writes that field:
 * id (also replyId), headline = author jid (also jid, userJid), tag = post title (title),
 * flags = ismember (read back as type), flags2 = read flag (read back as flags),
 * category = painter type (also setStatus(String)), status = the invitation code (setStatus(int)),
 * remark = status text such as deleted/locked codes (read back as getStatus()),
 * selection = floor number or comment count (also commentCount), likeCount = forum id,
 * location = post headline, index = grade.
 */
public class FeedItem implements Crown, At, Serializable {
    public int id;
    public String content;
    public String headline;
    public String nickname;
    public long timestamp;
    public String location;
    public String tag;
    public int flags;
    public int flags2;
    public int selection;
    public int likeCount;
    public int index;
    public int status;
    public String category;
    public String remark;
    public String imageUrl;
    public int linkFlag;
    public ArrayList<Note> notes;
    public ArrayList<UserAt> atList;
    public UserExtras userExtras;

    public FeedItem() {
    }

    /** The forum replies as the reply list shows them: rows parsed as LabelReplyBean are copied field by field. */
    public static ArrayList<FeedItem> fromReplies(List<?> rows) {
        ArrayList<FeedItem> list = new ArrayList<>();
        if (rows == null) {
            return list;
        }
        for (Object row : rows) {
            if (row instanceof FeedItem) {
                list.add((FeedItem) row);
            } else if (row instanceof LabelReplyBean) {
                LabelReplyBean r = (LabelReplyBean) row;
                FeedItem f = new FeedItem();
                f.id = r.getReplyId();
                f.content = r.getReplyCText();
                f.headline = r.getReplyJid();
                f.nickname = r.getReplyNickName();
                f.timestamp = r.getReplyCreateTime();
                f.tag = r.getPostTitle();
                f.location = r.getHeadLine();
                f.flags = r.getIsMember();
                f.flags2 = r.getIsRead();
                f.category = r.getPainterType();
                f.remark = r.getReplyStatus();
                f.selection = r.getNum();
                f.index = r.getGrade();
                f.imageUrl = r.getReplayPhoto();
                f.notes = r.getReplyAttachList();
                f.atList = r.getAtList() == null ? null : new ArrayList<>(r.getAtList());
                f.userExtras = r.getUserExtras();
                list.add(f);
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReplyId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getJid() {
        return headline;
    }

    public String getUserJid() {
        return headline;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return tag;
    }

    /** ismember: 1 = vip. */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** 1 = vip (the ismember value given to setFlags). */
    public int getType() {
        return flags;
    }

    /** The read flag of a stored forum reply. */
    public void setFlags2(int flags2) {
        this.flags2 = flags2;
    }

    /** The read flag given to setFlags2: 0 = unread. */
    public int getFlags() {
        return flags2;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getCommentCount() {
        return selection;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The invitation code (invcode). */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The painter type (same as setCategory). */
    public void setStatus(String painterType) {
        this.category = painterType;
    }

    /** The status text (deleted/locked codes), as given to setRemark; never null. */
    public String getStatus() {
        return remark == null ? "" : remark;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** 1 when links in the content may be opened; no parser sets it, so it stays 0. */
    public int getLinkFlag() {
        return linkFlag;
    }

    public ArrayList<Note> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<Note> notes) {
        this.notes = notes;
    }

    public void setAtList(ArrayList<UserAt> atList) {
        this.atList = atList;
    }

    // The content with its "@" mentions (the tags are not used).
    @Override
    public String getAtContent(int... atListTag) {
        return content;
    }

    @Override
    public List<UserAt> getAtList(int... atListTag) {
        return atList;
    }

    public UserExtras getUser() {
        return userExtras;
    }

    @Override
    public String getUserNick(int type) {
        return nickname;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        return userExtras;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }
}
