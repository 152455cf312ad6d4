/*
 * Mutable user profile record, filled through setters and read through getters. It answers Crown's
 * lookups with its own extras and nickname, whatever id is passed. The nickname, signature, city
 * and zone setters pass the text through EmojiText.replaceFaceCodes, so those fields hold its
 * result rather than the raw argument. The lower block adds accessors under other key names, many
 * of which read or write the same fields as the upper block, so a value set under one name is read
 * back under another and the last write wins. getPhotoList, getExtras and getRemarkInfo create
 * empty values on first read, while the other getters return fields as they are.
 */
package app.brush;

import app.model.ShareInfo;
import app.util2.EmojiText;

import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;

import java.util.ArrayList;

public class UserInfo implements Crown {

	public String pinnedText;
	/**
	 * Typed as a ShareInfo list, but setRelations also fills it with a raw list, so element types
	 * are not checked on entry.
	 */
	public ArrayList<ShareInfo> photoList;
	public String nickName;
	public int	statusCode;
	public String portraitPath;
	public int onOff;
	/**
	 * Starts non-null; setFace also writes it, and getUserUrl and getFaceUrl read it as well.
	 */
	public String url = "";
	public String tag;
	public int vipLevel;
	public String zone;
	public String remark = "";
	public String realName;
	public String signature;
	public UserExtras extras;
	public  String address;
	public boolean blocked;
	/**
	 * Also written by setCredit.
	 */
	public int points;
	public int exp;
	/**
	 * Also read by getLevel.
	 */
	public int grade;
	/**
	 * One flag with two meanings: setVerified and setThreeDSetting both write it, and isVerified
	 * and isSpaceOpened both read it.
	 */
	public boolean verified;
	public int badgeCount;
	/**
	 * Written by setCoinCount and by the other coin setter below, and read by getCoinCount and
	 * getCoins.
	 */
	public int coinCount;
	public int gender;
	public String cityName;
	public int age;
	/**
	 * Written by setFollowCount and setFollowNum alike.
	 */
	public int followCount;
	/**
	 * Only setBalance and getBalance touch this field; getAccountBalance returns likeCount.
	 */
	public double balance;
	/**
	 * Also set by setFansCount and read by getFansCount.
	 */
	public int	fansNum;
	/**
	 * Written by setIsAttention, setFollowState and setFollow, and read by getIsAttention and
	 * getFollowState.
	 */
	public	int	isAttention;
	public int	isFriend;
	public int isMutual;
	public int tagCount;
	/**
	 * Returned by getAccountBalance as well as getLikeCount; praiseCount is a separate field.
	 */
	public int	likeCount;
	public	int followingCount;
	public String honor;
	public int sortOrder;
	public int levelCode;
	public String pictureUrl;
	/**
	 * Holds either badge ids or content counts, since setBadgeIds and setNoteCounts both replace
	 * it. The array is stored by reference, so a caller's later changes show through.
	 */
	public int[] badgeIds;

	public String userId;
	public String note = null;
	/**
	 * Replaced by both setHonorList and setBadges.
	 */
	public ArrayList<Object> honorList;
	public String coverUrl;
	public String backgroundUrl;
	public String avatarUrl;
	public String draftText;
	public String nickDraft;
	public String bio;
	/**
	 * Never returns null: it creates and keeps an empty list on first read, so later adds by the
	 * caller land in this object.
	 */
	public ArrayList<ShareInfo> getPhotoList(){
		if(photoList == null)
			photoList = new ArrayList<>();
		return photoList;
	}

	public int getScore() {
		return score;
	}

	public int score;
	
	public String getSignature() {
		return signature;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getNote() {
		return note;
	}
	
	public String getCityName() {
		return cityName;
	}

	public String getUrl() {
		return url;
	}

	public int getLevelCode() {
		return levelCode;
	}

	public String getZone() {
		return zone;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public int getFollowCount() {
		return followCount;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	/**
	 * Creates and stores an empty UserExtras on first read, whereas both getUserExtras overloads
	 * return the field as it is, which can be null.
	 */
	public UserExtras getExtras() {
		if(extras == null){
			extras = new UserExtras();
		}
		return extras;
	}

	public void setNickDraft(String nickDraft) {
		this.nickDraft = nickDraft;
	}

	public void setDraftText(String draftText) {
		this.draftText = draftText;
	}

	public String getDraftText() {
		return draftText;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public void setPinnedText(String text) {
		this.pinnedText = text;
	}

	/**
	 * Stores the converted text; setNickname goes through here too, so both paths convert.
	 */
	public void setNickName(String nickName) {
		this.nickName = EmojiText.replaceFaceCodes(nickName);
	}

	/**
	 * Ignores userId and answers with this object's extras, without the lazy creation that
	 * getExtras does.
	 */
	@Override
	public UserExtras getUserExtras(int userId) {
		return extras;
	}

	public UserExtras getUserExtras() {
		return extras;
	}

	/**
	 * Ignores userId and returns this object's nickname.
	 */
	@Override
	public String getUserNick(int userId) {
		return nickName;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * Prints userId under the jId label. For example, userId "7" with nickName "a" starts
	 * "jId:7,nickName:a,sign:". Fields not listed here, such as balance, are left out.
	 */
	@Override
	public String toString() {
		return "jId:"+ userId +",nickName:" + nickName + ",sign:" + signature+ ",points:" + points + ",exp:" + exp +
				",grade:" + grade +
				",gender:" + gender+",age:"+age +",zone:"+zone +
				",onOff:"+onOff+",url:"+url+
				",fansNum:"+fansNum+",isFriend:"+isFriend+",isattention:"+isAttention+",honor:"+honor+
				"honorlist:"+honorList;
	}

	public void setLevelCode(int levelCode) {
		this.levelCode = levelCode;
	}

	public String getRemark() {
		return remark;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getPoints() {
		return points;
	}

	public int getTagCount() {
		return tagCount;
	}

	public String getAddress() {
		return address;
	}

	public void setExtras(UserExtras userExtras) {
		extras= userExtras;
	}

	public void setPhotoList(ArrayList<ShareInfo> photoList) {
		this.photoList = photoList;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public int getExp() {
		return exp;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public int getIsMutual() {
		return isMutual;
	}

	public int[] getBadgeIds() {
		return badgeIds;
	}

	public String getTag() {
		return tag;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getGender() {
		return gender;
	}

	public int getGrade() {
		return grade;
	}

	public String getHonor() {
		return honor;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public double getBalance() {
		return balance;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAge() {
		return age;
	}
	public ArrayList<Object> getHonorList() {
		return honorList;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public void setAvatarUrl(String portraitUrl) {
		this.avatarUrl = portraitUrl;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFollowCount(int mutualCount) {
		this.followCount = mutualCount;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Only "y" in any letter case gives true: "Y" is true, while "yes" or null is false. Calling
	 * equalsIgnoreCase on the literal keeps a null argument from throwing.
	 */
	public void setVerified(String isVerified) {
		this.verified = "y".equalsIgnoreCase(isVerified);
	}

	public void setTagCount(int draftLabelCount) {
		this.tagCount = draftLabelCount;
	}

	public void setScore(int userScore) {
		this.score = userScore;
	}

	public void setSortOrder(int userSortOrder) {
		this.sortOrder = userSortOrder;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getPinnedText() {
		return pinnedText;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBadgeIds(int[] certifications) {
		this.badgeIds = certifications;
	}

	public void setCoinCount(int coins) {
		this.coinCount = coins;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public void setIsMutual(int isMutual) {
		this.isMutual = isMutual;
	}

	/**
	 * Stores converted text; setSign delegates here, so getSign and getShareDescription return the
	 * converted value.
	 */
	public void setSignature(String signature) {
		this.signature = EmojiText.replaceFaceCodes(signature);
	}

	public void setBadgeCount(int draftBadgeCount) {
		this.badgeCount = draftBadgeCount;
	}

	/**
	 * City text is converted the same way as the nickname and signature.
	 */
	public void setCityName(String cityName) {
		this.cityName = EmojiText.replaceFaceCodes(cityName);
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * Zone text is converted in the same way.
	 */
	public void setZone(String zone) {
		this.zone = EmojiText.replaceFaceCodes(zone);
	}

	public void setHonorList(ArrayList<Object> honorList) {
		this.honorList = honorList;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	// Fields and accessors read under the user-info JSON key names. Values that already have a
	// field above are joined with it.
	public String originalHonour;
	public int coverType;
	public int noteNum;
	public int bookNum;
	public String originalUrl;
	public int isMember;
	public String frameId;
	public int invCode;
	public String memEndTime;
	public String registerTime;
	public String painterType;
	public String painterTel;
	public String painterAreaCode;
	public int isYourFans;
	public String customButton;
	public int storeState;
	public String elementId;
	public String voiceUrl;
	public int praiseCount;
	public int playCount;
	public boolean change;
	public String spaceTitle;

	/**
	 * Reads userId, so getJid and getUserId always agree.
	 */
	public String getJid() {
		return userId;
	}

	public void setJid(String jid) {
		this.userId = jid;
	}

	public String getNickname() {
		return nickName;
	}

	/**
	 * Delegates to setNickName so the emoji conversion still applies.
	 */
	public void setNickname(String nickname) {
		setNickName(nickname);
	}

	public String getSign() {
		return signature;
	}

	public void setSign(String sign) {
		setSignature(sign);
	}

	public String getHonour() {
		return honor;
	}

	/**
	 * Writes honor directly with no conversion, the same as setHonor; originalHonour is kept in
	 * its own field.
	 */
	public void setHonour(String honour) {
		this.honor = honour;
	}

	public void setOriginalHonour(String originalHonour) {
		this.originalHonour = originalHonour;
	}

	/** The follow state: 0 not followed, 1 followed, 2 followed by each other. */
	public int getFollowState() {
		return isAttention;
	}

	public void setFollowState(int followState) {
		this.isAttention = followState;
	}

	/**
	 * Same effect as setFollowState and setIsAttention.
	 */
	public void setFollow(int follow) {
		this.isAttention = follow;
	}

	/** 1 when this user follows the current user. */
	public int getFollowMeState() {
		return isYourFans;
	}

	public void setIsYourFans(int isYourFans) {
		this.isYourFans = isYourFans;
	}

	public int getFansCount() {
		return fansNum;
	}

	public void setFansCount(int fansCount) {
		this.fansNum = fansCount;
	}

	public void setFollowNum(int followNum) {
		this.followCount = followNum;
	}

	/**
	 * Reads gender; setSex and setGender overwrite each other.
	 */
	public int getSex() {
		return gender;
	}

	public void setSex(int sex) {
		this.gender = sex;
	}

	/**
	 * Reads address, the field that setAddress and setArea share.
	 */
	public String getArea() {
		return address;
	}

	public void setArea(String area) {
		this.address = area;
	}

	/**
	 * Reads coverUrl, which is shared with setCoverUrl and getCoverUrl.
	 */
	public String getCover() {
		return coverUrl;
	}

	public void setCover(String cover) {
		this.coverUrl = cover;
	}

	public int getCoverType() {
		return coverType;
	}

	public void setCoverType(int coverType) {
		this.coverType = coverType;
	}

	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}

	public void setBookNum(int bookNum) {
		this.bookNum = bookNum;
	}

	/**
	 * Overwrites points, the same as setPoints.
	 */
	public void setCredit(int credit) {
		this.points = credit;
	}

	public int getLevel() {
		return grade;
	}

	/** The face (avatar) url is held in url. */
	public void setFace(String face) {
		this.url = face;
	}

	public String getUserUrl() {
		return url;
	}

	public String getFaceUrl() {
		return url;
	}

	/**
	 * The original face url has its own field and leaves url untouched.
	 */
	public void setOriginalFace(String originalFace) {
		this.originalUrl = originalFace;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	/**
	 * Same as setIsMember.
	 */
	public void setMember(int member) {
		this.isMember = member;
	}

	/**
	 * Writes coinCount, the same as setCoinCount.
	 */
	public void setHuabaCoin(int huabaCoin) {
		this.coinCount = huabaCoin;
	}

	public int getCoins() {
		return coinCount;
	}

	/**
	 * Replaces honorList, the list that setHonorList also writes.
	 */
	public void setBadges(ArrayList<Object> badges) {
		this.honorList = badges;
	}

	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}

	public int getInvCode() {
		return invCode;
	}

	public void setInvCode(int invCode) {
		this.invCode = invCode;
	}

	/** The relations list is held in photoList. */
	@SuppressWarnings("unchecked")
	public void setRelations(ArrayList relations) {
		this.photoList = relations;
	}

	public void setMemEndTime(String memEndTime) {
		this.memEndTime = memEndTime;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getPainterType() {
		return painterType;
	}

	public void setPainterType(String painterType) {
		this.painterType = painterType;
	}

	public void setPainterTel(String painterTel) {
		this.painterTel = painterTel;
	}

	public void setPainterAreaCode(String painterAreaCode) {
		this.painterAreaCode = painterAreaCode;
	}

	public void setCustomButton(String customButton) {
		this.customButton = customButton;
	}

	/** The commission button state ("y", "n", "w" or "h") sent as custom_button. */
	public String getManuscriptState() {
		return customButton;
	}

	public void setStoreState(int storeState) {
		this.storeState = storeState;
	}

	public int getToolStoreFlag() {
		return storeState;
	}

	/** The five content counts (see UserInfoParser) are held in badgeIds. */
	public void setNoteCounts(int[] noteCounts) {
		// Overwrites badgeIds, so after this call getBadgeIds returns these counts too.
		this.badgeIds = noteCounts;
	}

	public int[] getContentCounts() {
		return badgeIds;
	}

	public void setUserEx(UserExtras userExtras) {
		this.extras = userExtras;
	}

	public void setUserExtras(UserExtras userExtras) {
		this.extras = userExtras;
	}

	/** The remark the current user gave this user, kept in the extras. */
	public UserExtras getRemarkInfo() {
		return getExtras();
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	/** The 3D space is open when threedsetting is "y"; held in verified. */
	public void setThreeDSetting(String threeDSetting) {
		// Routes through setVerified, so it also changes what isVerified reports: "y" in any case
		// opens the space, and anything else closes it.
		setVerified(threeDSetting);
	}

	public boolean isSpaceOpened() {
		return verified;
	}

	/**
	 * Writes onOff, the same as setOnOff.
	 */
	public void setOnline(int online) {
		this.onOff = online;
	}

	/**
	 * Returns the signature after emoji conversion.
	 */
	public String getShareDescription() {
		return signature;
	}

	/**
	 * Returns likeCount, not balance.
	 */
	public int getAccountBalance() {
		return likeCount;
	}

	/**
	 * Reads pictureUrl, shared with getPictureUrl and setPictureUrl.
	 */
	public String getPicUrl() {
		return pictureUrl;
	}

	public void setPicUrl(String picUrl) {
		this.pictureUrl = picUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	/**
	 * Kept apart from likeCount; neither one updates the other.
	 */
	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * Only this setter writes change, which isSpaceCustomized reads.
	 */
	public void setChange(boolean change) {
		this.change = change;
	}

	/** True when the 3D space was changed from its default. */
	public boolean isSpaceCustomized() {
		return change;
	}

	public String getSpaceTitle() {
		return spaceTitle;
	}

	public void setSpaceTitle(String spaceTitle) {
		this.spaceTitle = spaceTitle;
	}
}
