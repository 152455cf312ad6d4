/*
 * Reports a contact selection result: whether it was confirmed, and the chosen users.
 */
package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.new_version.model.UserBean;

import java.util.ArrayList;

public class EventContactSelected {
    public boolean isConfirmed;
    public ArrayList<UserBean> selectedList;
}
