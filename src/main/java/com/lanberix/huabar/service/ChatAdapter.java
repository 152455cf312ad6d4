/*
 * Wraps a Smack chat as the IChat binder object the screens use. Outgoing messages are built as
 * Smack chat messages and sent through the adaptee. Incoming ones reach SmackMessageListener,
 * which records chat-state notifications and remembers the sender's resource. It then stores each
 * message with a body in a history capped at HISTORY_MAX and broadcasts it to the registered
 * IMessageListener callbacks. While the chat is not marked open, each such message is also
 * reported to the manager as unread.
 */
package com.lanberix.huabar.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.lanberix.huabar.service.aidl.IChat;
import com.lanberix.huabar.service.aidl.IMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * One chat as the screens see it: it sends their messages through the Smack chat, keeps the
 * messages of the chat and passes each new message and state change to the registered listeners.
 */
public class ChatAdapter extends IChat.Stub {

    private static final String TAG = "ChatAdapter";
    /** Namespace of the chat state notifications (XEP-0085). */
    private static final String CHAT_STATES_NS = "http://jabber.org/protocol/chatstates";
    /** The most messages a chat keeps. */
    private static final int HISTORY_MAX = 200;

    private final Chat mAdaptee;
    private final Contact mParticipant;
    private final ChatManagerAdapter mManager;
    /**
     * Synchronized because binder calls and the Smack listener both touch it. Compound steps such
     * as copying or trimming still lock it explicitly.
     */
    private final List<Message> mMessages = Collections.synchronizedList(new ArrayList<Message>());
    private final RemoteCallbackList<IMessageListener> mRemoteListeners = new RemoteCallbackList<IMessageListener>();
    private String mState = "";
    private String mOtrStatus;
    /**
     * Volatile so a value set through setOpen is seen by the Smack listener, which may run on
     * another thread.
     */
    private volatile boolean mIsOpen;

    public ChatAdapter(Chat chat, ChatManagerAdapter manager) {
        mAdaptee = chat;
        mManager = manager;
        mParticipant = new Contact(chat.getParticipant());
        mAdaptee.addMessageListener(new SmackMessageListener());
    }

    /**
     * Also takes the messages of another Smack chat with the same participant.
     */
    public void attach(Chat chat) {
        if (chat != mAdaptee) {
            // Messages of the extra chat go through the same handling and history. Attaching the
            // adaptee itself is skipped so its messages are not handled twice.
            chat.addMessageListener(new SmackMessageListener());
        }
    }

    /**
     * The Smack chat.
     */
    public Chat getAdaptee() {
        return mAdaptee;
    }

    @Override
    public void sendMessage(Message message) throws RemoteException {
        org.jivesoftware.smack.packet.Message send = new org.jivesoftware.smack.packet.Message();
        // Without an explicit recipient, the message goes to the participant's jid plus the
        // resource that wrote last, or to the bare jid if none is known.
        String to = message.getTo() != null ? message.getTo() : mParticipant.getJIDWithRes();
        send.setTo(to);
        send.setBody(message.getBody());
        send.setThread(mAdaptee.getThreadID());
        send.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        try {
            // The message enters the history only after a successful send. On XMPPException it is
            // logged and the caller gets a RemoteException.
            mAdaptee.sendMessage(send);
            addMessage(message);
        } catch (XMPPException e) {
            Log.w(TAG, "send to " + to, e);
            throw new RemoteException();
        }
    }

    @Override
    public Contact getParticipant() throws RemoteException {
        return mParticipant;
    }

    @Override
    public void addMessageListener(IMessageListener listener) throws RemoteException {
        if (listener != null) {
            mRemoteListeners.register(listener);
        }
    }

    @Override
    public void removeMessageListener(IMessageListener listener) throws RemoteException {
        if (listener != null) {
            mRemoteListeners.unregister(listener);
        }
    }

    @Override
    public String getState() throws RemoteException {
        return mState;
    }

    @Override
    public void setOpen(boolean isOpen) throws RemoteException {
        mIsOpen = isOpen;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    @Override
    public List<Message> getMessages() throws RemoteException {
        synchronized (mMessages) {
            // Copies under the lock so the caller gets a snapshot that later adds or trims do not
            // affect.
            return new ArrayList<Message>(mMessages);
        }
    }

    @Override
    public void cleanMessage() throws RemoteException {
        mMessages.clear();
    }

    @Override
    public String getOtrStatus() throws RemoteException {
        return mOtrStatus;
    }

    private void addMessage(Message msg) {
        synchronized (mMessages) {
            // Keeps at most HISTORY_MAX entries by dropping the oldest: with 200 stored, the 201st
            // removes index 0 before it is added.
            if (mMessages.size() >= HISTORY_MAX) {
                mMessages.remove(0);
            }
            mMessages.add(msg);
        }
    }

    /**
     * Turns a received Smack message into the app's Message: type 400 for an error, 200 otherwise.
     */
    static Message toMessage(org.jivesoftware.smack.packet.Message message) {
        int type = message.getType() == org.jivesoftware.smack.packet.Message.Type.error ? 400 : 200;
        Message msg = new Message(message.getTo(), type);
        msg.setFrom(message.getFrom());
        msg.setBody(message.getBody());
        return msg;
    }

    private class SmackMessageListener implements MessageListener {
        @Override
        public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
            for (PacketExtension ext : message.getExtensions()) {
                if (CHAT_STATES_NS.equals(ext.getNamespace())) {
                    // The element name of the chat-state extension becomes the state. Listeners
                    // are told once for each such extension found.
                    mState = ext.getElementName();
                    broadcast(null);
                }
            }
            String from = message.getFrom();
            // An index above 0 requires text before the slash: "a@b/phone" sets the resource
            // "phone".
            if (from != null && from.indexOf('/') > 0) {
                // Answers go to the resource that wrote last.
                mParticipant.setSelectedRes(from.substring(from.indexOf('/') + 1));
            }
            if (message.getBody() == null) {
                // Messages without a body, such as pure state notifications, stop here and are
                // neither stored, broadcast nor counted as unread.
                return;
            }
            Message msg = toMessage(message);
            addMessage(msg);
            broadcast(msg);
            if (!mIsOpen) {
                mManager.onUnreadMessage(ChatAdapter.this, msg);
            }
        }
    }

    /**
     * Tells the listeners of a message, or of a state change when msg is null.
     */
    private void broadcast(Message msg) {
        // beginBroadcast and finishBroadcast must be paired, hence the finally. A RemoteException
        // from one listener is logged and the remaining listeners are still called.
        final int n = mRemoteListeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                IMessageListener listener = mRemoteListeners.getBroadcastItem(i);
                try {
                    if (msg != null) {
                        listener.processMessage(this, msg);
                    } else {
                        listener.stateChanged(this);
                    }
                } catch (RemoteException e) {
                    Log.w(TAG, "message listener", e);
                }
            }
        } finally {
            mRemoteListeners.finishBroadcast();
        }
    }
}
