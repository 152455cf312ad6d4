/*
 * Caches the list of official accounts, restoring it from secure storage and asking the server for
 * a new list when the stored one reports it needs an update. A flag under the key "oa" in
 * updateFlags keeps a second request from being sent until removeFlag clears it. updateAccounts
 * stores the fetched list and saves it back.
 */
package app.share;

import app.util.AppUtils;
import app.util.SecureFileStore;
import app.util.ServerRequests;

import com.lanberix.huabar.new_version.security.OfficialAccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OfficialAccountCache {

    public final String key = "oa";
    public LinkedHashMap<String, Boolean> updateFlags = new LinkedHashMap<>();
    public OfficialAccount officialAccount = null;

    public OfficialAccountCache() {
    }

    /**
     * 单例持有类
     */
    private static final class OfficialAccountCacheHolder {
        public static OfficialAccountCache instance = new OfficialAccountCache();

        public static OfficialAccountCache get() {
            return instance;
        }
    }

    public static OfficialAccountCache getInstance() {
        return OfficialAccountCacheHolder.get();
    }

    public final void loadFromStorage() {
        // A missing stored object is replaced by an empty OfficialAccount, so later calls see a
        // non-null value here.
        officialAccount = (OfficialAccount) SecureFileStore.loadObject(key);
        if (officialAccount == null) {
            officialAccount = new OfficialAccount();
        }
    }

    public void reload() {
        loadFromStorage();
        refreshIfNeeded();
    }

    public boolean isOfficial(final String account) {
        if (officialAccount == null) {
            loadFromStorage();
        }
        refreshIfNeeded();
        return officialAccount.isOfficial(account);
    }

    public final void refreshIfNeeded() {
        // Needs officialAccount loaded first; without a network connection nothing is requested
        // and no flag is set.
        if (!AppUtils.isNetworkConnected()) return;
        boolean needUpdate = officialAccount.needUpdate();
        if (needUpdate && updateFlags.get(key) == null) {
            ServerRequests.getInstance().requestOfficialList(key);
            updateFlags.put(key, true);
        }
    }

    public void updateAccounts(ArrayList<String> accounts) {
        officialAccount.update(accounts);
        save();
    }

    public void removeFlag(String key) {
        updateFlags.remove(key);
    }

    public void save() {
        SecureFileStore.saveObject(this.officialAccount, key);
    }

}
