// Stand-in for the app's back end: the pushes the RegisterDemo1 servlets hand to the XMPP server (message centre).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

import xmpp.XmppServer;

/**
 * What the back end tells users through the XMPP stand-in ({@link XmppServer#push}): a comment or
 * reply on a note goes to the note's owner and to the user answered (btype 1009, subtype 4,
 * msgtype "comment", the fields the app's message store reads), a praise to the note's owner
 * (msgtype "praise"), never to the writer. Without a running XMPP stand-in nothing is pushed.
 */
final class Social {

    private Social() {
    }

    /** Tells the note's owner and the user answered of comment c on note n. */
    static void commentPushed(State s, State.Note n, State.Comment c) {
        XmppServer xmpp = XmppServer.shared();
        if (xmpp == null) {
            return;
        }
        Set<String> to = new LinkedHashSet<>();
        to.add(n.jid);
        if (c.parentId != 0 && !c.replyJid.isEmpty()) {
            to.add(c.replyJid);
        }
        to.remove(c.jid);
        State.User u = s.userOrCreate(c.jid);
        for (String jid : to) {
            JSONObject push = J.o("btype", 1009, "subtype", 4, "msgtype", "comment",
                    "vsjid", u.jid, "tojid", jid + "/HuaLiao", "nickname", u.nickname, "face", Notes.url(s, u.face),
                    "grade", 1 + u.exp / 100, "memtype", u.ismember, "createtime", c.createtime,
                    "headline", n.headline, "noteid", n.id, "noteurl", Notes.url(s, n.url), "notetype", n.notetype,
                    "aspectratio", n.aspectratio, "commentid", String.valueOf(c.id), "ctext", c.content,
                    "visid", String.valueOf(c.parentId == 0 ? c.id : c.parentId), "replyid", String.valueOf(c.id),
                    "user_ex", J.o("frameid", u.frameid, "remark", ""));
            xmpp.push(jid, push);
        }
    }

    /** Tells the note's owner that user jid praised note n. */
    static void praisePushed(State s, State.Note n, String jid) {
        XmppServer xmpp = XmppServer.shared();
        if (xmpp == null || n.jid.equals(jid)) {
            return;
        }
        State.User u = s.userOrCreate(jid);
        xmpp.push(n.jid, J.o("btype", 1009, "subtype", 4, "msgtype", "praise",
                "vsjid", u.jid, "tojid", n.jid + "/HuaLiao", "nickname", u.nickname, "face", Notes.url(s, u.face),
                "grade", 1 + u.exp / 100, "memtype", u.ismember, "comtime", System.currentTimeMillis() / 1000L,
                "headline", n.headline, "noteid", n.id, "noteurl", Notes.url(s, n.url), "notetype", n.notetype,
                "aspectratio", n.aspectratio, "praise_num", String.valueOf(n.flowers),
                "user_ex", J.o("frameid", u.frameid, "remark", "")));
    }
}
