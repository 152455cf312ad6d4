// Stand-in for the Alibaba OpenIM (mobileim) SDK: the contact service. There is no IM server: the contact cache lives in memory (and starts empty); requests that
// need the server (adding a contact) are answered with an error.
package com.alibaba.mobileim.contact;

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

    public void addContact(String userId, String appKey, String nickName, String message, IWxCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE, "IM service not available");
        }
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
