/*
 * Exposes the Smack roster through the IRoster binder interface. Reads build Contact objects on
 * demand from roster entries and their current presence, while writes go straight to the roster.
 * The inner RosterListenerAdapter is registered in the constructor and removed by close. It relays
 * roster and presence events to the remote listeners held in a RemoteCallbackList, which close
 * kills so that no further events are delivered.
 */
package com.lanberix.huabar.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.lanberix.huabar.service.aidl.IHuaLiaoRosterListener;
import com.lanberix.huabar.service.aidl.IRoster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The roster of the logged-in user as the screens see it: its entries as Contacts, and the
 * changes of entries and presences passed on to the registered listeners.
 */
public class RosterAdapter extends IRoster.Stub {

    private static final String TAG = "RosterAdapter";

    private final Roster mAdaptee;
    /**
     * RemoteCallbackList tracks binder listeners across processes and drops those whose process
     * dies, so a crashed screen leaves no stale listener behind.
     */
    private final RemoteCallbackList<IHuaLiaoRosterListener> mRemoteRosListeners = new RemoteCallbackList<IHuaLiaoRosterListener>();
    private final RosterListener mRosterListener = new RosterListenerAdapter();

    public RosterAdapter(Roster roster) {
        mAdaptee = roster;
        // With accept_all, Smack itself approves incoming subscription requests.
        mAdaptee.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        mAdaptee.addRosterListener(mRosterListener);
    }

    /**
     * Stops passing on changes (the connection is closed).
     */
    public void close() {
        mAdaptee.removeRosterListener(mRosterListener);
        mRemoteRosListeners.kill();
    }

    @Override
    public Contact getContact(String jid) throws RemoteException {
        if (jid == null) {
            return null;
        }
        String bare = StringUtils.parseBareAddress(jid);
        RosterEntry entry = mAdaptee.getEntry(bare);
        // A JID that is not in the roster still yields a Contact with only the bare JID, plus its
        // status from whatever presence the roster holds; no name, groups or status text are
        // filled in.
        Contact contact = entry != null ? getContactFromRosterEntry(entry) : new Contact(bare);
        if (entry == null) {
            contact.setStatus(PresenceAdapter.getStatusFromPresence(mAdaptee.getPresence(bare)));
        }
        String res = StringUtils.parseResource(jid);
        if (res != null && res.length() > 0) {
            contact.setSelectedRes(res);
        }
        return contact;
    }

    @Override
    public List<Contact> getContactList() throws RemoteException {
        List<Contact> list = new ArrayList<Contact>();
        // One Contact per roster entry, each built with that entry's current presence; an empty
        // roster gives an empty list.
        for (RosterEntry entry : mAdaptee.getEntries()) {
            list.add(getContactFromRosterEntry(entry));
        }
        return list;
    }

    @Override
    public List<String> getGroupsNames() throws RemoteException {
        List<String> names = new ArrayList<String>();
        for (RosterGroup group : mAdaptee.getGroups()) {
            names.add(group.getName());
        }
        return names;
    }

    @Override
    public void setContactName(String jid, String name) throws RemoteException {
        RosterEntry entry = jid == null ? null : mAdaptee.getEntry(StringUtils.parseBareAddress(jid));
        if (entry != null) {
            entry.setName(name);
        }
    }

    @Override
    public void deleteContact(Contact contact) throws RemoteException {
        // The contact's JID goes to getEntry as it stands. A null contact, a null JID or a JID
        // without an entry returns silently.
        RosterEntry entry = contact == null || contact.getJID() == null ? null : mAdaptee.getEntry(contact.getJID());
        if (entry == null) {
            return;
        }
        try {
            mAdaptee.removeEntry(entry);
        } catch (XMPPException e) {
            Log.w(TAG, "delete contact " + contact.getJID(), e);
            // The XMPPException is logged and turned into an IllegalStateException, which the
            // binder carries back to a remote caller.
            throw new IllegalStateException("delete contact " + contact.getJID() + " failed: " + e.getMessage());
        }
    }

    @Override
    public void addRosterListener(IHuaLiaoRosterListener listen) throws RemoteException {
        if (listen != null) {
            mRemoteRosListeners.register(listen);
        }
    }

    @Override
    public void removeRosterListener(IHuaLiaoRosterListener listen) throws RemoteException {
        if (listen != null) {
            mRemoteRosListeners.unregister(listen);
        }
    }

    private Contact getContactFromRosterEntry(RosterEntry entry) {
        String user = entry.getUser();
        Contact contact = new Contact(user);
        contact.setName(entry.getName());
        // Status and status text both come from the roster's current presence for the user;
        // msgState is null only when getPresence returns null.
        Presence presence = mAdaptee.getPresence(user);
        contact.setStatus(PresenceAdapter.getStatusFromPresence(presence));
        contact.setMsgState(presence == null ? null : presence.getStatus());
        List<String> groups = new ArrayList<String>();
        for (RosterGroup group : entry.getGroups()) {
            groups.add(group.getName());
        }
        contact.setGroups(groups);
        return contact;
    }

    /**
     * Passes the Smack roster events to the registered listeners.
     */
    private class RosterListenerAdapter implements RosterListener {

        private void broadcastEntries(int kind, Collection<String> addresses) {
            // The addresses are copied once into a List, the type the AIDL methods take, and the
            // same list goes to every listener.
            List<String> list = new ArrayList<String>(addresses);
            // beginBroadcast must be paired with finishBroadcast, hence the finally block. An
            // unpaired call would leave the list in broadcast state, and the next beginBroadcast
            // would throw.
            final int n = mRemoteRosListeners.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    IHuaLiaoRosterListener listener = mRemoteRosListeners.getBroadcastItem(i);
                    try {
                        // kind selects the callback: 0 means added, 1 means updated and anything
                        // else means deleted.
                        if (kind == 0) {
                            listener.onEntriesAdded(list);
                        } else if (kind == 1) {
                            listener.onEntriesUpdated(list);
                        } else {
                            listener.onEntriesDeleted(list);
                        }
                    } catch (RemoteException e) {
                        // A failing listener is logged and skipped, so the rest still get the
                        // event.
                        Log.w(TAG, "roster listener", e);
                    }
                }
            } finally {
                mRemoteRosListeners.finishBroadcast();
            }
        }

        @Override
        public void entriesAdded(Collection<String> addresses) {
            broadcastEntries(0, addresses);
        }

        @Override
        public void entriesUpdated(Collection<String> addresses) {
            broadcastEntries(1, addresses);
        }

        @Override
        public void entriesDeleted(Collection<String> addresses) {
            broadcastEntries(2, addresses);
        }

        @Override
        public void presenceChanged(Presence presence) {
            // One PresenceAdapter is built per event, mapped to the app's status code, and shared
            // by all listeners.
            PresenceAdapter adapter = new PresenceAdapter(presence);
            final int n = mRemoteRosListeners.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        mRemoteRosListeners.getBroadcastItem(i).onPresenceChanged(adapter);
                    } catch (RemoteException e) {
                        Log.w(TAG, "roster listener", e);
                    }
                }
            } finally {
                mRemoteRosListeners.finishBroadcast();
            }
        }
    }
}
