package com.lanberix.huabar.new_version.at;

import java.io.Serializable;

/**
 * One "@" mention in a text: the mentioned user and where the mention starts.
 * The mention text is "@" + nickname + " ", so it ends at location + that length.
 */
public class UserAt implements Serializable {
    public static final long serialVersionUID = 1L;

    public String jid;
    public String nickname;
    /** Start offset of the mention in its text; -1 when unknown. */
    public int location = -1;

    public UserAt() {
    }

    public UserAt(String jid, String nickname) {
        this.jid = jid;
        this.nickname = nickname;
    }

    public UserAt(String jid, String nickname, int location) {
        this(jid, nickname);
        this.location = location;
    }

    /** The text a mention of this nickname takes, e.g. "Tom" gives "@Tom ". */
    public static String getAtContent(String nickname) {
        return "@" + (nickname == null ? "" : nickname) + " ";
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /** End offset (exclusive) of the mention text. */
    public int getEnd() {
        return location + getAtContent(nickname).length();
    }

    /** Moves the mention by offset characters. */
    public void changeOffset(int offset) {
        location += offset;
    }

    /**
     * Whether an edit of the range [start, end) touches the inside of this mention, e.g. for
     * "@Tom " at 0, deleting [2, 3) wraps it and inserting at 0 or 5 does not.
     */
    public boolean isWrapped(int start, int end) {
        int atEnd = getEnd();
        if (start == end) {
            return start > location && start < atEnd;
        }
        return start < atEnd && end > location;
    }
}
