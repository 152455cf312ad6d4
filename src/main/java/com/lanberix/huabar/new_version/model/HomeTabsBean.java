/*
 * Holds one home tab: a class id, a title and a default request type, each with a setter.
 */
package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

public class HomeTabsBean implements Serializable {
    private int classId;
    private String title;
    private int defaultReqType;

    /**
     * Leaves classId and defaultReqType at 0 and title null until the setters fill them.
     */
    public HomeTabsBean() {
    }

    /**
     * defaultReqType is not set here and stays 0.
     */
    public HomeTabsBean(int classId, String title) {
        this.classId = classId;
        this.title = title;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDefaultReqType() {
        return defaultReqType;
    }

    public void setDefaultReqType(int defaultReqType) {
        this.defaultReqType = defaultReqType;
    }
}
