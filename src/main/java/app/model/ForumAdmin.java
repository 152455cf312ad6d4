/*
 * Holds one forum administrator's jid and nickname behind plain accessors; being Serializable lets
 * it travel inside a serialized ForumInfo's admin list.
 */
package app.model;

import java.io.Serializable;

public class ForumAdmin implements Serializable {
    private String jid;
    private String nickname;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
