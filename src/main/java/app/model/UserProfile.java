package app.model;

import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;

/**
 * A forum post in a list (section posts, collected posts, search results, posts just created),
 * or an ad row when adView is set. Its callers come from several versions and name the same
 * datum differently; each datum has one field and every name for it reads or writes that field:
 * id (also postId), level = forum id (also forumId), signature = title (also headline, title),
 * name = author jid (also nameStyle), gender = ismember (also memberFlag, vipState),
 * rank = reply count (also replyCount, commentCount), remark = status tags such as "1" top and
 * "2" essence (also status, tags), timestamp = last post time (also commentTime, publishTime),
 * count = collection id, position = page views, avatar = the searched key, verified = checked.
 */
public class UserProfile implements Crown, Serializable {
    public int id;
    public int level;
    public String signature;
    public String content;
    public String name;
    public String nickname;
    public int gender;
    public int rank;
    public String remark;
    public long timestamp;
    public int count;
    public int position;
    public String avatar;
    public boolean verified;
    public int adType;
    public transient NativeExpressADView adView;
    public UserExtras userExtras;

    public UserProfile() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostId(int postId) {
        this.id = postId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setForumId(int forumId) {
        this.level = forumId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setHeadline(String headline) {
        this.signature = headline;
    }

    public String getTitle() {
        return signature;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The author jid, from which the name style (e.g. the official badge) is derived. */
    public String getNameStyle() {
        return name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMemberFlag(int memberFlag) {
        this.gender = memberFlag;
    }

    /** 1 = vip (the ismember value). */
    public int getVipState() {
        return gender;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReplyCount(int replyCount) {
        this.rank = replyCount;
    }

    public int getCommentCount() {
        return rank;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.remark = status;
    }

    public String getTags() {
        return remark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCommentTime(long commentTime) {
        this.timestamp = commentTime;
    }

    public long getPublishTime() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isChecked() {
        return verified;
    }

    /** The ad layout type; 0 for the default banner. */
    public int getAdType() {
        return adType;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    public void setUserExtras(UserExtras userExtras) {
        this.userExtras = userExtras;
    }

    @Override
    public String getUserNick(int type) {
        return nickname;
    }

    @Override
    public UserExtras getUserExtras(int type) {
        return userExtras;
    }
}
