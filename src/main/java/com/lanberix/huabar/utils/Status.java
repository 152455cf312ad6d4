package com.lanberix.huabar.utils;

import com.lanberix.huabar.service.PresenceAdapter;

/**
 * Helpers for the presence status codes of the chat service (see PresenceAdapter).
 */
public final class Status {

    private Status() {
    }

    /**
     * True for every status of a user who is online (any code but offline, and 0 for unknown).
     */
    public static boolean statusOnline(int status) {
        return status != PresenceAdapter.STATUS_OFFLINE && status != 0;
    }
}
