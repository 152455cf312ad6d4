/*
 * Holds one recent chat partner for a list: jid, display name, last message body, two flags and a
 * Uri. All of these are stored and returned as given. The flags are false until set.
 */
package com.lanberix.huabar.mode;

import android.net.Uri;

import java.io.Serializable;

/**
 * A recent chat partner with its last message.
 */
public class myFriend implements Serializable {
    private String jid;
    private String name;
    private String body;
    /**
     * This and systemMes are separate booleans, and setting one does not change the other.
     */
    private boolean newMsg;
    private boolean systemMes;
    private Uri uri;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isNewMsg() {
        return newMsg;
    }

    public void setNewMsg(boolean newMsg) {
        this.newMsg = newMsg;
    }

    public boolean isSystemMes() {
        return systemMes;
    }

    public void setSystemMes(boolean systemMes) {
        this.systemMes = systemMes;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
