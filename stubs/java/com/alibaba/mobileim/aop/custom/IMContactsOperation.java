// Stand-in for the Alibaba OpenIM (mobileim) SDK: the contact list operations customiser (false = the SDK handles the event).
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.contact.IYWContact;

public class IMContactsOperation extends BaseAdvice {

    public IMContactsOperation(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean onListItemClick(Fragment fragment, IYWContact contact) {
        return false;
    }

    public boolean onListItemLongClick(Fragment fragment, IYWContact contact) {
        return false;
    }

    public boolean enableSyncContactOnlineStatus(Fragment fragment, Context context) {
        return false;
    }
}
