/*
 * Packs one ranking row that Android components pass to each other as a Parcelable. Besides rank,
 * score, title, image and level, the same flat object carries the fields of a recommended forum
 * post and of a bill entry. writeToParcel writes all of these fields in one fixed order, and the
 * CREATOR, a RankInfoCreator, rebuilds instances from that stream, so the two must stay in step.
 * Some accessor pairs with different spellings, such as getPlateId and getForumid, read and write
 * the same field.
 */
package com.lanberix.huabar.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.RankInfoCreator;

public class RankInfo implements Parcelable {
    /**
     * Defaults for a row created without these values: rankType "11", displayMode 3 and sortOrder
     * 1. They are written to the parcel like any value that was set.
     */
    public String rankType = "11";
    public String imageUrl;
    public int rank;
    public String title;
    public int score;
    public int displayMode = 3;
    public int sortOrder = 1;
    public int level;
    public String extra;
    public String remark;

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public String getExtra() {
        return extra;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so RankInfoCreator must read the values back in exactly
        // this order and with these types. Note that score comes before rank, even though rank is
        // declared first. A new field needs a write appended here and a matching read at the same
        // place in the creator; otherwise every later value shifts.
        dest.writeString(rankType);
        dest.writeInt(score);
        dest.writeInt(rank);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeInt(displayMode);
        dest.writeInt(sortOrder);
        dest.writeInt(level);
        dest.writeString(extra);
        dest.writeString(remark);
        dest.writeInt(forumid);
        dest.writeInt(postid);
        dest.writeString(headline);
        dest.writeString(ctext);
        dest.writeString(createTime);
        dest.writeString(nickname);
        dest.writeInt(replys);
        dest.writeString(status);
        dest.writeString(jid);
        dest.writeInt(notetype);
        dest.writeString(noteid);
        dest.writeString(url);
        dest.writeInt(anon);
    }

    /**
     * Android finds this field by name when unparcelling RankInfo, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<RankInfo> CREATOR = new RankInfoCreator();

    public String getImageUrl() {
        return imageUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankType() {
        return rankType;
    }

    public String getTitle() {
        return title;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    // A recommended forum post ("recomPost" of the login and forum replies).
    public int forumid;
    public int postid;
    public String headline;
    public String ctext;
    public String createTime;
    public String nickname;
    public int replys;
    public String status;

    public int getForumid() {
        return forumid;
    }

    public void setForumid(int forumid) {
        this.forumid = forumid;
    }

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getCtext() {
        return ctext;
    }

    public void setCtext(String ctext) {
        this.ctext = ctext;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getReplys() {
        return replys;
    }

    public void setReplys(int replys) {
        this.replys = replys;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // forumid is the plate (board) the post belongs to.
    public int getPlateId() {
        return forumid;
    }

    /**
     * Writes the same field as setForumid, so either spelling changes what getPlateId and
     * getForumid return.
     */
    public void setForumId(int forumId) {
        this.forumid = forumId;
    }

    /**
     * Reads the same field as getPostid.
     */
    public int getPostId() {
        return postid;
    }

    public void setPostId(int postId) {
        this.postid = postId;
    }

    // A bill (billboard) entry: a note of a user (the "huaba_bill" table).
    public String jid;
    public int notetype;
    public String noteid;
    public String url;
    public int anon;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public int getNotetype() {
        return notetype;
    }

    public void setNotetype(int notetype) {
        this.notetype = notetype;
    }

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAnon() {
        return anon;
    }
}
