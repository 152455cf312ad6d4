package com.lanberix.huabar.service;

import android.util.Log;

import com.lanberix.huabar.service.myservice.GameAdapter;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;

/**
 * The XMPP connection of the chat service: it connects to the server, logs in with the account it
 * was given and then holds the adapters the screens reach through the facade (the request adapter,
 * the roster and the chat manager). They exist only while the connection is logged in.
 */
public class XmppConnectionAdapter {

    private static final String TAG = "XmppConnectionAdapter";

    /** How long getWaitFor waits for a running connection attempt, in milliseconds. */
    private static final long WAIT_LIMIT = 30 * 1000L;

    private static final Object sLock = new Object();
    /** Connection attempts now running (in any adapter). */
    private static int sRunning = 0;

    private final ConnectionConfiguration mConfig;
    private String mLogin;
    private String mPassword;
    private final String mResource;
    private final PacketListener mPushListener;
    private final PacketFilter mPushFilter;

    private XMPPConnection mAdaptee;
    private GameAdapter mGameAdapter;
    private RosterAdapter mRoster;
    private ChatManagerAdapter mChatManager;
    private String mErrorMsg;
    private ChatManagerAdapter.ChatNotifier mNotifier;

    /**
     * @param config where to connect
     * @param login the user name (the part of the jid before '@')
     * @param password its password
     * @param resource the resource to log in with
     * @param pushListener told of the pushed packets that pushFilter accepts (may be null)
     */
    public XmppConnectionAdapter(ConnectionConfiguration config, String login, String password,
            String resource, PacketListener pushListener, PacketFilter pushFilter) {
        mConfig = config;
        mLogin = login;
        mPassword = password;
        mResource = resource;
        mPushListener = pushListener;
        mPushFilter = pushFilter;
    }

    /**
     * Sets the account to log in with; a connection of another account is closed.
     */
    public synchronized void setAccount(String login, String password) {
        boolean same = login == null ? mLogin == null : login.equals(mLogin);
        same = same && (password == null ? mPassword == null : password.equals(mPassword));
        if (!same) {
            disconnect();
            mLogin = login;
            mPassword = password;
        }
    }

    /**
     * The user name logged in with (the part of the jid before '@').
     */
    public String getLogin() {
        return mLogin;
    }

    /**
     * Waits while a connection attempt is running (up to a limit) and returns how many are still
     * running: 0 means a new log-in can start.
     */
    public static int getWaitFor() {
        long end = System.currentTimeMillis() + WAIT_LIMIT;
        synchronized (sLock) {
            while (sRunning > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    sLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return sRunning;
        }
    }

    /**
     * Connects and logs in, unless that is done already.
     * @return true when the connection is up and logged in
     */
    public synchronized boolean connectSync() {
        if (isAuthentificated()) {
            return true;
        }
        if (mLogin == null || mLogin.length() == 0) {
            mErrorMsg = "no account";
            return false;
        }
        synchronized (sLock) {
            sRunning++;
        }
        try {
            if (mAdaptee == null) {
                mAdaptee = new XMPPConnection(mConfig);
            }
            if (!mAdaptee.isConnected()) {
                mAdaptee.connect();
            }
            if (!mAdaptee.isAuthenticated()) {
                mAdaptee.login(mLogin, mPassword, mResource);
            }
            onLoggedIn();
            mErrorMsg = null;
            return true;
        } catch (XMPPException e) {
            mErrorMsg = e.getMessage();
            Log.w(TAG, "log-in failed: " + mErrorMsg);
        } catch (RuntimeException e) {
            mErrorMsg = e.toString();
            Log.w(TAG, "log-in failed", e);
        } finally {
            synchronized (sLock) {
                sRunning--;
                sLock.notifyAll();
            }
        }
        disconnect();
        return false;
    }

    private void onLoggedIn() {
        if (mPushListener != null) {
            mAdaptee.addPacketListener(mPushListener, mPushFilter);
        }
        if (mRoster != null) {
            // Logged in again on the same connection (disconnect() drops the adapters): the
            // adapters and listeners made the first time still serve it and the screens.
            return;
        }
        mAdaptee.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosed() {
                Log.i(TAG, "connection closed");
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                Log.w(TAG, "connection closed on error", e);
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void reconnectionSuccessful() {
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }
        });
        mGameAdapter = new GameAdapter(mAdaptee);
        mRoster = new RosterAdapter(mAdaptee.getRoster());
        mChatManager = new ChatManagerAdapter(mAdaptee.getChatManager());
        mChatManager.setNotifier(mNotifier);
    }

    /**
     * Told of chat messages that arrive while their chat is not open.
     */
    public void setChatNotifier(ChatManagerAdapter.ChatNotifier notifier) {
        mNotifier = notifier;
        if (mChatManager != null) {
            mChatManager.setNotifier(notifier);
        }
    }

    /**
     * Closes the connection and drops the adapters.
     */
    public synchronized void disconnect() {
        if (mRoster != null) {
            mRoster.close();
        }
        mGameAdapter = null;
        mRoster = null;
        mChatManager = null;
        if (mAdaptee != null) {
            try {
                if (mAdaptee.isConnected()) {
                    mAdaptee.disconnect();
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "disconnect", e);
            }
            mAdaptee = null;
        }
    }

    public boolean isAuthentificated() {
        XMPPConnection c = mAdaptee;
        return c != null && c.isConnected() && c.isAuthenticated();
    }

    /**
     * The request adapter, or null before the log-in.
     */
    public GameAdapter getGameAdapter() {
        return isAuthentificated() ? mGameAdapter : null;
    }

    public RosterAdapter getRoster() {
        return isAuthentificated() ? mRoster : null;
    }

    public ChatManagerAdapter getChatManager() {
        return isAuthentificated() ? mChatManager : null;
    }

    /**
     * The Smack connection, or null before connectSync.
     */
    public XMPPConnection getAdaptee() {
        return mAdaptee;
    }

    /**
     * The message of the last failed log-in, or null.
     */
    public String getErrorMessage() {
        return mErrorMsg;
    }
}
