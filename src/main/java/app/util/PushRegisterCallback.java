/*
 * Receives the push registration result; both callbacks have empty bodies, and the SdkInitializer
 * is only stored.
 */
package app.util;

import com.umeng.message.IUmengRegisterCallback;

public class PushRegisterCallback implements IUmengRegisterCallback {
    @Override
    public void onSuccess(String deviceToken) {
    }

    @Override
    public void onFailure(String s, String s1) {

    }
    public final SdkInitializer owner;

    public PushRegisterCallback(SdkInitializer app_) {
        owner = app_;
    }
}
