package app.common.core.im.account;

import android.text.TextUtils;

import com.lanberix.huabar.tim.account.interfaces.IRequestLoginCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs an account in to the instant-messaging service for the group painting rooms and tells its
 * listeners the result. A listener added after the account is signed in is told at once.
 */
public class LoginRequester {
    private final String account;
    private final List<IRequestLoginCallback> listeners = new ArrayList<>();

    private LoginRequester(String account) {
        this.account = account;
    }

    public static LoginRequester create(String account) {
        return new LoginRequester(account);
    }

    public String getAccount() {
        return account;
    }

    /** Adds the listener and signs in; the listener gets onTimLoginResult. */
    public void addListener(IRequestLoginCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        login(listener);
    }

    public void removeListener(IRequestLoginCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Signs out; the listeners get onTimLogoutResult. */
    public void logout() {
        boolean success = TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), account);
        if (success) {
            V2TIMManager.getInstance().setLoginUser(null);
        }
        for (IRequestLoginCallback l : snapshot()) {
            l.onTimLogoutResult(success);
        }
    }

    private void login(IRequestLoginCallback listener) {
        // Without an account (signed out of the app) there is nothing to sign in.
        if (TextUtils.isEmpty(account)) {
            listener.onTimLoginResult(false);
            return;
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!TextUtils.equals(manager.getLoginUser(), account)) {
            manager.setLoginUser(account);
        }
        listener.onTimLoginResult(TextUtils.equals(manager.getLoginUser(), account));
    }

    private List<IRequestLoginCallback> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
