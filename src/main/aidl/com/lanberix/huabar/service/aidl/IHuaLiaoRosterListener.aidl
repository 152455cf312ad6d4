package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.PresenceAdapter;

/**
 * Told of changes of the roster and of the presences of its entries.
 */
interface IHuaLiaoRosterListener {

    void onEntriesAdded(in List<String> addresses);

    void onEntriesUpdated(in List<String> addresses);

    void onEntriesDeleted(in List<String> addresses);

    void onPresenceChanged(in PresenceAdapter presence);
}
