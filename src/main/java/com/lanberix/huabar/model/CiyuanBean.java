/*
 * Serializable holder that pairs a work with a role, storing an id, title, introduction and jid
 * for each. It also keeps one flag per side recording whether that side was modified. Every
 * accessor is a plain field read or write with no checking.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;

public class CiyuanBean implements Serializable{
    /**
     * The ids start at 0 and every string starts as null until its setter is called.
     */
    public int workId, roleId;
    public String workTitle, workIntroduce,roleTitle, roleIntroduce ,workJid,roleJid;
    /**
     * Both flags start false and change only through setWorkModify and setRoleModify; changing a
     * title or introduction through its setter leaves the matching flag as it was.
     */
    public boolean isWorkModify=false, isRoleModify = false;

    public int getRoleId() {
        return roleId;
    }

    public String getRoleIntroduce() {
        return roleIntroduce;
    }

    public String getRoleJid() {
        return roleJid;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public int getWorkId() {
        return workId;
    }

    public String getWorkIntroduce() {
        return workIntroduce;
    }

    public String getWorkJid() {
        return workJid;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public boolean isRoleModify() {
        return isRoleModify;
    }

    public boolean isWorkModify() {
        return isWorkModify;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleIntroduce(String roleIntroduce) {
        this.roleIntroduce = roleIntroduce;
    }

    public void setRoleJid(String roleJid) {
        this.roleJid = roleJid;
    }

    public void setRoleModify(boolean roleModify) {
        isRoleModify = roleModify;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setWorkIntroduce(String workIntroduce) {
        this.workIntroduce = workIntroduce;
    }

    public void setWorkJid(String workJid) {
        this.workJid = workJid;
    }

    public void setWorkModify(boolean workModify) {
        isWorkModify = workModify;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }
}
