/*
 * Holds the full detail of one enterprise demand: its terms, the publisher's profile figures,
 * reference images and the list of bidders. Most values are stored as the text they arrive in.
 * getBiddersnum parses its count on read, setIsbid turns a "y" flag into a boolean, and
 * setNickname converts face codes before storing. The bidder list holds
 * EnterprisePlanningParticipator objects, which carry their own data for each bidder.
 */
package com.lanberix.huabar.new_version.model.enterprise_planning;

import app.util2.EmojiText;

import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

public class EnterpriseDemandDetailBean {
    public String eid;
    public String isPublic;
    public String title; // 标题
    public float price;
    public float score;
    public String content;
    /**
     * Stored as text here, whereas price and score are floats; callers parse it if they need a
     * number.
     */
    public String imprest;
    public String endTime; // 结束时间
    /**
     * Kept as the raw text and parsed only by getBiddersnum, so a bad value never fails when it is
     * set.
     */
    public String biddersnum;
    public String comnum;
    public String nickname;
    public String grade;
    public int fansNum;
    public  String faceUrl;
    public String publishJid;
    public String demandStatus;
    public String maxFixTimes; // 最大修改次数

    public String right;
    public String must_in_huaba;

    public int num;
    public String registerTime;
    /**
     * Set only through setIsbid, which maps the text flag to true or false.
     */
    public boolean isbid;

    public ArrayList<Note> referenceImages; // 参考图片

    // 投针人列表
    public ArrayList<EnterprisePlanningParticipator> bidderlist;

    public ArrayList<EnterprisePlanningParticipator> getBidderlist() {
        return bidderlist;
    }

    public int getBiddersnum() {
        // Integer.valueOf throws on null, empty or non-numeric text, and the catch returns 0: "12"
        // gives 12, while "abc" or " 3" with a leading space gives 0.
        try {
            return Integer.valueOf(biddersnum);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getComnum() {
        return comnum;
    }

    public String getContent() {
        return content;
    }

    public String getDemandStatus() {
        return demandStatus;
    }

    public String getEid() {
        return eid;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getGrade() {
        return grade;
    }

    public String getImprest() {
        return imprest;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getMaxFixTimes() {
        return maxFixTimes;
    }

    public String getMust_in_huaba() {
        return must_in_huaba;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public float getPrice() {
        return price;
    }

    public String getPublishJid() {
        return publishJid;
    }

    public ArrayList<Note> getReferenceImages() {
        return referenceImages;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getRight() {
        return right;
    }

    public float getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public boolean isbid() {
        return isbid;
    }

    public void setBidderlist(ArrayList<EnterprisePlanningParticipator> bidderlist) {
        this.bidderlist = bidderlist;
    }

    public void setBiddersnum(String biddersnum) {
        this.biddersnum = biddersnum;
    }

    public void setComnum(String comnum) {
        this.comnum = comnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDemandStatus(String demandStatus) {
        this.demandStatus = demandStatus;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setImprest(String imprest) {
        this.imprest = imprest;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsbid(String isbid) {
        // The check ignores case: "Y" and "y" give true, and null or any other text gives false.
        this.isbid ="y".equalsIgnoreCase(isbid) ? true : false;
    }

    public void setMaxFixTimes(String maxFixTimes) {
        this.maxFixTimes = maxFixTimes;
    }

    /**
     * The setter's name differs from the field and getter names, but it still writes
     * must_in_huaba.
     */
    public void setMustInHuaba(String must_in_huaba) {
        this.must_in_huaba = must_in_huaba;
    }

    public void setNickname(String nickname) {
        // Face codes are replaced before storing, so getNickname returns the converted text.
        this.nickname = EmojiText.replaceFaceCodes(nickname);
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPublishJid(String publishJid) {
        this.publishJid = publishJid;
    }

    public void setReferenceImages(ArrayList<Note> referenceImages) {
        this.referenceImages = referenceImages;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
