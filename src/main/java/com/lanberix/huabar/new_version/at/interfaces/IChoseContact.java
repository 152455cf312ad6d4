package com.lanberix.huabar.new_version.at.interfaces;

import com.lanberix.huabar.new_version.model.UserBean;

import java.util.ArrayList;

/**
 * The contact picker as its list pages see it: the users chosen so far, whether one more may be
 * chosen, and a toggle that returns whether the user ends up chosen.
 */
public interface IChoseContact {

    boolean canAdd();

    boolean add(UserBean userBean);

    ArrayList<UserBean> getSelectedUsers();
}
