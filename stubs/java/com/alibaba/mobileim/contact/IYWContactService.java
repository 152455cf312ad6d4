// Stand-in for the Alibaba OpenIM (mobileim) SDK: the contact service. The contact cache lives in memory (and starts empty); adding an account of this
// machine as a contact needs no verification: both become each other's contacts at once.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class IYWContactService {

    public static final int ERROR_NO_SERVICE = -1;
    public static final int ERROR_NOT_FOUND = -2;

    private final List<YWContactFactory.SimpleContact> contacts = new ArrayList<YWContactFactory.SimpleContact>();
    private final List<IYWContactOperateNotifyListener> operateListeners = new ArrayList<IYWContactOperateNotifyListener>();
    private final List<IYWContactCacheUpdateListener> cacheListeners = new ArrayList<IYWContactCacheUpdateListener>();
    private final String userId;
    private final String appKey;

    public IYWContactService(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public synchronized List<IYWDBContact> getContactsFromCache() {
        return new ArrayList<IYWDBContact>(contacts);
    }

    public synchronized IYWContact getContactProfileInfo(String userId, String appKey) {
        return find(userId);
    }

    /**
     * Runs wholly on the caller's thread and calls back before it returns, unlike OpenIM, which
     * sends the request to its server and answers later.
     */
    public void addContact(String userId, String appKey, String nickName, String message, IWxCallback callback) {
        java.util.List<YWIMKit> kits = YWAPI.kitsOf(userId);
        if (userId == null || userId.length() == 0 || kits.isEmpty()) {
            if (callback != null) {
                callback.onError(ERROR_NOT_FOUND, "no such IM account");
            }
            return;
        }
        YWContactFactory.SimpleContact added = add(userId, appKey, nickName);
        for (YWIMKit kit : kits) {
            IYWContactService other = kit.getContactService();
            YWContactFactory.SimpleContact me = other.add(this.userId, this.appKey, this.userId);
            other.notifyCacheUpdate();
            for (IYWContactOperateNotifyListener l : other.operateListenersCopy()) {
                l.onNotifyAddOK(me);
            }
        }
        notifyCacheUpdate();
        if (callback != null) {
            callback.onSuccess(added);
        }
    }

    private synchronized YWContactFactory.SimpleContact add(String userId, String appKey, String showName) {
        YWContactFactory.SimpleContact c = find(userId);
        if (c == null) {
            c = new YWContactFactory.SimpleContact(userId, appKey, showName, null);
            contacts.add(c);
        }
        return c;
    }

    private synchronized List<IYWContactOperateNotifyListener> operateListenersCopy() {
        return new ArrayList<IYWContactOperateNotifyListener>(operateListeners);
    }

    public void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback) {
        YWContactFactory.SimpleContact c;
        synchronized (this) {
            c = find(userId);
            if (c != null) {
                c.setShowName(remark);
            }
        }
        if (c == null) {
            if (callback != null) {
                callback.onError(ERROR_NOT_FOUND, "not a contact");
            }
            return;
        }
        notifyCacheUpdate();
        if (callback != null) {
            callback.onSuccess(c);
        }
    }

    public void delContact(String userId, String appKey, IWxCallback callback) {
        YWContactFactory.SimpleContact c;
        synchronized (this) {
            c = find(userId);
            if (c != null) {
                contacts.remove(c);
            }
        }
        if (c == null) {
            if (callback != null) {
                callback.onError(ERROR_NOT_FOUND, "not a contact");
            }
            return;
        }
        for (IYWContactOperateNotifyListener l : new ArrayList<IYWContactOperateNotifyListener>(operateListeners)) {
            l.onDeleteOKNotify(c);
        }
        notifyCacheUpdate();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        if (listener != null && !operateListeners.contains(listener)) {
            operateListeners.add(listener);
        }
    }

    public synchronized void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        operateListeners.remove(listener);
    }

    public synchronized void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        if (listener != null && !cacheListeners.contains(listener)) {
            cacheListeners.add(listener);
        }
    }

    public synchronized void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        cacheListeners.remove(listener);
    }

    private void notifyCacheUpdate() {
        List<IYWContactCacheUpdateListener> copy;
        synchronized (this) {
            copy = new ArrayList<IYWContactCacheUpdateListener>(cacheListeners);
        }
        for (IYWContactCacheUpdateListener l : copy) {
            l.onFriendCacheUpdate(userId, appKey);
        }
    }

    private YWContactFactory.SimpleContact find(String id) {
        for (YWContactFactory.SimpleContact c : contacts) {
            if (c.getUserId() != null && c.getUserId().equals(id)) {
                return c;
            }
        }
        return null;
    }
}
