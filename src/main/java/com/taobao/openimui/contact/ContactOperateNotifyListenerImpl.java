/*
 * Reacts to contact operation events from the IM contact service by showing toast messages built
 * from the contact's display name and a localized string; only the accept, deny and added-you
 * events produce output.
 */
package com.taobao.openimui.contact;

import app.util2.AppHelper;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.taobao.openimui.common.Notification;

/**
 * 发送加好友请求或删除好友时的回调结果
 */
public class ContactOperateNotifyListenerImpl implements IYWContactOperateNotifyListener {

    @Override
    public void onAcceptVerifyRequest(final IYWContact aContact) {
            // A space separates name and text here and in the deny case, so a contact shown as
            // "Lee" yields "Lee " followed by the accepted message.
            Notification.showToastMsg(HuabaApplication.getContext(), aContact.getShowName() + " " + AppHelper.getStringResource(R.string.user_verification_accepted));
    }

    @Override
    public void onDenyVerifyRequest(final IYWContact aContact) {
        Notification.showToastMsg(HuabaApplication.getContext(), aContact.getShowName() + " " + AppHelper.getStringResource(R.string.user_verification_denied));
    }

    @Override
    public void onNotifyAddOK(final IYWContact iywContact) {
            // Unlike the two verify callbacks, no space is inserted, so any separator has to come
            // from the string resource itself.
            Notification.showToastMsg(HuabaApplication.getContext(), iywContact.getShowName() + AppHelper.getStringResource(R.string.user_has_add_you));
    }

    /**
     * Incoming verification requests, delete notices and sync notices show no toast.
     */
    @Override
    public void onVerifyAddRequest(final IYWContact aContact, final String reason) {
    }

    @Override
    public void onDeleteOKNotify(final IYWContact aContact) {

    }

    @Override
    public void onSyncAddOKNotify(final IYWContact aContact) {

    }

}
