// Stand-in for the Alibaba OpenIM (mobileim) SDK: told about friend requests and contact changes.
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyListener {
    void onAcceptVerifyRequest(IYWContact contact);

    void onDenyVerifyRequest(IYWContact contact);

    void onNotifyAddOK(IYWContact contact);

    void onVerifyAddRequest(IYWContact contact, String reason);

    void onDeleteOKNotify(IYWContact contact);

    void onSyncAddOKNotify(IYWContact contact);
}
