/*
 * A Smack packet extension that carries one friend-request confirmation, identified by the
 * `newfriend` element in the `jabber:newfriend:event` namespace. The request data is held in
 * public mutable fields, which callers read and write directly. The upper-case key constants give
 * a string name for each of those fields. The class is also `Serializable`, so instances can be
 * written out as Java objects apart from any XMPP packet.
 */
package com.lanberix.huabar.service.myservice;

import java.io.Serializable;

import org.jivesoftware.smack.packet.PacketExtension;

public class ConfirmFriendInviteEvent implements PacketExtension, Serializable {

    public static final long serialVersionUID = 3081783002623395417L;
    public static final String NAMESPACE = "jabber:newfriend:event";
    public static final String ELEMENTNAME = "newfriend";

    /**
     * Each key string matches its field's name, except `KEY_ROWID` ("_id"), which pairs with the
     * `long` field `id`.
     */
    public static final String USERNUMBER = "userNumber";
    public static final String FROMUSER = "fromUser";
    public static final String PHOTOURL = "photoUrl";
    public static final String STATUSTEXT = "statusText";
    public static final String NICKNAME = "nickName";
    public static final String NAME = "name";
    public static final String FRIENDREQUESTID = "friendRequestID";
    public static final String RESULT = "result";
    public static final String TIME = "time";
    public static final String KEY_ROWID = "_id";

    /**
     * String fields start empty rather than null, so an instance that is never filled prints
     * blanks in `toString`; `id` starts at 0.
     */
    public String userNumber = "";
    public String fromUser = "";
    public String photoUrl = "";
    public String statusText = "";
    public String nickName = "";
    public String name = "";
    public String friendRequestID = "";
    public String result = "";
    public String time = "";
    public long id;
    @Override
    public String getElementName() {
        return ConfirmFriendInviteEvent.ELEMENTNAME;
    }

    @Override
    public String getNamespace() {
        return ConfirmFriendInviteEvent.NAMESPACE;
    }

    @Override
    public String toXML() {
        return null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Only seven of the ten fields are printed: `userNumber`, `time` and `id` are left out.
        buf.append("FriendInviteEvent [")
        	.append( " fromUser = " ).append(fromUser)
           .append(" ,photoUrl=").append(photoUrl)
           .append(" ,statusText=").append(statusText)
           .append(" ,nickName=").append(nickName)
           .append(" ,name=").append(name)
           .append(" ,friendRequestID=").append( friendRequestID )
           .append(" ,result=").append( result )
           ;
        buf.append(" ]");
        return buf.toString();
    }
}
