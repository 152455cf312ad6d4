/*
 * Converts between Smack presences and the app's numeric status codes, and carries the result
 * across processes. The constructor copies sender, recipient and status text from a Presence and
 * maps its type and mode through getStatusFromPresence. toPresence goes the other way when the
 * user changes status. The Parcel constructor and writeToParcel keep the four fields in the same
 * order.
 */
package com.lanberix.huabar.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.Presence;

/**
 * A presence of a roster entry as handed to the screens: who it is from, its status code and its
 * status text. The status codes are the app's: 100 offline, 200 do not disturb, 300 extended
 * away, 400 away, 500 available, 600 free for chat.
 */
public class PresenceAdapter implements Parcelable {
    public static final int STATUS_OFFLINE = 100;
    public static final int STATUS_DND = 200;
    public static final int STATUS_XA = 300;
    public static final int STATUS_AWAY = 400;
    public static final int STATUS_AVAILABLE = 500;
    public static final int STATUS_CHAT = 600;

    private String from;
    private String to;
    private int status;
    private String statusText;

    public PresenceAdapter(Presence presence) {
        from = presence.getFrom();
        to = presence.getTo();
        status = getStatusFromPresence(presence);
        statusText = presence.getStatus();
    }

    private PresenceAdapter(Parcel in) {
        from = in.readString();
        to = in.readString();
        status = in.readInt();
        statusText = in.readString();
    }

    /**
     * The app's status code of a Smack presence.
     */
    public static int getStatusFromPresence(Presence presence) {
        // A null presence, and any presence whose type is not available (such as unavailable or a
        // subscription request), counts as offline, so the mode is read only for available
        // presences.
        if (presence == null || presence.getType() != Presence.Type.available) {
            return STATUS_OFFLINE;
        }
        Presence.Mode mode = presence.getMode();
        // An available presence without a mode is plain available: type available with no mode
        // gives 500, and with mode away gives 400.
        if (mode == null || mode == Presence.Mode.available) {
            return STATUS_AVAILABLE;
        }
        switch (mode) {
            case chat:
                return STATUS_CHAT;
            case away:
                return STATUS_AWAY;
            case xa:
                return STATUS_XA;
            case dnd:
                return STATUS_DND;
            default:
                return STATUS_AVAILABLE;
        }
    }

    /**
     * The Smack presence for an app status code (see changeStatus of the facade).
     */
    public static Presence toPresence(int status, String text) {
        Presence presence;
        // Offline becomes an unavailable presence with no mode; every other code becomes available
        // with a mode.
        if (status == STATUS_OFFLINE) {
            presence = new Presence(Presence.Type.unavailable);
        } else {
            presence = new Presence(Presence.Type.available);
            switch (status) {
                case STATUS_DND:
                    presence.setMode(Presence.Mode.dnd);
                    break;
                case STATUS_XA:
                    presence.setMode(Presence.Mode.xa);
                    break;
                case STATUS_AWAY:
                    presence.setMode(Presence.Mode.away);
                    break;
                case STATUS_CHAT:
                    presence.setMode(Presence.Mode.chat);
                    break;
                // Codes outside the table, such as 700 or 0, land here, as does STATUS_AVAILABLE
                // itself, and all send mode available. A round trip of toPresence(400, text) then
                // getStatusFromPresence returns 400 again.
                default:
                    presence.setMode(Presence.Mode.available);
                    break;
            }
        }
        // The text is set in both branches, so an unavailable presence carries it as well.
        presence.setStatus(text);
        return presence;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them: from, to, status, text.
        dest.writeString(from);
        dest.writeString(to);
        dest.writeInt(status);
        dest.writeString(statusText);
    }

    public static final Parcelable.Creator<PresenceAdapter> CREATOR = new Parcelable.Creator<PresenceAdapter>() {
        @Override
        public PresenceAdapter createFromParcel(Parcel source) {
            return new PresenceAdapter(source);
        }

        @Override
        public PresenceAdapter[] newArray(int size) {
            return new PresenceAdapter[size];
        }
    };
}
