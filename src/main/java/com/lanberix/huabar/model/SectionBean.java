package com.lanberix.huabar.model;

import app.model.ContentBlock;
import app.model.SettingsBean;
import app.model.UserProfile;

import java.util.ArrayList;

/**
 * A forum section of the older screens; its data lives in the SettingsBean fields: id = sortType,
 * name = title, logo = subtitle, about = url, jsonArray = description, posts = pageIndex, comtime
 * = timestamp, version = pageSize, isLocal = enabled; the administrators are also kept as tags and
 * the recommended posts as entries.
 */
public class SectionBean extends SettingsBean {
    private ArrayList<AdminInfoBean> adminList;
    private ArrayList<LabelBean> recommendList;

    public int getId() {
        return sortType;
    }

    public void setId(int id) {
        this.sortType = id;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getIsLocal() {
        return enabled;
    }

    public void setIsLocal(String isLocal) {
        this.enabled = isLocal;
    }

    public String getLogo() {
        return subtitle;
    }

    public void setLogo(String logo) {
        this.subtitle = logo;
    }

    public String getAbout() {
        return url;
    }

    public void setAbout(String about) {
        this.url = about;
    }

    public long getComtime() {
        return timestamp;
    }

    public void setComtime(long comtime) {
        this.timestamp = comtime;
    }

    public int getPosts() {
        return pageIndex;
    }

    public void setPosts(int posts) {
        this.pageIndex = posts;
    }

    public String getJsonArray() {
        return description;
    }

    public void setJsonArray(String jsonArray) {
        this.description = jsonArray;
    }

    public int getVersion() {
        return pageSize;
    }

    public void setVersion(int version) {
        this.pageSize = version;
    }

    public ArrayList<AdminInfoBean> getAdminList() {
        return adminList;
    }

    /**
     * Also keeps the administrators as tags (title = nickname, content = jid) for the screens that
     * read a section's administrators there.
     */
    public void setAdminList(ArrayList<AdminInfoBean> adminList) {
        this.adminList = adminList;
        if (adminList == null) {
            this.tags = null;
            return;
        }
        ArrayList<ContentBlock> blocks = new ArrayList<ContentBlock>();
        for (AdminInfoBean admin : adminList) {
            ContentBlock block = new ContentBlock();
            block.setTitle(admin.getAdmin());
            block.setContent(admin.getJid());
            blocks.add(block);
        }
        this.tags = blocks;
    }

    public ArrayList<LabelBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<LabelBean> recommendList) {
        this.recommendList = recommendList;
        this.entries = recommendList == null ? null : new ArrayList<UserProfile>(recommendList);
    }
}
