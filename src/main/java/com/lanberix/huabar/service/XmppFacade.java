/*
 * Forwards the IXmppFacade binder calls to one XmppConnectionAdapter. connectSync blocks the
 * calling binder thread until the log-in ends, and the adapter getters return null until the
 * connection is logged in.
 */
package com.lanberix.huabar.service;

import android.os.RemoteException;

import com.lanberix.huabar.service.aidl.IChatManager;
import com.lanberix.huabar.service.aidl.IGame;
import com.lanberix.huabar.service.aidl.IRoster;
import com.lanberix.huabar.service.aidl.IXmppFacade;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The binder the chat service hands to the screens: it passes their calls to the connection
 * adapter of the service.
 */
public class XmppFacade extends IXmppFacade.Stub {

    private final XmppConnectionAdapter mConnection;

    public XmppFacade(XmppConnectionAdapter connection) {
        mConnection = connection;
    }

    @Override
    public boolean connectSync() throws RemoteException {
        return mConnection.connectSync();
    }

    @Override
    public void disconnect() throws RemoteException {
        mConnection.disconnect();
    }

    @Override
    public boolean isConnected() throws RemoteException {
        // True only while the Smack connection is both connected and authenticated.
        return mConnection.isAuthentificated();
    }

    @Override
    public IGame getGameAdapter() throws RemoteException {
        return mConnection.getGameAdapter();
    }

    @Override
    public IRoster getRoster() throws RemoteException {
        return mConnection.getRoster();
    }

    @Override
    public IChatManager getChatManager() throws RemoteException {
        return mConnection.getChatManager();
    }

    @Override
    public void changeStatus(int status, String msg) throws RemoteException {
        XMPPConnection connection = mConnection.getAdaptee();
        // When not logged in, the status change is dropped without error.
        if (connection == null || !mConnection.isAuthentificated()) {
            return;
        }
        try {
            connection.sendPacket(PresenceAdapter.toPresence(status, msg));
        } catch (RuntimeException e) {
            // Any runtime failure while sending reaches the caller as a plain RemoteException,
            // without the original message.
            throw new RemoteException();
        }
    }
}
