package com.lanberix.huabar.service;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat contact of the XMPP roster: its bare jid, the resource chosen for chatting, the name
 * shown, the presence status and status message, the avatar id and its roster groups. As a Uri it
 * is "xmpp:" followed by the jid (with the resource when one is chosen).
 */
public class Contact implements Parcelable {
    public static final String URI_SCHEME = "xmpp";

    private String jid;
    private String selectedRes = "";
    private String name;
    private int status;
    private String msgState;
    private String avatarId;
    private List<String> groups = new ArrayList<String>();

    /**
     * @param jid the jid, with or without a resource after '/'
     */
    public Contact(String jid) {
        setJidWithRes(jid);
    }

    /**
     * @param uri an "xmpp:" Uri as made by toUri
     */
    public Contact(Uri uri) {
        this(uri == null ? null : uri.getSchemeSpecificPart());
    }

    private Contact(Parcel in) {
        jid = in.readString();
        selectedRes = in.readString();
        name = in.readString();
        status = in.readInt();
        msgState = in.readString();
        avatarId = in.readString();
        in.readStringList(groups);
    }

    private void setJidWithRes(String fullJid) {
        if (fullJid == null) {
            jid = null;
            return;
        }
        int slash = fullJid.indexOf('/');
        if (slash >= 0) {
            jid = fullJid.substring(0, slash);
            selectedRes = fullJid.substring(slash + 1);
        } else {
            jid = fullJid;
        }
    }

    /**
     * The bare jid.
     */
    public String getJID() {
        return jid;
    }

    public String getJid() {
        return jid;
    }

    /**
     * The jid with the chosen resource, or the bare jid when none is chosen.
     */
    public String getJIDWithRes() {
        if (jid == null || selectedRes == null || selectedRes.length() == 0) {
            return jid;
        }
        return jid + "/" + selectedRes;
    }

    public String getSelectedRes() {
        return selectedRes;
    }

    public void setSelectedRes(String selectedRes) {
        this.selectedRes = selectedRes == null ? "" : selectedRes;
    }

    /**
     * The name shown; the user part of the jid when no name is set.
     */
    public String getName() {
        if (name != null && name.length() > 0) {
            return name;
        }
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        return at > 0 ? jid.substring(0, at) : jid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups == null ? new ArrayList<String>() : groups;
    }

    public Uri toUri() {
        return Uri.fromParts(URI_SCHEME, getJIDWithRes(), null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jid);
        dest.writeString(selectedRes);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(msgState);
        dest.writeString(avatarId);
        dest.writeStringList(groups);
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
