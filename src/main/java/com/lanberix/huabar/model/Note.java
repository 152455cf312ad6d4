/*
 * Holds the data of one drawing record: ids, image URLs, author, original-work owner and co-drawer
 * profiles, counters, trade and apply fields, and UI-only attachments. Instances travel between
 * components in two ways: as a Parcelable, written field by field in writeToParcel and read back
 * in the same order by the Parcel constructor, and through Java serialization, which skips only
 * the transient image view. Most accessors read or write a field directly. A few transform text on
 * the way: emoji face codes are replaced, an anonymous author gets a localized placeholder name,
 * and setting the brief also fills the cached web URL list. The Crown, At and ISpannable methods
 * expose these same fields by role index or as span text.
 */
package com.lanberix.huabar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.util.AppContext;
import app.util.AppUtils;
import app.util.UserUtils;
import common.data.app.model.NoteCreator;
import app.util2.EmojiText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.message.spans.ISpannable;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.Commodity3D;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 画册模型类
 */
public class Note implements Parcelable, Serializable, Crown, At, ISpannable {
    public static final String VISIBLE_ALL = "all";          //公开
    public static final String VISIBLE_ME_SHARE = "me_share";
    public static final String VISIBLE_ME_CANT_SHARE = "me_cantshare";
    /**
     * noteType codes checked by is3D, isPublicImported and isNote. TYPE_3 is also the default
     * noteType. TYPE_9 is the only constant here that isNote rejects.
     */
    public static final int TYPE_3 = 3;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    /**
     * A fixed stream id keeps Java serialization of Note stable across recompiles. Changing this
     * value makes previously serialized Note data unreadable.
     */
    public static final long serialVersionUID = -5590104439458661779L;
    /**
     * Android finds this static field by reflection when it unparcels a Note, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Note> CREATOR = new NoteCreator();
    /**
     * invcode is neither written by writeToParcel nor read by the Parcel constructor. A parceled
     * copy therefore comes back with 0 here.
     */
    public int invcode = 0;                      //邀请码
    public String nailPath = "";                //画的路径
    public String midurl = "";
    public String minurl = "";
    /**
     * checked is parceled as a single byte, 1 for true and 0 for false.
     */
    public boolean checked;
    public int fantannum = 0;
    public String classid = "";                    //类型

    /**
     * fNoteid and fJid are parceled together with the f-prefixed string fields declared after the
     * Parcel constructor (furl, fnickname, ffaceurl, foriginalurl).
     */
    public int fNoteid;
    public String fJid;
    public int ofnoteid;
    public String ofjid;
    public int currentnum;
    public int rankrule;
    public int width;
    public int height;
    public int engineVersion;

    public int tagid;
    public int showHuabaCoin;
    public String tagSource;
    public String applyTime;

    public int totalNoteNum;
    public int votes;


    public int noteId;
    /**
     * Because of this default, a freshly built Note already makes isNote() return true.
     */
    public int noteType = TYPE_3;
    public int noteStyle;
    public String noteTitle = "";
    public String noteAuthor = "";
    public String noteAuthorPhoto = "";
    public String notePath = "";
    public String noteAuthorId = "";
    public long noteCreateTime;
    public int collectId;            // 1：绘吧  | 2：x版  | 3：手机相册
    public long noteSize;
    public int stamp;
    public int store;                // 0：未收藏，1：已收藏
    public int comnum;
    public int appreid;
    /**
     * transient keeps Java serialization from writing the view, and the view is not parceled
     * either. Every copy made either way holds null here.
     */
    public transient SimpleDraweeView imageView;
    /**
     * The default 1 means "not anonymous". isAnno treats only 0 as anonymous, so 1, 2 or -1 all
     * show the real author name.
     */
    public int anon = 1;
    public int watermark;
    public String device = "";
    public int storeState;
    public String ownerFaceurl;    //原作头像地址
    public String ownerNickname = "";   //原作昵称
    public int ownerFollowType;    //原作关注状态，0：未关注    1：粉丝    2：互相关注  3：本人
    public int ownerGrade;         //原作等级
    public int ownerIsmember;      //原作会员类型
    public int ownerFansnum;       //原作粉丝
    public String ownerRegistertime;//原作注册时间
    public int ownerNotenum;        //原作画的数目
    public String ownerJid;
    public int downloadCoin;        //下载认可费用

    public int drawnum;
    public String drawnoteidlist;
    public String drawPassword;

    /**
     * The dt-prefixed fields, togetherFollowType and togetherPainterType describe the co-drawer.
     * getUserNick and getUserExtras return this role for any index other than 0 or 1.
     */
    public String dtauthjid;
    public String dtauthfaceurl;
    public String dtauthnick;
    public int togetherFollowType;
    public int dtauthismember;
    public int dtauthgrade;
    public String dtauthregistertime;
    public int dtauthfansnum;
    public int dtauthnotenum;
    /**
     * The co-drawing list is not parceled, so an unparceled Note has null here.
     */
    public ArrayList<Note> drawtogetherlist;
    public String dtmaxurl;
    public long dtnotesize;
    public int dtnotestatus;
    public String netNotePath;


    public String authorPainterType; //画作者用户类型
    public String ownerPainterType;
    public String togetherPainterType;


    public int authorFollowType;       //关注状态，0：未关注    1：粉丝    2：互相关注  3：本人
    public int dashangnum;
    /**
     * None of the three UserExtras fields is parceled. Only the author one is filled lazily by
     * getUserAuthorExtras; the owner and together ones stay null unless their setters are called.
     */
    public UserExtras userAuthorExtras;
    public UserExtras userOwnerExtras;
    public UserExtras userTogetherExtras;

    public int strokecount;
    public String elementId;
    /**
     * From here to isNoScreenCapture, most collections and flags are left out of writeToParcel. A
     * parceled copy resets them to their Java defaults (null, false, 0). The parceled exceptions
     * in this block are notestatus, num, playway, bookid, pagenum, playCoin, ismember, orderId and
     * the other fields read in the Parcel constructor.
     */
    public ArrayList<ApplierBean> applyList;
    public boolean isCustomized;
    public int totalCount;
    public int currentCount;
    public String noteCurrentCount;
    public String noteTotalCount;
    public int notestatus;
    public ArrayList<Note> recommendList;
    public boolean isStickTop;                                             //是否置顶
    public boolean canRecommend;                                           //是否可以被推荐
    public boolean canChain;
    public ArrayList<NoteSimple> relist;                                   //转发列表
    public ArrayList<DashangBean> relist3;                                 //赞赏列表
    /**
     * relist2 keeps only integer entries, unlike relist and relist3 which hold bean objects.
     */
    public ArrayList<Integer> relist2;
    /**
     * getAtList returns this list for the At interface. It is not parceled.
     */
    public ArrayList<UserAt> atList;
    public boolean isLocked;                                               //画册是否为加锁状态
    public String serverMsg;
    public boolean isAdClose;
    public boolean isMessageShowed;
    public String authorManuscript;
    public String ownerManuscript;
    public String togetherManuscript;
    public int customizeBrushCount;
    public String jinLiId;
    public String ownerJinLiId;
    public String togetherJinLiId;
    /**
     * Starts at -1.0 instead of 0 and is not parceled. A Note rebuilt from a Parcel therefore
     * reads -1.0 again, not the source value.
     */
    public float score = -1.0F;
    public Commodity3D commodity3D;          //3D画作商品
    public int num;
    /**
     * Holds a live ad view object. Like imageView it is not parceled, so copies made through a
     * Parcel carry null.
     */
    public NativeExpressADView nativeADView;       //广点通广告
    public SparseArray<ArrayList<OriginalAndRoleBean>> customTagArray;
    public int playway;
    /**
     * Only setNotebrief fills this cache, from the converted brief. It is returned as-is by
     * getUrls and stays null until that setter runs.
     */
    public List<WebUrl> webUrls;
    public int playCoin;                   //播放米币
    public int bookid;
    public int pagenum;
    public float aspectratio;              //缩略图比例
    public float originalratio;            //初始比例
    public int ismember;
    public String orderId;
    public String havehdphoto;
    public int applyTimes;
    public int applyHuabaCoin;
    public int noteNumber;
    public boolean allowApply;
    public String tradingCreateTime;
    public int tradingHuabaCoin;
    public String tradingStatus;
    public int userGrade;
    /**
     * Default "n". It is parceled, so an unparceled copy takes whatever the source held, including
     * null.
     */
    public String haveVoice = "n";
    public boolean isauthorization;
    public String wifiUrl;
    public String registertime;
    public int itemType;
    public boolean isNoScreenCapture;     //判断画布是否允许截屏

    /**
     * The three isXxxMyFans flags and fansNum sit next to each other. Of them only fansNum is
     * written to a Parcel.
     */
    public int isTogetherMyFans;
    public int isOwnerMyFans;
    public int isAuthorMyFans;
    public int fansNum;//粉丝数
    public String whoCanSee;
    public String noteOriginalUrl;


    /**
     * Leaves every field at its declared initializer, for example noteType TYPE_3, anon 1,
     * isfantan 1, score -1.0, empty strings for the path fields.
     */
    public Note() {
    }

    /**
     * Parcel carries no field names, so every read here must match the type and position of the
     * matching write in writeToParcel. Adding, removing or reordering a field on only one side
     * shifts every later value. Instance initializers, including those of fields declared below
     * this constructor, run before this body, and the reads then overwrite them. Fields not read
     * here keep their initializer values. A string whose default is "" comes back null if the
     * source held null.
     */
    public Note(Parcel parcel) {
        noteId = parcel.readInt();
        noteType = parcel.readInt();
        noteStyle = parcel.readInt();
        noteTitle = parcel.readString();
        noteAuthor = parcel.readString();
        noteAuthorPhoto = parcel.readString();
        notePath = parcel.readString();
        noteAuthorId = parcel.readString();
        noteCreateTime = parcel.readLong();
        collectId = parcel.readInt();
        // Any nonzero byte becomes true. writeToParcel only ever writes 1 or 0.
        checked = (parcel.readByte() != 0);
        nailPath = parcel.readString();
        midurl = parcel.readString();
        minurl = parcel.readString();
        noteSize = parcel.readLong();
        stamp = parcel.readInt();
        store = parcel.readInt();
        comnum = parcel.readInt();
        fantannum = parcel.readInt();
        appreid = parcel.readInt();
        classid = parcel.readString();
        votes = parcel.readInt();
        anon = parcel.readInt();
        aspectratio = parcel.readFloat();
        originalratio = parcel.readFloat();
        itemType = parcel.readInt();
        currentnum = parcel.readInt();

        // notebrief is assigned directly instead of through setNotebrief. No emoji conversion
        // happens here and webUrls is not rebuilt, so getUrls returns null on the copy until
        // setNotebrief is called.
        notebrief = parcel.readString();
        direction = parcel.readInt();
        fNoteid = parcel.readInt();
        fJid = parcel.readString();
        furl = parcel.readString();
        fnickname = parcel.readString();
        ffaceurl = parcel.readString();
        foriginalurl = parcel.readString();

        rankrule = parcel.readInt();
        maxUrl = parcel.readString();
        ofnoteid = parcel.readInt();
        ofjid = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();

        // isfantan, watermark and device are read in the same order writeToParcel writes them,
        // right after width and height.
        isfantan = parcel.readInt();
        watermark = parcel.readInt();
        device = parcel.readString();

        noteNumber = parcel.readInt();
        num = parcel.readInt();
        authorFollowType = parcel.readInt();
        dashangnum = parcel.readInt();
        strokecount = parcel.readInt();
        registertime = parcel.readString();
        playway = parcel.readInt();
        bookid = parcel.readInt();
        pagenum = parcel.readInt();
        playCoin = parcel.readInt();
        downloadCoin = parcel.readInt();
        fansNum = parcel.readInt();
        totalNoteNum = parcel.readInt();
        ismember = parcel.readInt();
        totalCount = parcel.readInt();
        currentCount = parcel.readInt();
        noteTotalCount = parcel.readString();
        noteCurrentCount =parcel.readString();
        tagid = parcel.readInt();
        userGrade = parcel.readInt();
        // voicePath is parceled here, but its field is declared after this constructor with no
        // initializer.
        voicePath = parcel.readString();

        tradingCreateTime = parcel.readString();
        tradingHuabaCoin = parcel.readInt();
        tradingStatus = parcel.readString();
        ownerJid = parcel.readString();
        ownerNickname = parcel.readString();
        ownerFaceurl = parcel.readString();
        ownerFollowType = parcel.readInt();
        ownerIsmember = parcel.readInt();
        ownerFansnum = parcel.readInt();
        ownerRegistertime = parcel.readString();
        ownerNotenum = parcel.readInt();
        ownerGrade = parcel.readInt();
        havehdphoto = parcel.readString();
        haveVoice = parcel.readString();
        applyTimes = parcel.readInt();
        applyHuabaCoin = parcel.readInt();
        // allowApply is restored as a boolean byte, not the "y"/"n" string that setAllowApply
        // parses. The parsed result is what travels.
        allowApply = (parcel.readByte() != 0);
        applyTime = parcel.readString();
        showHuabaCoin = parcel.readInt();
        tagSource = parcel.readString();

        // drawPassword is the last write of the block before the co-drawer fields in
        // writeToParcel, so it must be read right before dtauthjid.
        drawPassword = parcel.readString();
        dtauthjid = parcel.readString();
        dtauthfaceurl = parcel.readString();
        dtauthnick = parcel.readString();
        togetherFollowType = parcel.readInt();
        dtauthismember = parcel.readInt();
        dtauthgrade = parcel.readInt();
        dtauthregistertime = parcel.readString();
        dtauthfansnum = parcel.readInt();
        dtauthnotenum = parcel.readInt();
        drawnum = parcel.readInt();
        drawnoteidlist = parcel.readString();
        dtnotesize = parcel.readLong();
        dtnotestatus = parcel.readInt();
        notestatus = parcel.readInt();
        dtmaxurl = parcel.readString();
        netNotePath = parcel.readString();
        orderId = parcel.readString();
        // isCustomized and isauthorization travel as bytes like checked and allowApply, so string
        // parsing in setIsCustomized is not repeated here.
        isCustomized = (parcel.readByte() != 0);
        authorPainterType = parcel.readString();
        ownerPainterType = parcel.readString();
        togetherPainterType = parcel.readString();
        wifiUrl = parcel.readString();
        isauthorization = (parcel.readByte() != 0);
        noteUrl = parcel.readString();
        engineVersion = parcel.readInt();
        // mPicNum is the final value. Any new parceled field must be appended at the same position
        // in both this constructor and writeToParcel.
        mPicNum = parcel.readInt();
    }

    /**
     * These fields are declared after the Parcel constructor. Java still runs their initializers
     * before any constructor body, so the declared defaults only survive in the no-arg
     * constructor.
     */
    public int direction;
    public String furl = "";
    public String fnickname = "";
    public String ffaceurl = "";
    public String foriginalurl = "";

    public String maxUrl;
    /**
     * Default 1. It is overwritten by the Parcel constructor like any parceled field.
     */
    public int isfantan = 1;
    public String notebrief = "";

    public String noteUrl = "";
    public String voicePath;
    public int mPicNum;

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public int getAnon() {
        return anon;
    }

    public void setAnon(int anon) {
        this.anon = anon;
    }


    public float getAspectratio() {
        return aspectratio;
    }

    public void setAspectratio(float aspectratio) {
        this.aspectratio = aspectratio;
    }

    public float getOriginalratio() {
        return originalratio;
    }

    public void setOriginalratio(float originalratio) {
        this.originalratio = originalratio;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getCurrentnum() {
        return currentnum;
    }

    public void setCurrentnum(int currentnum) {
        this.currentnum = currentnum;
    }

    /**
     * Converts face codes on every read, even though setNotebrief already converted once. Text
     * restored from a Parcel, which skipped the setter, is converted only here.
     */
    public String getNotebrief() {
        return EmojiText.replaceFaceCodes(notebrief);
    }

    /**
     * The brief is converted first and URLs are extracted from the converted text. webUrls
     * therefore matches the stored string as it stood after this call. Assigning notebrief
     * directly does not refresh webUrls.
     */
    public void setNotebrief(String newsContent) {
        this.notebrief = EmojiText.replaceFaceCodes(newsContent);
        webUrls = AppUtils.extractWebUrls(this.notebrief);
    }

    /**
     * fixedParam is ignored. Both At and ISpannable get the converted brief from getNotebrief.
     */
    @Override
    public String getAtContent(int... fixedParam) {
        return getNotebrief();
    }

    /**
     * Returns the same converted brief as getAtContent, so mentions and spans are computed over
     * one text.
     */
    @Override
    public String getSpanTarget(int... fixedParam) {
        return getNotebrief();
    }

    /**
     * Returns the cached list from setNotebrief, which is null if the brief was never set through
     * that setter. fixedParam is ignored.
     */
    @Override
    public List<WebUrl> getUrls(int... fixedParam) {
        return webUrls;
    }

    public int getDirection() {
        return direction;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getFnickname() {
        return fnickname;
    }

    public void setFnickname(String fnickname) {
        this.fnickname = fnickname;
    }

    public String getFfaceurl() {
        return ffaceurl;
    }

    public void setFfaceurl(String ffaceurl) {
        this.ffaceurl = ffaceurl;
    }

    public String getForiginalurl() {
        return foriginalurl;
    }

    public void setForiginalurl(String foriginalurl) {
        this.foriginalurl = foriginalurl;
    }

    public int getInvcode() {
        return invcode;
    }

    public void setInvcode(int invcode) {
        this.invcode = invcode;
    }

    public String getNailPath() {
        return nailPath;
    }

    public void setNailPath(String nailPath) {
        this.nailPath = nailPath;
    }

    public String getMidurl() {
        return midurl;
    }

    public void setMidurl(String midurl) {
        this.midurl = midurl;
    }

    public String getMinurl() {
        return minurl;
    }

    public void setMinurl(String minurl) {
        this.minurl = minurl;
    }

    public int getFantannum() {
        return fantannum;
    }

    public void setFantannum(int fantannum) {
        this.fantannum = fantannum;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * setStamp and setStore sit apart from their getters further down. Neither validates its
     * value.
     */
    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getComnum() {
        return comnum;
    }

    /**
     * Clamps negatives to 0: -3 becomes 0, 0 stays 0, 7 stays 7. Other counters here take any
     * value.
     */
    public void setComnum(int comnum) {
        this.comnum = comnum > 0 ? comnum : 0;
    }

    public int getAppreid() {
        return appreid;
    }

    public void setAppreid(int appreid) {
        this.appreid = appreid;
    }

    /**
     * Returns the view attached in this process only, because the field is neither serialized nor
     * parceled.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public long getNoteSize() {
        return noteSize;
    }

    public void setNoteSize(long noteSize) {
        this.noteSize = noteSize;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public int getNoteType() {
        return this.noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public int getNoteStyle() {
        return noteStyle;
    }

    public void setNoteStyle(int noteStyle) {
        this.noteStyle = noteStyle;
    }

    /**
     * Conversion happens on read. setNoteTitle and the parceled field keep the raw text.
     */
    public String getNoteTitle() {
        return EmojiText.replaceFaceCodes(noteTitle);
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    /**
     * The anonymous check comes first. With anon 0 the stored name is never shown, and the
     * localized anno_user string is returned instead. With anon 1 the name goes through emoji
     * conversion. getUserNick(0) goes through here too.
     */
    public String getNoteAuthor() {
        if (isAnno()) {
            return AppContext.getString(R.string.anno_user);
        }
        return EmojiText.replaceFaceCodes(noteAuthor);
    }

    public void setNoteAuthor(String noteAuthor) {
        this.noteAuthor = noteAuthor;
    }

    public String getNoteAuthorPhoto() {
        return noteAuthorPhoto;
    }

    public void setNoteAuthorPhoto(String noteAuthorPhoto) {
        this.noteAuthorPhoto = noteAuthorPhoto;
    }

    public String getNotePath() {
        return notePath;
    }

    public void setNotePath(String notePath) {
        this.notePath = notePath;
    }

    public String getNoteAuthorId() {
        return noteAuthorId;
    }

    public void setNoteAuthorId(String noteAuthorId) {
        this.noteAuthorId = noteAuthorId;
    }

    public long getNoteCreateTime() {
        return noteCreateTime;
    }

    public void setNoteCreateTime(long noteCreateTime) {
        this.noteCreateTime = noteCreateTime;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getNoteNumber() {
        return noteNumber;
    }

    public void setNoteNumber(int noteNumber) {
        this.noteNumber = noteNumber;
    }

    public String getNetNotePath() {
        return netNotePath;
    }

    public void setNetNotePath(String netNotePath) {
        this.netNotePath = netNotePath;
    }

    public int getStamp() {
        return stamp;
    }

    public int getStore() {
        return this.store;
    }

    public int getAuthorFollowType() {
        return authorFollowType;
    }

    public void setAuthorFollowType(int authorFollowType) {
        this.authorFollowType = authorFollowType;
    }

    public int getDashangnum() {
        return dashangnum;
    }

    public void setDashangnum(int dashangnum) {
        this.dashangnum = dashangnum;
    }

    public int getStoreState() {
        return storeState;
    }

    public void setStoreState(int storeState) {
        this.storeState = storeState;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getNoteTotalCount() {
        return noteTotalCount;
    }

    public void setNoteTotalCount(String noteTotalCount) {
        this.noteTotalCount = noteTotalCount;
    }

    public String getNoteCurrentCount() {
        return noteCurrentCount;
    }

    public void setNoteCurrentCount(String noteCurrentCount) {
        this.noteCurrentCount = noteCurrentCount;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public void setServerMsg(String serverMsg) {
        this.serverMsg = serverMsg;
    }

    public String getOwnerFaceurl() {
        return ownerFaceurl;
    }

    public void setOwnerFaceurl(String ownerFaceurl) {
        this.ownerFaceurl = ownerFaceurl;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    /**
     * Unlike the title and author, the owner nickname is converted on write and returned unchanged
     * by its getter. Values restored from a Parcel skip this conversion.
     */
    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = EmojiText.replaceFaceCodes(ownerNickname);
    }

    public int getOwnerFollowType() {
        return ownerFollowType;
    }

    public void setOwnerFollowType(int ownerFollowType) {
        this.ownerFollowType = ownerFollowType;
    }

    public int getOwnerGrade() {
        return ownerGrade;
    }

    public void setOwnerGrade(int ownerGrade) {
        this.ownerGrade = ownerGrade;
    }

    public int getOwnerIsmember() {
        return ownerIsmember;
    }

    /**
     * True only when the stored value is exactly 1. For example 2 or 0 both give false.
     * getOwnerIsmember still returns the raw int.
     */
    public boolean getOwnerIsmember1() {
        return ownerIsmember == 1;
    }

    public void setOwnerIsmember(int ownerIsmember) {
        this.ownerIsmember = ownerIsmember;
    }

    public int getOwnerFansnum() {
        return ownerFansnum;
    }

    public void setOwnerFansnum(int ownerFansnum) {
        this.ownerFansnum = ownerFansnum;
    }

    public String getOwnerRegistertime() {
        return ownerRegistertime;
    }

    public void setOwnerRegistertime(String ownerRegistertime) {
        this.ownerRegistertime = ownerRegistertime;
    }

    public int getOwnerNotenum() {
        return ownerNotenum;
    }

    public void setOwnerNotenum(int ownerNotenum) {
        this.ownerNotenum = ownerNotenum;
    }

    public String getOwnerJid() {
        return ownerJid;
    }

    public void setOwnerJid(String ownerJid) {
        this.ownerJid = ownerJid;
    }

    public int getDownloadCoin() {
        return downloadCoin;
    }

    public void setDownloadCoin(int downloadCoin) {
        this.downloadCoin = downloadCoin;
    }

    public int getDrawnum() {
        return drawnum;
    }

    public void setDrawnum(int drawnum) {
        this.drawnum = drawnum;
    }

    public String getDrawnoteidlist() {
        return drawnoteidlist;
    }

    public void setDrawnoteidlist(String drawnoteidlist) {
        this.drawnoteidlist = drawnoteidlist;
    }

    public String getDrawPassword() {
        return drawPassword;
    }

    public void setDrawPassword(String drawPassword) {
        this.drawPassword = drawPassword;
    }

    public String getDtauthjid() {
        return dtauthjid;
    }

    public void setDtauthjid(String dtauthjid) {
        this.dtauthjid = dtauthjid;
    }

    public String getDtauthfaceurl() {
        return dtauthfaceurl;
    }

    public void setDtauthfaceurl(String dtauthfaceurl) {
        this.dtauthfaceurl = dtauthfaceurl;
    }

    public String getDtauthnick() {
        return dtauthnick;
    }

    /**
     * Converted on write like the owner nickname. getUserNick(2) returns this stored value without
     * converting again.
     */
    public void setDtauthnick(String dtauthnick) {
        this.dtauthnick = EmojiText.replaceFaceCodes(dtauthnick);
    }

    public int getDtauthismember() {
        return dtauthismember;
    }

    public void setDtauthismember(int dtauthismember) {
        this.dtauthismember = dtauthismember;
    }

    /**
     * Boolean view of dtauthismember: only 1 gives true.
     */
    public boolean getDtauthismember1() {
        return dtauthismember == 1;
    }

    public int getDtauthgrade() {
        return dtauthgrade;
    }

    public void setDtauthgrade(int dtauthgrade) {
        this.dtauthgrade = dtauthgrade;
    }

    public String getDtauthregistertime() {
        return dtauthregistertime;
    }

    public void setDtauthregistertime(String dtauthregistertime) {
        this.dtauthregistertime = dtauthregistertime;
    }

    public int getDtauthfansnum() {
        return dtauthfansnum;
    }

    public void setDtauthfansnum(int dtauthfansnum) {
        this.dtauthfansnum = dtauthfansnum;
    }

    public int getDtauthnotenum() {
        return dtauthnotenum;
    }

    public void setDtauthnotenum(int dtauthnotenum) {
        this.dtauthnotenum = dtauthnotenum;
    }

    public String getDtmaxurl() {
        return dtmaxurl;
    }

    public void setDtmaxurl(String dtmaxurl) {
        this.dtmaxurl = dtmaxurl;
    }

    public long getDtnotesize() {
        return dtnotesize;
    }

    public void setDtnotesize(long dtnotesize) {
        this.dtnotesize = dtnotesize;
    }

    public int getDtnotestatus() {
        return dtnotestatus;
    }

    public void setDtnotestatus(int dtnotestatus) {
        this.dtnotestatus = dtnotestatus;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setHaveVoice(String haveVoice) {
        this.haveVoice = haveVoice;
    }

    public String getHaveVoice() {
        return haveVoice;
    }

    public int getRankrule() {
        return rankrule;
    }

    public void setRankrule(int rankrule) {
        this.rankrule = rankrule;
    }

    public String getMaxUrl() {
        return maxUrl;
    }

    public void setMaxUrl(String maxUrl) {
        this.maxUrl = maxUrl;
    }

    public int getOfnoteid() {
        return ofnoteid;
    }

    public void setOfnoteid(int ofnoteid) {
        this.ofnoteid = ofnoteid;
    }

    public String getOfjid() {
        return ofjid;
    }

    public void setOfjid(String ofjid) {
        this.ofjid = ofjid;
    }

    public int getfNoteid() {
        return fNoteid;
    }

    public void setfNoteid(int fNoteid) {
        this.fNoteid = fNoteid;
    }

    public String getfJid() {
        return fJid;
    }

    public void setfJid(String fJid) {
        this.fJid = fJid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStrokecount() {
        return strokecount;
    }

    public void setStrokecount(int strokecount) {
        this.strokecount = strokecount;
    }

    public int getIsfantan() {
        return isfantan;
    }

    public void setIsfantan(int isfantan) {
        this.isfantan = isfantan;
    }

    public int getPlayway() {
        return playway;
    }

    public void setPlayway(int playway) {
        this.playway = playway;
    }
    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getBookid() {
        return bookid;
    }

    public int getPagenum() {
        return pagenum;
    }

    public int getPlayCoin() {
        return playCoin;
    }

    public void setPlayCoin(int playCoin) {
        this.playCoin = playCoin;
    }

    /**
     * The boolean form is true only for exactly 1. getMember returns the raw int for callers that
     * need other codes.
     */
    public boolean getIsmember() {
        return ismember == 1;
    }

    public int getMember() {
        return ismember;
    }

    public void setIsmember(int ismember) {
        this.ismember = ismember;
    }

    public String getTogetherJinLiId() {
        return togetherJinLiId;
    }

    public void setTogetherJinLiId(String togetherJinLiId) {
        this.togetherJinLiId = togetherJinLiId;
    }

    public SparseArray<ArrayList<OriginalAndRoleBean>> getCustomTagArray() {
        return customTagArray;
    }

    public void setCustomTagArray(SparseArray<ArrayList<OriginalAndRoleBean>> customTagArray) {
        this.customTagArray = customTagArray;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public Commodity3D getCommodity3D() {
        return commodity3D;
    }

    public void setCommodity3D(Commodity3D commodity3D) {
        this.commodity3D = commodity3D;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHavehdphoto() {
        return havehdphoto;
    }

    public void setHavehdphoto(String havehdphoto) {
        this.havehdphoto = havehdphoto;
    }

    public int getApplyTimes() {
        return applyTimes;
    }

    public void setApplyTimes(int applyTimes) {
        this.applyTimes = applyTimes;
    }

    public int getApplyHuabaCoin() {
        return applyHuabaCoin;
    }

    public void setApplyHuabaCoin(int applyHuabaCoin) {
        this.applyHuabaCoin = applyHuabaCoin;
    }

    public ArrayList<ApplierBean> getApplyList() {
        return applyList;
    }

    public void setApplyList(ArrayList<ApplierBean> applyList) {
        this.applyList = applyList;
    }

    public boolean isCustomized() {
        return isCustomized;
    }

    /**
     * Exact, case-sensitive match: "y" gives true, while "Y", "n" or null give false.
     * setAllowApply, in contrast, ignores case.
     */
    public void setIsCustomized(String isCustomized) {
        this.isCustomized = "y".equals(isCustomized);
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    @Override
    public ArrayList<UserAt> getAtList(int... fixedParam) {
        return atList;
    }

    public void setAtList(ArrayList<UserAt> atList) {
        this.atList = atList;
    }

    public ArrayList<Note> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<Note> recommendList) {
        this.recommendList = recommendList;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public ArrayList<NoteSimple> getRelist() {
        return relist;
    }

    public void setRelist(ArrayList<NoteSimple> relist) {
        this.relist = relist;
    }

    public ArrayList<Integer> getRelist2() {
        return relist2;
    }

    public void setRelist2(ArrayList<Integer> relist2) {
        this.relist2 = relist2;
    }

    public ArrayList<DashangBean> getRelist3() {
        return relist3;
    }

    public void setRelist3(ArrayList<DashangBean> relist3) {
        this.relist3 = relist3;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isAdClose() {
        return isAdClose;
    }

    public void setAdClose(boolean adClose) {
        isAdClose = adClose;
    }

    public int getNotestatus() {
        return notestatus;
    }

    public void setNotestatus(int notestatus) {
        this.notestatus = notestatus;
    }

    public boolean isMessageShowed() {
        return isMessageShowed;
    }

    public void setMessageShowed(boolean messageShowed) {
        isMessageShowed = messageShowed;
    }

    public String getTagSource() {
        return tagSource;
    }

    public void setTagSource(String tagSource) {
        this.tagSource = tagSource;
    }

    public int getShowHuabaCoin() {
        return showHuabaCoin;
    }

    public void setShowHuabaCoin(int showHuabaCoin) {
        this.showHuabaCoin = showHuabaCoin;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getTotalNoteNum() {
        return totalNoteNum;
    }

    public void setTotalNoteNum(int totalNoteNum) {
        this.totalNoteNum = totalNoteNum;
    }

    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public String getNoteOriginalUrl() {
        return noteOriginalUrl;
    }

    public void setNoteOriginalUrl(String noteOriginalUrl) {
        this.noteOriginalUrl = noteOriginalUrl;
    }

    public String getAuthorManuscript() {
        return authorManuscript;
    }

    public void setAuthorManuscript(String authorManuscript) {
        this.authorManuscript = authorManuscript;
    }

    public int getCustomizeBrushCount() {
        return customizeBrushCount;
    }

    public void setCustomizeBrushCount(int customizeBrushCount) {
        this.customizeBrushCount = customizeBrushCount;
    }

    public String getAuthorPainterType() {
        return authorPainterType;
    }

    public void setAuthorPainterType(String authorPainterType) {
        this.authorPainterType = authorPainterType;
    }

    public UserExtras getUserAuthorExtras() {
        // The defaultIfNull result is stored back into the field before returning. Later calls and
        // getUserExtras(0) see that same object, not a new one each time.
        return userAuthorExtras = UserUtils.defaultIfNull(userAuthorExtras);
    }

    /**
     * The setter name differs from the getter's. It may store null, which the next
     * getUserAuthorExtras call passes through defaultIfNull again.
     */
    public void setAuthorUserExtras(UserExtras userExtras) {
        this.userAuthorExtras = userExtras;
    }

    public void setUserOwnerExtras(UserExtras userOwnerExtras) {
        this.userOwnerExtras = userOwnerExtras;
    }

    public void setUserTogetherExtras(UserExtras userTogetherExtras) {
        this.userTogetherExtras = userTogetherExtras;
    }

    /**
     * @param i 0 作者，1 原作，其余为合作者
     */
    @Override
    public UserExtras getUserExtras(int i) {
        // Index 0 uses the lazily defaulted author extras. 1 returns the owner field as stored.
        // Every other value, such as 2 or -1, falls through to the co-drawer.
        if (i == 0) {
            return getUserAuthorExtras();
        }
        if (1 == i) {
            // No default is applied for the owner, so this can be null when setUserOwnerExtras was
            // never called.
            return userOwnerExtras;
        }
        return userTogetherExtras;
    }

    /**
     * @param i 0 作者，1 原作，其余为合作者
     */
    @Override
    public String getUserNick(int i) {
        // Uses the same index mapping as getUserExtras. Index 0 goes through getNoteAuthor, so an
        // anonymous note yields the placeholder name, not the stored author.
        if (i == 0) {
            return getNoteAuthor();
        }
        if (1 == i) {
            return getOwnerNickname();
        }
        // Any index other than 0 or 1 returns the co-drawer nickname. It is stored already
        // converted by setDtauthnick.
        return getDtauthnick();
    }

    public boolean isNoScreenCapture() {
        return isNoScreenCapture;
    }

    public void setNoScreenCapture(boolean noScreenCapture) {
        isNoScreenCapture = noScreenCapture;
    }

    public ArrayList<Note> getDrawtogetherlist() {
        return drawtogetherlist;
    }

    public void setDrawtogetherlist(ArrayList<Note> drawtogetherlist) {
        this.drawtogetherlist = drawtogetherlist;
    }

    public int getTogetherFollowType() {
        return togetherFollowType;
    }

    public void setTogetherFollowType(int togetherFollowType) {
        this.togetherFollowType = togetherFollowType;
    }

    public String getTradingStatus() {
        return tradingStatus;
    }

    public void setTradingStatus(String tradingStatus) {
        this.tradingStatus = tradingStatus;
    }

    public String getTradingCreateTime() {
        return tradingCreateTime;
    }

    public void setTradingCreateTime(String tradingCreateTime) {
        this.tradingCreateTime = tradingCreateTime;
    }

    public int getTradingHuabaCoin() {
        return tradingHuabaCoin;
    }

    public void setTradingHuabaCoin(int tradingHuabaCoin) {
        this.tradingHuabaCoin = tradingHuabaCoin;
    }

    public boolean isStickTop() {
        return isStickTop;
    }

    public void setStickTop(boolean stickTop) {
        isStickTop = stickTop;
    }

    public String getOwnerManuscript() {
        return ownerManuscript;
    }

    public void setOwnerManuscript(String ownerManuscript) {
        this.ownerManuscript = ownerManuscript;
    }

    public String getTogetherManuscript() {
        return togetherManuscript;
    }

    public void setTogetherManuscript(String togetherManuscript) {
        this.togetherManuscript = togetherManuscript;
    }

    public String getJinLiId() {
        return jinLiId;
    }

    public void setJinLiId(String jinLiId) {
        this.jinLiId = jinLiId;
    }

    public String getOwnerJinLiId() {
        return ownerJinLiId;
    }

    public void setOwnerJinLiId(String ownerJinLiId) {
        this.ownerJinLiId = ownerJinLiId;
    }

    public String getOwnerPainterType() {
        return ownerPainterType;
    }

    public void setOwnerPainterType(String ownerPainterType) {
        this.ownerPainterType = ownerPainterType;
    }

    public String getTogetherPainterType() {
        return togetherPainterType;
    }

    public void setTogetherPainterType(String togetherPainterType) {
        this.togetherPainterType = togetherPainterType;
    }

    public String getWifiUrl() {
        return wifiUrl;
    }

    public void setWifiUrl(String wifiUrl) {
        this.wifiUrl = wifiUrl;
    }

    public boolean isauthorization() {
        return isauthorization;
    }

    public void setIsauthorization(boolean isauthorization) {
        this.isauthorization = isauthorization;
    }

    public NativeExpressADView getNativeADView() {
        return nativeADView;
    }

    public void setNativeADView(NativeExpressADView nativeADView) {
        this.nativeADView = nativeADView;
    }

    public int getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(int engineVersion) {
        this.engineVersion = engineVersion;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public boolean getAllowApply() {
        return allowApply;
    }

    public void setAllowApply(String allowApply) {
        // Case-insensitive: "y" and "Y" both give true. Anything else, including null, gives false
        // because the call starts from the literal.
        this.allowApply = "y".equalsIgnoreCase(allowApply);
    }

    public boolean canChain() {
        return canChain;
    }

    public void setCanChain(String canShowChain) {
        // Only the exact string "1" enables chaining: "0", "true" or null give false. The flag is
        // not parceled.
        this.canChain = "1".equals(canShowChain);
    }

    public String getWhoCanSee() {
        return whoCanSee;
    }

    public void setWhoCanSee(String whoCanSee) {
        this.whoCanSee = whoCanSee;
    }

    public int getmPicNum() {
        return mPicNum;
    }

    public void setmPicNum(int mPicNum) {
        this.mPicNum = mPicNum;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. Both methods must be
        // edited together, and each type must match (writeInt with readInt, writeLong with
        // readLong, writeString with readString).
        dest.writeInt(noteId);
        dest.writeInt(noteType);
        dest.writeInt(noteStyle);
        dest.writeString(noteTitle);
        dest.writeString(noteAuthor);
        dest.writeString(noteAuthorPhoto);
        dest.writeString(notePath);
        dest.writeString(noteAuthorId);
        dest.writeLong(noteCreateTime);
        dest.writeInt(collectId);
        // Booleans are written as one byte, 1 or 0, and read back with != 0.
        dest.writeByte((byte) (checked ? 0x01 : 0x00));
        dest.writeString(nailPath);
        dest.writeString(midurl);
        dest.writeString(minurl);
        dest.writeLong(noteSize);
        dest.writeInt(stamp);
        dest.writeInt(store);
        dest.writeInt(comnum);
        dest.writeInt(fantannum);
        dest.writeInt(appreid);
        dest.writeString(classid);
        dest.writeInt(votes);
        dest.writeInt(anon);
        dest.writeFloat(aspectratio);
        dest.writeFloat(originalratio);
        dest.writeInt(itemType);
        dest.writeInt(currentnum);

        // Writes notebrief as stored, without passing it through getNotebrief's conversion.
        dest.writeString(notebrief);
        dest.writeInt(direction);
        dest.writeInt(fNoteid);
        dest.writeString(fJid);
        dest.writeString(furl);
        dest.writeString(fnickname);
        dest.writeString(ffaceurl);
        dest.writeString(foriginalurl);

        dest.writeInt(rankrule);
        dest.writeString(maxUrl);
        dest.writeInt(ofnoteid);
        dest.writeString(ofjid);
        dest.writeInt(width);
        dest.writeInt(height);

        dest.writeInt(isfantan);
        dest.writeInt(watermark);
        dest.writeString(device);
        dest.writeInt(noteNumber);
        dest.writeInt(num);
        dest.writeInt(authorFollowType);
        dest.writeInt(dashangnum);
        dest.writeInt(strokecount);
        dest.writeString(registertime);
        dest.writeInt(playway);
        dest.writeInt(bookid);
        dest.writeInt(pagenum);
        dest.writeInt(playCoin);
        dest.writeInt(downloadCoin);
        dest.writeInt(fansNum);
        dest.writeInt(totalNoteNum);
        dest.writeInt(ismember);
        dest.writeInt(totalCount);
        dest.writeInt(currentCount);
        dest.writeString(noteTotalCount);
        dest.writeString(noteCurrentCount);
        dest.writeInt(tagid);
        dest.writeInt(userGrade);
        dest.writeString(voicePath);

        dest.writeString(tradingCreateTime);
        dest.writeInt(tradingHuabaCoin);
        dest.writeString(tradingStatus);
        dest.writeString(ownerJid);
        dest.writeString(ownerNickname);
        dest.writeString(ownerFaceurl);
        dest.writeInt(ownerFollowType);
        dest.writeInt(ownerIsmember);
        dest.writeInt(ownerFansnum);
        dest.writeString(ownerRegistertime);
        dest.writeInt(ownerNotenum);
        dest.writeInt(ownerGrade);
        dest.writeString(havehdphoto);
        dest.writeString(haveVoice);
        dest.writeInt(applyTimes);
        dest.writeInt(applyHuabaCoin);
        dest.writeByte((byte) (allowApply ? 0x01 : 0x00));
        dest.writeString(applyTime);
        dest.writeInt(showHuabaCoin);
        dest.writeString(tagSource);
        dest.writeString(drawPassword);

        dest.writeString(dtauthjid);
        dest.writeString(dtauthfaceurl);
        dest.writeString(dtauthnick);
        dest.writeInt(togetherFollowType);
        dest.writeInt(dtauthismember);
        dest.writeInt(dtauthgrade);
        dest.writeString(dtauthregistertime);
        dest.writeInt(dtauthfansnum);
        dest.writeInt(dtauthnotenum);
        dest.writeInt(drawnum);
        dest.writeString(drawnoteidlist);
        dest.writeLong(dtnotesize);
        dest.writeInt(dtnotestatus);
        dest.writeInt(notestatus);
        dest.writeString(dtmaxurl);
        dest.writeString(netNotePath);
        dest.writeString(orderId);
        dest.writeByte((byte) (isCustomized ? 0x01 : 0x00));
        dest.writeString(authorPainterType);
        dest.writeString(ownerPainterType);
        dest.writeString(togetherPainterType);
        dest.writeString(wifiUrl);
        dest.writeByte((byte) (isauthorization ? 0x01 : 0x00));
        dest.writeString(noteUrl);
        dest.writeInt(engineVersion);
        // Last value written. It mirrors the final readInt in the Parcel constructor.
        dest.writeInt(mPicNum);
    }

    /**
     * The three isXxxMyFans flags are not parceled and come back as 0 on a Parcel copy.
     */
    public int getIsAuthorMyFans() {
        return isAuthorMyFans;
    }

    public void setIsAuthorMyFans(int isAuthorMyFans) {
        this.isAuthorMyFans = isAuthorMyFans;
    }

    public int getIsOwnerMyFans() {
        return isOwnerMyFans;
    }

    public void setIsOwnerMyFans(int isOwnerMyFans) {
        this.isOwnerMyFans = isOwnerMyFans;
    }

    public int getIsTogetherMyFans() {
        return isTogetherMyFans;
    }

    public void setIsTogetherMyFans(int isTogetherMyFans) {
        this.isTogetherMyFans = isTogetherMyFans;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

 /**
  * Only noteType 10 counts as 3D. Such a note still counts in isNote.
  */
 public boolean is3D() {
        return noteType == TYPE_10;
 }

 //判断是公开导入的图片
 public boolean isPublicImported(){return noteType==TYPE_11;}

 /**
  * Accepts 3, 5, 6, 8, 10 and 11. For example noteType 9, 4 or 0 returns false.
  */
 public boolean isNote() {
        return noteType == TYPE_3 || noteType == TYPE_5 || noteType == TYPE_6 || noteType == TYPE_8
                || noteType == TYPE_10||noteType==TYPE_11 ;
 }

 /**
  * Only 0 means anonymous. getNoteAuthor uses this to swap in the placeholder name.
  */
 public boolean isAnno() {
        return anon == 0;
 }

    /**
     * canRecommend has a plain boolean setter, unlike canChain which is parsed from a string. It
     * is not parceled.
     */
    public boolean isCanRecommend() {
        return canRecommend;
    }

    public void setCanRecommend(boolean canRecommend) {
        this.canRecommend = canRecommend;
    }
}
