package com.lanberix.huabar.service;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.lanberix.huabar.service.aidl.IXmppFacade;

/**
 * Logs in through the bound XMPP service in the background: it asks the facade to connect with the
 * stored account and reports true once the connection is up and logged in. The screens subclass it
 * and send their requests in onPostExecute.
 */
public class LoginAsyncTask extends AsyncTask<IXmppFacade, Integer, Boolean> {

    private static final String TAG = "LoginAsyncTask";

    /** Progress value published while connecting. */
    public static final int STATE_CONNECTING = 0;
    /** Progress value published when connected. */
    public static final int STATE_CONNECTED = 1;

    public LoginAsyncTask() {
    }

    @Override
    protected Boolean doInBackground(IXmppFacade... params) {
        IXmppFacade facade = params == null || params.length == 0 ? null : params[0];
        if (facade == null) {
            return false;
        }
        try {
            publishProgress(STATE_CONNECTING);
            // A service already logged in answers at once.
            boolean connected = facade.isConnected() || facade.connectSync();
            if (connected && !isCancelled()) {
                publishProgress(STATE_CONNECTED);
            }
            return connected && !isCancelled();
        } catch (RemoteException e) {
            Log.w(TAG, "chat service gone", e);
            return false;
        }
    }
}
