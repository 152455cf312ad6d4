package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.aidl.IHuaLiaoRosterListener;

/**
 * The roster (friend list) of the logged-in user.
 */
interface IRoster {

    Contact getContact(String jid);

    List<Contact> getContactList();

    List<String> getGroupsNames();

    void setContactName(String jid, String name);

    void deleteContact(in Contact contact);

    void addRosterListener(IHuaLiaoRosterListener listen);

    void removeRosterListener(IHuaLiaoRosterListener listen);
}
