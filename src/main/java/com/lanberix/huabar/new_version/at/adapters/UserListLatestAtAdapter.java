package com.lanberix.huabar.new_version.at.adapters;

import android.content.Context;

import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Rows of the users last mentioned: the user row without the follow icon (always a contact pick).
 */
public class UserListLatestAtAdapter extends UserListAdapter {

    public UserListLatestAtAdapter(Context context, int layoutId, List<UserBean> datas) {
        super(context, layoutId, datas);
        setType(TYPE_CHOSE_CONTACT);
    }

    @Override
    public void convert(ViewHolder holder, UserBean item, int position) {
        // These rows only pick contacts, whatever type the page was given.
        mType = TYPE_CHOSE_CONTACT;
        super.convert(holder, item, position);
    }
}
