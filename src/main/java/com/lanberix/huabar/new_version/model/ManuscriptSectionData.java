/*
 * Describes one manuscript section by id, title and image URL, and supplies a fixed default list
 * of six sections.
 */
package com.lanberix.huabar.new_version.model;

import java.util.ArrayList;

public class ManuscriptSectionData {
    public String sectionTitle = "";
    public String url = "";
    public String sectionId = "";

    /**
     * Leaves all three fields as empty strings, to be filled through the setters.
     */
    public ManuscriptSectionData(){

    }

    public ManuscriptSectionData(String sectionid, String sectionName, String url){
        this.sectionId = sectionid;
        this.sectionTitle = sectionName;
        this.url = url;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionTitle(String sectionName) {
        this.sectionTitle = sectionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static ArrayList<ManuscriptSectionData> getDefaultSectionList(){
        ArrayList<ManuscriptSectionData> sections = new ArrayList<>();
        sections.add(new ManuscriptSectionData("2", "二次元头像", "res:///2131231567"));
        sections.add(new ManuscriptSectionData("6", "插画", "res:///2131231569"));
        sections.add(new ManuscriptSectionData("3", "二次元半身", "res:///2131231568"));
        sections.add(new ManuscriptSectionData("4", "艺术人像", "res:///2131231564"));
        sections.add(new ManuscriptSectionData("1", "人设/立绘", "res:///2131231566"));
        sections.add(new ManuscriptSectionData("5", "漫画", "res:///2131231565"));
        return sections;
    }
}
