/*
 * Sets AppHelper.countC from the sign-in check reply and then rebuilds MePageFragment's messages.
 * "y" sets it to 1. Any other non-null reply sets 0 and marks the fragment as sign-checked. A null
 * result or a failure sets 0 without marking.
 */
package app.me.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SignCheckCallback implements ResultCallback {
    public final MePageFragment fragment;

    public SignCheckCallback(MePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String msg) {
        AppHelper.countC = 0;
        fragment.initMessages();
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (result != null) {
            // The cast expects a String; a result of another type throws ClassCastException.
            if ("y".equals((String) result)) {
                AppHelper.countC = 1;
            } else {
                AppHelper.countC = 0;
                fragment.isSignChecked = true;
            }
        } else {
            AppHelper.countC = 0;
        }
        fragment.initMessages();
    }
}
