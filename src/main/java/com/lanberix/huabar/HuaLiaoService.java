package com.lanberix.huabar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.util2.AppHelper;

import com.lanberix.huabar.service.ChatAdapter;
import com.lanberix.huabar.service.ChatManagerAdapter;
import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.Message;
import com.lanberix.huabar.service.XmppConnectionAdapter;
import com.lanberix.huabar.service.XmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.DalbeVikFilter;
import com.lanberix.huabar.service.myservice.DalbeVikManager;
import com.lanberix.huabar.service.myservice.DalbeVikPacketListener;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.smack.caps.CapsExtension;
import com.lanberix.huabar.smack.caps.CapsProvider;
import com.lanberix.huabar.utils.PGUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * The chat service. It holds the XMPP connection of the signed-in account (mConnection) and hands
 * the screens the IXmppFacade binder. The server's pushes (the "dalbevik" IQs) are parsed by
 * DalbeVikProvider, which tells the listeners of both provider classes.
 *
 * The server is the host the code names (PGUtil.DEFAULT_XMPP_SERVER_IP, else the domain of the
 * account jids) on PGUtil.DEFAULT_XMPP_PORT; the system property huabar.xmpp ("host:port")
 * points it elsewhere.
 */
public class HuaLiaoService extends Service {

    private static final String TAG = "HuaLiaoService";

    /** System property that overrides the XMPP server address: "host:port". */
    public static final String XMPP_PROPERTY = "huabar.xmpp";

    private static final String CHANNEL_ID = "hualiao_chat";
    private static final int NOTIFICATION_CHAT_BASE = 1000;

    public XmppConnectionAdapter mConnection;
    private XmppFacade mBind;
    private NotificationManager mNotificationManager;
    private Thread mConnectThread;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        registerProviders();
        mConnection = new XmppConnectionAdapter(makeConfiguration(), null, null,
                AppHelper.JID_SUFFIX.substring(1), new DalbeVikPacketListener(), new DalbeVikFilter());
        mConnection.setChatNotifier(new ChatNotifier());
        mBind = new XmppFacade(mConnection);
        if (refreshAccount()) {
            connectAsync();
        }
    }

    /**
     * The pushes of the server are parsed by app.dalbevik.DalbeVikProvider (its listeners get each
     * event); the listeners of the other provider class get the same events. Presences' caps
     * elements are read by CapsProvider.
     */
    private void registerProviders() {
        app.dalbevik.DalbeVikProvider provider = DalbeVikFactory.getProviderFor(this);
        BFProviderFactory.createBFProvider(this);
        ProviderManager.getInstance().addIQProvider(DalbeVikManager.SUB_NAME, DalbeVikManager.SUB_XMLNS, provider);
        provider.addListener(FORWARDER);
        ProviderManager.getInstance().addExtensionProvider(CapsExtension.NODE_NAME, CapsExtension.XMLNS, new CapsProvider());
    }

    /** Passes each push event on to the listeners of the other provider class. */
    private static final GameListener FORWARDER = new GameListener() {
        @Override
        public void handleEvent(BusiEvent evt) {
            BFProviderFactory.createBFProvider().notify(new GameResponse(evt.type, evt.data));
        }
    };

    /**
     * Where to connect: huabar.xmpp ("host:port") when set, else the host the code names.
     */
    public static ConnectionConfiguration makeConfiguration() {
        String domain = AppHelper.JID_DOMAIN.substring(1);
        String host = PGUtil.DEFAULT_XMPP_SERVER_IP.length() > 0 ? PGUtil.DEFAULT_XMPP_SERVER_IP : domain;
        int port = PGUtil.DEFAULT_XMPP_PORT;
        String address = System.getProperty(XMPP_PROPERTY);
        if (address != null && address.trim().length() > 0) {
            address = address.trim();
            int colon = address.lastIndexOf(':');
            if (colon > 0) {
                host = address.substring(0, colon);
                try {
                    port = Integer.parseInt(address.substring(colon + 1));
                } catch (NumberFormatException e) {
                    Log.w(TAG, "bad port in " + XMPP_PROPERTY + ": " + address);
                }
            } else {
                host = address;
            }
        }
        ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
        config.setReconnectionAllowed(false);
        config.setSendPresence(true);
        return config;
    }

    /**
     * Hands the stored account (account_username "user@domain", account_password) to the
     * connection. Returns false when none is stored.
     */
    private boolean refreshAccount() {
        SharedPreferences settings = HuabaApplication.mSettings != null ? HuabaApplication.mSettings
                : PreferenceManager.getDefaultSharedPreferences(this);
        String account = AppHelper.stripAppFolder(settings.getString("account_username", ""));
        String password = settings.getString("account_password", "");
        if (account.length() == 0 || password.length() == 0) {
            mConnection.setAccount(null, null);
            return false;
        }
        int at = account.indexOf('@');
        mConnection.setAccount(at > 0 ? account.substring(0, at) : account, password);
        return true;
    }

    /**
     * Logs in on a background thread unless that runs already or is done.
     */
    private synchronized void connectAsync() {
        if (mConnection.isAuthentificated() || mConnectThread != null && mConnectThread.isAlive()) {
            return;
        }
        mConnectThread = new Thread("HuaLiaoService-connect") {
            @Override
            public void run() {
                boolean ok = mConnection.connectSync();
                Log.i(TAG, "log-in " + (ok ? "done" : "failed: " + mConnection.getErrorMessage()));
            }
        };
        mConnectThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (refreshAccount()) {
            connectAsync();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (refreshAccount()) {
            connectAsync();
        }
        return mBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onDestroy() {
        mConnection.disconnect();
        mNotificationManager.cancelAll();
        super.onDestroy();
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    /**
     * Shows a notification for a chat message that arrives while its chat is not open; it opens
     * the chat screen of the sender.
     */
    private class ChatNotifier implements ChatManagerAdapter.ChatNotifier {

        private int idOf(ChatAdapter chat) throws android.os.RemoteException {
            return NOTIFICATION_CHAT_BASE + (chat.getParticipant().getJID().hashCode() & 0xffff);
        }

        @Override
        public void notifyUnread(ChatAdapter chat, Message msg) {
            try {
                Contact participant = chat.getParticipant();
                Intent intent = new Intent();
                intent.setClassName(HuaLiaoService.this, "com.lanberix.huabar.ui.DrawPad");
                intent.setData(participant.toUri());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent = PendingIntent.getActivity(HuaLiaoService.this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                        ? new Notification.Builder(HuaLiaoService.this, CHANNEL_ID)
                        : new Notification.Builder(HuaLiaoService.this);
                builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(participant.getName())
                        .setContentText(msg.getBody())
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);
                mNotificationManager.notify(idOf(chat), builder.build());
            } catch (android.os.RemoteException e) {
                Log.w(TAG, "chat notification", e);
            }
        }

        @Override
        public void cancelNotification(ChatAdapter chat) {
            try {
                mNotificationManager.cancel(idOf(chat));
            } catch (android.os.RemoteException e) {
                Log.w(TAG, "chat notification", e);
            }
        }
    }
}
