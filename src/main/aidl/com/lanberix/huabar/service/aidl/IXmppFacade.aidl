package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.service.aidl.IGame;
import com.lanberix.huabar.service.aidl.IRoster;
import com.lanberix.huabar.service.aidl.IChatManager;

/**
 * The facade of the XMPP service: the screens bind the service and reach the connection, the
 * roster, the chats and the request adapter through it.
 */
interface IXmppFacade {

    /**
     * Connects and logs in with the stored account, waiting until it is done.
     * @return true when the connection is up and logged in
     */
    boolean connectSync();

    /**
     * Closes the connection.
     */
    void disconnect();

    /**
     * @return true while the connection is up and logged in
     */
    boolean isConnected();

    /**
     * The request adapter of the logged-in connection, or null before the log-in.
     */
    IGame getGameAdapter();

    /**
     * The roster of the logged-in connection, or null before the log-in.
     */
    IRoster getRoster();

    /**
     * The chat manager of the logged-in connection, or null before the log-in.
     */
    IChatManager getChatManager();

    /**
     * Sends the presence of the user.
     * @param status the status code (the app's codes: 100 offline ... 500 available)
     * @param msg the status message
     */
    void changeStatus(int status, String msg);
}
