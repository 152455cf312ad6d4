// Stand-in for the Alibaba OpenIM (mobileim) SDK: a contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
