package com.lanberix.huabar.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.lanberix.huabar.service.aidl.IChat;
import com.lanberix.huabar.service.aidl.IChatManager;
import com.lanberix.huabar.service.aidl.IChatManagerListener;
import com.lanberix.huabar.service.aidl.IMessageListener;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The chats of the logged-in user: one ChatAdapter a participant (by bare jid), made by the user or
 * by the first message of another user, and the chat creation listeners of the screens.
 */
public class ChatManagerAdapter extends IChatManager.Stub {

    private static final String TAG = "ChatManagerAdapter";

    /**
     * Told of messages that arrive while their chat is not open on a screen.
     */
    public interface ChatNotifier {
        void notifyUnread(ChatAdapter chat, Message msg);

        void cancelNotification(ChatAdapter chat);
    }

    private final ChatManager mAdaptee;
    private final Map<String, ChatAdapter> mChats = new HashMap<String, ChatAdapter>();
    private final RemoteCallbackList<IChatManagerListener> mRemoteChatCreationListeners = new RemoteCallbackList<IChatManagerListener>();
    private ChatNotifier mNotifier;

    public ChatManagerAdapter(ChatManager chatManager) {
        mAdaptee = chatManager;
        mAdaptee.addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                if (!createdLocally) {
                    onChatCreated(getChat(chat), false);
                }
            }
        });
    }

    public void setNotifier(ChatNotifier notifier) {
        mNotifier = notifier;
    }

    private ChatAdapter getChat(Chat chat) {
        String key = StringUtils.parseBareAddress(chat.getParticipant());
        synchronized (mChats) {
            ChatAdapter adapter = mChats.get(key);
            if (adapter == null) {
                adapter = new ChatAdapter(chat, this);
                mChats.put(key, adapter);
            } else if (adapter.getAdaptee() != chat) {
                // The participant opened another thread: its messages go to the same chat.
                adapter.attach(chat);
            }
            return adapter;
        }
    }

    @Override
    public IChat createChat(Contact contact, IMessageListener listener) throws RemoteException {
        if (contact == null || contact.getJID() == null) {
            return null;
        }
        ChatAdapter adapter;
        boolean created = false;
        synchronized (mChats) {
            adapter = mChats.get(contact.getJID());
            if (adapter == null) {
                adapter = new ChatAdapter(mAdaptee.createChat(contact.getJIDWithRes(), null), this);
                mChats.put(contact.getJID(), adapter);
                created = true;
            }
        }
        if (listener != null) {
            adapter.addMessageListener(listener);
        }
        if (created) {
            onChatCreated(adapter, true);
        }
        return adapter;
    }

    @Override
    public IChat getChat(Contact contact) throws RemoteException {
        if (contact == null || contact.getJID() == null) {
            return null;
        }
        synchronized (mChats) {
            return mChats.get(contact.getJID());
        }
    }

    @Override
    public void deleteChatNotification(IChat chat) throws RemoteException {
        if (chat instanceof ChatAdapter && mNotifier != null) {
            mNotifier.cancelNotification((ChatAdapter) chat);
        }
    }

    @Override
    public void addChatCreationListener(IChatManagerListener listener) throws RemoteException {
        if (listener != null) {
            mRemoteChatCreationListeners.register(listener);
        }
    }

    @Override
    public void removeChatCreationListener(IChatManagerListener listener) throws RemoteException {
        if (listener != null) {
            mRemoteChatCreationListeners.unregister(listener);
        }
    }

    void onUnreadMessage(ChatAdapter chat, Message msg) {
        if (mNotifier != null) {
            mNotifier.notifyUnread(chat, msg);
        }
    }

    private void onChatCreated(ChatAdapter chat, boolean locally) {
        final int n = mRemoteChatCreationListeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    mRemoteChatCreationListeners.getBroadcastItem(i).chatCreated(chat, locally);
                } catch (RemoteException e) {
                    Log.w(TAG, "chat creation listener", e);
                }
            }
        } finally {
            mRemoteChatCreationListeners.finishBroadcast();
        }
    }
}
