package app.model;

import java.io.Serializable;

/**
 * A user found by id or listed as a relation.
 */
public class FriendInfo implements Serializable {
    public String jid;
    public String nickname;
    public String url;
    public String gender;
    public String zone;
    public String zoneCode;
    public String yunwangId;
    public String keyword;
    public String huabarId;
    public String avatarUrl;
}
