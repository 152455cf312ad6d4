/*
 * Carries the data for a user joining the room: an admin flag stored as an int, a fan count and a
 * join type. Values are stored as given, and nothing here interprets the int codes.
 */
package com.lanberix.huabar.new_version.model.grouppainting;

/**
 * 功能:有用户加入房间的事件
 **/
public class EventUserJoin {

    public int isAdmin;
    //粉丝数量
    public int fansNum;
    //加入身份
    public int joinType;

    public int getFansNum() {
        return fansNum;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }
}
