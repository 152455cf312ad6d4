/*
 * Event carrying one selected user bean to its subscribers.
 */
package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.new_version.model.UserBean;

public class EventSelectContact {
    public UserBean bean;
}
