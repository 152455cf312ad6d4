/*
 * Holds one page of search output: the hit rows in relist, matching roles and labels, a total
 * count, the page number and the query context (keyword, type, tag type, selected tag) that
 * produced it, plus creator and original-source details. Fields are public and paired with getters
 * and setters, and callers may fill them in any order. setCtext is the only accessor that changes
 * its input, so the description always falls back to the placeholder text when set through it.
 */
package com.lanberix.huabar.new_version.model;

import app.model.UserProfile;
import app.util2.AppHelper;

import java.util.ArrayList;

public class SearchResult {

    public String createjid;
    public String creaternick;
    public String createtime;
    /**
     * Starts as the placeholder description, so a result whose description is never set still has
     * display text.
     */
    public String ctext = "暂无描述";
    public String originalid;
    public String originalname;
    public String originalsettingurl;
    public String originalurl;
    public String notenumstr;
    public String numberstr;
    /**
     * Null until assigned, so readers of getRelist must allow for null as well as an empty list.
     */
    public ArrayList<SearchResultBean> relist;
    public ArrayList<MarkPersonalBean> roles;
    public ArrayList<UserProfile> labelList;
    /**
     * Starts at 0 until assigned. Nothing here keeps it in agreement with page or with relist's
     * size.
     */
    public int totalcount = 0;
    public int page;
    public String tagType;
    public String selecttagid;
    public String type;
    public String keyWord;

    public String getCreatejid() {
        return createjid;
    }

    public void setCreatejid(String createjid) {
        this.createjid = createjid;
    }

    public String getCreaternick() {
        return creaternick;
    }

    public void setCreaternick(String creaternick) {
        this.creaternick = creaternick;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCtext() {
        return ctext;
    }

    /**
     * Uses the same placeholder as the field default whenever AppHelper.isBlank reports the
     * argument blank. For example, setCtext("") leaves ctext at the placeholder rather than empty,
     * while any non-blank text is stored unchanged.
     */
    public void setCtext(String ctext) {
        if (!AppHelper.isBlank(ctext))
            this.ctext = ctext;
        else
            this.ctext = "暂无描述";
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public ArrayList<UserProfile> getLabelList() {
        return labelList;
    }

    public void setLabelList(final ArrayList labelList) {
        this.labelList = labelList;
    }

    public String getNotenumstr() {
        return notenumstr;
    }

    public void setNotenumstr(String notenumstr) {
        this.notenumstr = notenumstr;
    }

    public String getNumberstr() {
        return numberstr;
    }

    public void setNumberstr(String numberstr) {
        this.numberstr = numberstr;
    }

    public String getOriginalid() {
        return originalid;
    }

    public void setOriginalid(String originalid) {
        this.originalid = originalid;
    }

    public String getOriginalname() {
        return originalname;
    }

    public void setOriginalname(String originalname) {
        this.originalname = originalname;
    }

    public String getOriginalsettingurl() {
        return originalsettingurl;
    }

    public void setOriginalsettingurl(String originalsettingurl) {
        this.originalsettingurl = originalsettingurl;
    }

    public String getOriginalurl() {
        return originalurl;
    }

    public void setOriginalurl(String originalurl) {
        this.originalurl = originalurl;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ArrayList<SearchResultBean> getRelist() {
        return relist;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getRelist.
     */
    public void setRelist(ArrayList<SearchResultBean> list) {
        this.relist = list;
    }

    public ArrayList<MarkPersonalBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<MarkPersonalBean> roles) {
        this.roles = roles;
    }

    public String getSelecttagid() {
        return selecttagid;
    }

    public void setSelecttagid(String selecttagid) {
        this.selecttagid = selecttagid;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
