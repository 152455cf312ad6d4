// Stand-in for the Alibaba OpenIM (mobileim) SDK: the login service. The IM accounts are the accounts of this machine: a login with the kit's user id succeeds.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

    public static final int ERROR_NO_SERVICE = -1;

    private final String userId;
    private YWLoginState state = YWLoginState.idle;

    public IYWLoginService(String userId) {
        this.userId = userId;
    }

    public void login(YWLoginParam param, IWxCallback callback) {
        boolean ok = param != null && param.getUserId() != null && param.getUserId().length() > 0
                && param.getUserId().equals(userId);
        state = ok ? YWLoginState.success : YWLoginState.fail;
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(ERROR_NO_SERVICE, "unknown IM account");
            }
        }
    }

    public void logout(IWxCallback callback) {
        state = YWLoginState.idle;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public YWLoginState getLoginState() {
        return state;
    }
}
