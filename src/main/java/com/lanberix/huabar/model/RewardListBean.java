/*
 * Wraps a display-mode flag and a DashangBean list.
 */
package com.lanberix.huabar.model;

import java.util.ArrayList;

/**
 * 用户打赏信息实体类
 */
public class RewardListBean {
    private int type; // 1显示全部粉丝 0显示8个粉丝
    private ArrayList<DashangBean> userList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<DashangBean> getUserList() {
        return userList;
    }

    /**
     * Stores the passed reference itself, so later changes to that list appear through
     * getUserList.
     */
    public void setUserList(ArrayList<DashangBean> userList) {
        this.userList = userList;
    }

}
