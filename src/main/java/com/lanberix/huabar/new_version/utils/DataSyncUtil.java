package com.lanberix.huabar.new_version.utils;

import app.reward.RewardCallback;

import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.new_version.events.jinli.JinLiManager;
import com.lanberix.huabar.new_version.model.JinLiAvatar;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.SecurityManager;
import com.lanberix.huabar.utils.MD5Util;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Pulls small data sets from the server (crown frames, official accounts) into their managers, and
 * reports ad credits.
 */
public class DataSyncUtil {
    private static final DataSyncUtil INSTANCE = new DataSyncUtil();

    private DataSyncUtil() {
    }

    public static DataSyncUtil get() {
        return INSTANCE;
    }

    /**
     * Loads the crown (avatar frame) list into JinLiManager. Its refresh flag is cleared on both
     * paths.
     */
    @SuppressWarnings("unchecked")
    public void syncJinLiUrl() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reqtype", "get_face_famelist");
        map.put("jid", PGUtil.getJid());
        HttpManager.getInstance().smallBusiness(new ResultCallback() {
            @Override
            public void onSuccess(Object o, String tag) {
                if (o instanceof ArrayList) {
                    JinLiManager.get().updateUrl((ArrayList<JinLiAvatar>) o);
                }
                JinLiManager.get().endRefresh();
            }

            @Override
            public void onFailure(Object o, String tag) {
                JinLiManager.get().endRefresh();
            }
        }, map);
    }

    /**
     * Loads the official accounts into SecurityManager; the request key is released on both paths.
     * An empty list keeps the stored accounts.
     */
    @SuppressWarnings("unchecked")
    public void syncAdminAccount(final String requestKey) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reqtype", "get_officialList");
        map.put("jid", PGUtil.getJid());
        HttpManager.getInstance().smallBusiness(new ResultCallback() {
            @Override
            public void onSuccess(Object o, String tag) {
                SecurityManager.get().endRequest(requestKey);
                if (o instanceof ArrayList && !((ArrayList) o).isEmpty()) {
                    SecurityManager.get().updateAccounts((ArrayList<String>) o);
                }
            }

            @Override
            public void onFailure(Object o, String tag) {
                SecurityManager.get().endRequest(requestKey);
            }
        }, map);
    }

    /**
     * Reports a watched ad (its id is sent as an MD5 hash); the server's answer updates the stored
     * points.
     */
    public void addCredit(String adId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reqtype", "ad_credit");
        map.put("jid", PGUtil.getJid());
        map.put("adid", PGUtil.isStringNull(adId) ? "" : MD5Util.getMD5String(adId));
        HttpManager.getInstance().smallBusiness(new RewardCallback(), map);
    }
}
