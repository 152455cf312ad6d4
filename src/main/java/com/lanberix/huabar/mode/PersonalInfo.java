/*
 * Holds one user's profile as plain mutable state: account id, nickname, signature, counters,
 * relationship flags, cover, 3D space settings and extras, each reached through a getter and
 * setter. The public string constants give the lowercase keys that go with many of the fields, so
 * code that reads or writes key-value data can use them instead of literal text. The nickname,
 * signature, zone and 3D title setters pass their input through FourBytesCheck.hbsign2emoji before
 * storing it, so the getters return the converted text. The relation list and the no-argument
 * extras getter create their object on first use, while the Crown overrides return fields as they
 * stand.
 */
package com.lanberix.huabar.mode;

import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.utils.FourBytesCheck;

import java.util.ArrayList;

/**
 * Apart from the static key constants, no field is final, so any caller holding an instance can
 * change any value at any time.
 */
public class PersonalInfo implements Crown {
    /**
     * 账号,接口参数，这里特意定义两个字段
     */
    private String jId;
    /**
     * Key values are all lowercase even where the field is camel case; for example nickName pairs
     * with "nickname" and fansNum with "fansnum".
     */
    public static final String JID = "jid";
    /**
     * 昵称
     */
    private String nickName;
    public static final String NICKNAME = "nickname";

    /**
     * 个性签名
     */
    private String sign;
    public static final String SIGN = "sign";

    /**
     * 花币
     */
    private int huabacoin;
    public static final String HUABACOIN = "huabacoin";

    /**
     * 积分
     */
    private int points;
    public static final String POINTS = "points";

    /**
     * 经验值
     */
    private int exp;
    public static final String EXP = "exp";

    /**
     * 等级
     */
    private int grade;
    public static final String GRADE = "grade";

    /**
     * 性别
     */
    private int gender;
    public static final String GENDER = "gender";

    /**
     * 年龄
     */
    private int age;
    public static final String AGE = "age";

    /**
     * 地区
     */
    private String zone;
    public static final String ZONE = "zone";

    /**
     * 在线状态
     */
    private int onOff;
    public static final String ONOFF = "onoff";

    /**
     * 封面地址
     */
    private String coverUrl;
    /**
     * This key is "url" and matches the url field declared further down, not coverUrl; coverType
     * has no key constant at all.
     */
    public static final String URL = "url";

    /**
     * 封面类型
     */
    private int coverType;

    /**
     * Starts as an empty string rather than null, so getOriginalface returns "" until a value is
     * set.
     */
    private String originalface = "";

    /**
     * 粉丝数量
     */
    private int fansNum;
    public static final String FANSNUM = "fansnum";

    /**
     * 好友关系
     */
    private int isFriend;
    public static final String ISFRIEND = "isfriend";

    /**
     * 关注关系
     */
    private int isAttention;
    public static final String ISATTENTION = "isattention";

    /**
     * 是否为成员
     */
    private int isMember;
    public static final String ISMEMBER = "ismember";

    /**
     * 是否是我的粉丝
     */
    private int isMyFans;

    /**
     * 送花数
     */
    private int sentFlowerCount;

    /**
     * 画家类型
     */
    private String paintertype;

    /**
     * 画家电话号码
     */
    private String paintertel;

    /**
     * 表单分类 int[]
     */
    private int[] noteClassArray;
    /**
     * 注册时间
     */
    private String registertime;
    /**
     * vip到期时间
     */
    private String vipEndTime;
    /**
     * 关系链
     */
    private ArrayList<RelationBean> relationList;
    /**
     * 头衔
     */
    private String honour;
    public static final String HONOUR = "honour";
    /**
     * 荣誉列表
     */
    private ArrayList<Object> honorList;
    public static final String HONORLIST = "honorlist";

    /**
     * 邀请码
     */
    private int invcode;

    private String manuscriptRelation;

    private String painterTelAreaCode;

    /**
     * this is the Profile's original Honour
     */
    private String originalHonour;

    /**
     * this is an Elements' id
     */
    private String elementId;

    /**
     * The 3D view and praise counts are set to 0 explicitly, which matches the int default.
     */
    private int viewCount_3D = 0;


    private String title_3D;

    private int praiseCount_3D = 0;

    private String musicUrl_3D;

    private String spaceUrl_3D;

    /**
     * true when the 3D setting flag is "y"
     */
    private boolean threedSetting;

    private boolean isModelChanged;

    private UserExtras userExtras;

    public String getSpaceUrl_3D() {
        return spaceUrl_3D;
    }

    public void setSpaceUrl_3D(String str) {
        this.spaceUrl_3D = str;
    }

    public boolean isModelChanged() {
        return isModelChanged;
    }

    public void setModelChanged(boolean value) {
        this.isModelChanged = value;
    }

    public boolean isThreedSetting() {
        return threedSetting;
    }

    /**
     * Takes the raw flag text and stores only whether it equals "y", ignoring case. The literal
     * comes first, so a null argument gives false instead of throwing; "Y" gives true, while "yes"
     * or "n" give false.
     */
    public void setThreedSetting(String str) {
        this.threedSetting = "y".equalsIgnoreCase(str);
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String str) {
        this.elementId = str;
    }

    public int getViewCount_3D() {
        return viewCount_3D;
    }

    public void setViewCount_3D(int num) {
        this.viewCount_3D = num;
    }

    public int getPraiseCount_3D() {
        return praiseCount_3D;
    }

    public void setPraiseCount_3D(int num) {
        this.praiseCount_3D = num;
    }

    public String getMusicUrl_3D() {
        return musicUrl_3D;
    }

    public void setMusicUrl_3D(String str) {
        this.musicUrl_3D = str;
    }

    /**
     * Builds an empty UserExtras the first time it finds none and keeps it, so repeated calls
     * return the same object. After setUserExtras(null), the next call creates a fresh one.
     */
    public UserExtras getUserExtras() {
        if (userExtras == null) {
            userExtras = new UserExtras();
        }
        return userExtras;
    }

    /**
     * May store null; only this getter recreates an object afterwards, while getUserExtras(int)
     * returns the null.
     */
    public void setUserExtras(UserExtras value) {
        userExtras = value;
    }

    /**
     * Stays null until set, and no other member here reads it.
     */
    private String tempUserRemark = null;

    public String getTempUserRemark() {
        return tempUserRemark;
    }

    public void setTempUserRemark(String tempUserRemark) {
        this.tempUserRemark = tempUserRemark;
    }

    private String crownIdInUse;

    public String getCrownIdInUse() {
        return crownIdInUse;
    }

    public void setCrownIdInUse(String id) {
        crownIdInUse = id;
    }

    /**
     * Returns the stored int as it is. The pair is named isMyFans and setMyFans rather than
     * following the get/set pattern used by the other fields.
     */
    public int isMyFans() {
        return isMyFans;
    }

    public void setMyFans(int myFans) {
        isMyFans = myFans;
    }

    public String getPaintertype() {
        return paintertype;
    }

    public void setPaintertype(String paintertype) {
        this.paintertype = paintertype;
    }

    public String getPaintertel() {
        return paintertel;
    }

    public void setPaintertel(String paintertel) {
        this.paintertel = paintertel;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes this profile's data.
     */
    public int[] getNoteClassArray() {
        return noteClassArray;
    }

    public void setNoteClassArray(int[] noteClassArray) {
        this.noteClassArray = noteClassArray;
    }

    public void setSentFlowerCount(int count) {
        this.sentFlowerCount = count;
    }

    public int getSentFlowerCount() {
        return sentFlowerCount;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getRegistertime() {
        return registertime;
    }


    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * Creates an empty list on first access, so callers can add to the result without a null
     * check. A later setRelationList(null) is undone by the next call.
     */
    public ArrayList<RelationBean> getRelationList() {
        if (relationList == null) {
            relationList = new ArrayList<>();
        }
        return relationList;
    }

    public void setRelationList(ArrayList<RelationBean> relationList) {
        this.relationList = relationList;
    }

    /**
     * Unlike getRelationList, this does not create a list and returns null until setHonorList is
     * called.
     */
    public ArrayList<Object> getHonorList() {
        return honorList;
    }

    public void setHonorList(ArrayList<Object> honorList) {
        this.honorList = honorList;
    }

    public int getInvcode() {
        return invcode;
    }

    public void setInvcode(int invcode) {
        this.invcode = invcode;
    }

    public int getHuabacoin() {
        return huabacoin;
    }

    public void setHuabacoin(int huabacoin) {
        this.huabacoin = huabacoin;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getHonour() {
        return honour;
    }

    public void setHonour(String honour) {
        this.honour = honour;
    }

    public String getOriginalHonour() {
        return originalHonour;
    }

    public void setOriginalHonour(String originalHonour) {
        this.originalHonour = originalHonour;
    }

    /**
     * The url field is declared after the accessors and starts as "", so this returns an empty
     * string rather than null before it is set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalface() {
        return originalface;
    }

    public void setOriginalface(String originalface) {
        this.originalface = originalface;
    }

    public String getjId() {
        return jId;
    }

    public void setjId(String jId) {
        this.jId = jId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        // Stores the converted text, not the argument, so getNickName can differ from what was
        // passed in. getUserNick reads the same converted value.
        this.nickName = FourBytesCheck.hbsign2emoji(nickName);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = FourBytesCheck.hbsign2emoji(sign);
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = FourBytesCheck.hbsign2emoji(zone);
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    /**
     * followNum, noteNum and bookNum are declared below the methods, default to 0, and have no key
     * constants.
     */
    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getNoteNum() {
        return noteNum;
    }

    public void setNoteNum(int noteNum) {
        this.noteNum = noteNum;
    }

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public String getManuscriptRelation() {
        return manuscriptRelation;
    }

    public void setManuscriptRelation(String manuscriptRelation) {
        this.manuscriptRelation = manuscriptRelation;
    }

    public String getPainterTelAreaCode() {
        return painterTelAreaCode;
    }

    public void setPainterTelAreaCode(String painterTelAreaCode) {
        this.painterTelAreaCode = painterTelAreaCode;
    }

    /**
     * Fields declared here still belong to every instance; their position after the methods has no
     * effect on initialisation order relative to the constructor.
     */
    private String url = "";
    private int followNum;
    private int bookNum;
    private int noteNum;

    @Override
    public String toString() {
        // Covers only part of the state; coin, cover, 3D and extras fields are left out. Null
        // strings and a null honorList appear as the text "null", because string concatenation
        // converts null that way.
        return "jId:" + jId + ",nickName:" + nickName + ",sign:" + sign
                + ",points:" + points + ",exp:" + exp
                + ",grade:" + grade + ",gender:" + gender + ",age:" + age
                + ",zone:" + zone + ",onOff:" + onOff + ",url:" + url + ",fansNum:"
                + fansNum + ",isFriend:" + isFriend + ",isattention:" + isAttention
                + ",honor:" + honour + "honorlist:" + honorList;
    }

    /**
     * Money is the only amount kept as a double; coins, points and the other counters are int.
     */
    private double money;

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }

    private String jinLiId;

    public String getJinLiId() {
        return jinLiId;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    @Override
    public String getUserNick(int num) {
        return nickName;
    }

    @Override
    public UserExtras getUserExtras(int crownId) {
        return this.userExtras;
    }

    public String getTitle_3D() {
        return title_3D;
    }

    /**
     * The title goes through the same hbsign2emoji conversion as the nickname, so getTitle_3D
     * returns converted text.
     */
    public void setTitle_3D(String input) {
        this.title_3D = FourBytesCheck.hbsign2emoji(input);
    }
}
