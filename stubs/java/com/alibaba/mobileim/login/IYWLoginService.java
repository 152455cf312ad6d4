// Stand-in for the Alibaba OpenIM (mobileim) SDK: the login service. There is no IM server, so a login is answered with an error and nobody is ever logged in.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

    public static final int ERROR_NO_SERVICE = -1;

    private YWLoginState state = YWLoginState.idle;

    public void login(YWLoginParam param, IWxCallback callback) {
        state = YWLoginState.fail;
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE, "IM service not available");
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
