/*
 * Keeps a serializable list of official account ids and the time it was last replaced. isOfficial
 * checks membership, returning false for a blank id or an empty list. update swaps in a new list
 * and stamps the current time, and needUpdate compares against that stamp.
 */
package com.lanberix.huabar.new_version.security;

import app.util2.AppHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 白名单管理
 */
public class OfficialAccount implements Serializable {

    // 官方账号列表刷新时间间隔 一个小时
    public static final long REFRESH_TIME = 60 * 60 * 1000;

    // 官方账号列表
    public ArrayList<String> officialAccount = new ArrayList<>();
    // 上次官方白名单刷新时间
    public long lastRefreshTime;

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public boolean isOfficial(String jid) {
        if (AppHelper.isBlank(jid)) {
            return false;
        }
        if (AppHelper.isListEmpty(officialAccount)) {
            return false;
        }
        return officialAccount.contains(jid);
    }

    /**
     * 是否需要刷新列表
     */
    public boolean needUpdate() {
        // lastRefreshTime starts at 0, so a fresh instance always needs an update. Because of
        // Math.abs, a clock set back an hour or more before the stamp also triggers a refresh.
        return Math.abs(System.currentTimeMillis() - getLastRefreshTime()) >= REFRESH_TIME;
    }

    public void update(ArrayList<String> list) {
        officialAccount.clear();
        // ArrayList.addAll throws NullPointerException on a null list, and that happens after
        // clear has already emptied the old entries.
        officialAccount.addAll(list);
        lastRefreshTime = System.currentTimeMillis();
    }
}
