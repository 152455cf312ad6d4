// Stand-in for the app's back end: small JSON builders and the JSON views of stored rows (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;

import java.util.Collection;
import java.util.List;

/** Builds the JSON answers: key order kept, field names as the app's parsers read them. */
public final class J {

    private J() {
    }

    /**
     * The answer as sent, each user id in the form the app's code compares it with its own
     * (AppHelper.getUserDirectory()): a value under a key ending in "jid" that names an account gets the chat
     * resource, "alice" -> "alice/HuaLiao". Stored rows keep the plain account; requests are read in any form
     * ({@link State#bare}).
     */
    static String text(State s, Object answer) {
        return JSON.toJSONString(answer, (ValueFilter) (o, k, v) -> k != null && k.toLowerCase().endsWith("jid")
                && v instanceof String && !((String) v).endsWith("/HuaLiao") && s.user((String) v) != null
                ? v + "/HuaLiao" : v);
    }

    /** An ordered object from key/value pairs. */
    public static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    public static JSONArray a(Collection<?> items) {
        JSONArray a = new JSONArray();
        a.addAll(items);
        return a;
    }

    /** The usual success answer: status/resultcode 1. */
    public static JSONObject ok(Object... kv) {
        JSONObject o = o("status", 1, "resultcode", 1);
        o.putAll(o(kv));
        return o;
    }

    /** The usual failure answer: status/resultcode 2 plus a message. */
    public static JSONObject fail(String msg, Object... kv) {
        JSONObject o = o("status", 2, "resultcode", 2, "msg", msg);
        o.putAll(o(kv));
        return o;
    }

    /** One page of a list: rows [from, from+size). */
    public static <T> List<T> page(List<T> list, int from, int size) {
        if (from < 0) {
            from = 0;
        }
        if (from >= list.size()) {
            return list.subList(0, 0);
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The user as the user-info parsers read it (GetUserInfo and the user fields inside lists). */
    public static JSONObject user(State s, State.User u, String viewer) {
        String face = Notes.url(s, u.face);
        String cover = Notes.url(s, u.cover);
        JSONObject o = o(
                "jid", u.jid,
                "vsjid", u.jid,
                "uid", u.uid,
                "nickname", u.nickname,
                "face", face,
                "faceurl", face,
                "headurl", face,
                "originalface", face,
                "url", face,
                "sign", u.sign,
                "address", u.address,
                "honour", "",
                "originalhonour", "",
                "gender", u.gender,
                "sex", u.gender,
                "age", u.age,
                "cover", cover,
                "covertype", 0,
                "onoff", 1,
                "follow", viewer != null && s.followsOf(viewer).contains(u.jid) ? 1 : 0,
                "isyourfans", viewer != null && s.followsOf(u.jid).contains(State.bare(viewer)) ? 1 : 0,
                "isfriend", viewer != null && s.followsOf(viewer).contains(u.jid)
                        && s.followsOf(u.jid).contains(State.bare(viewer)) ? 1 : 0,
                "fansnum", s.fansOf(u.jid).size(),
                "follownum", s.followsOf(u.jid).size(),
                "notenum", s.notesOf(u.jid).size(),
                "booknum", s.where("books", "jid", u.jid).size(),
                "credit", u.credit,
                "exp", u.exp,
                "grade", 1 + u.exp / 100,
                "huabacoin", u.huabacoin,
                "ismember", u.ismember,
                "invcode", u.invcode,
                "frameid", u.frameid,
                "remark", "",
                "tel", u.tel,
                "registertime", u.createtime,
                "relations", new JSONArray(),
                "memendtime", "",
                "money", String.valueOf(Math.round(u.money * 100)),
                "buyflower", 0,
                "international_section_number", "",
                "user_ex", o("frameid", u.frameid, "remark", ""),
                "dynamicmedallist", new JSONArray(),
                "relist", new JSONArray());
        return o;
    }

    /** A note as the note-list parsers read it (getNoteFromJson and the newer parsers). */
    public static JSONObject note(State s, State.Note n, String viewer) {
        State.User author = s.user(n.jid);
        String nick = author == null ? n.jid : author.nickname;
        String face = author == null ? "" : Notes.url(s, author.face);
        String image = Notes.url(s, n.url);
        int praise = 0;
        for (String p : s.praises) {
            if (p.endsWith("|" + n.id)) {
                praise++;
            }
        }
        praise = Math.max(praise, n.flowers);
        int comnum = s.commentCount(n.id);
        JSONObject o = o(
                "noteid", n.id,
                "jid", n.jid,
                "nickname", nick,
                "authorname", nick,
                "faceurl", face,
                "authorurl", face,
                "headline", n.headline,
                "notename", n.headline,
                "content", n.content,
                "notecontent", n.content,
                "url", image,
                "noteurl", image,
                "midurl", image,
                "minurl", image,
                "votes", praise,
                "praise", praise,
                "ispraise", viewer != null && s.praised(viewer, n.id) ? 1 : 0,
                "comnum", comnum,
                "commentnum", comnum,
                "fantannum", comnum,
                "anon", n.anon,
                "createtime", n.createtime,
                "notetime", n.createtime,
                "time", String.valueOf(n.createtime),
                "aspectratio", n.aspectratio,
                "notetype", n.notetype,
                "num", 0,
                "currentnum", 0,
                "bookid", n.bookid,
                "pagenum", n.pagenum,
                "classid", n.classid,
                "fansnum", s.fansOf(n.jid).size(),
                "notenum", s.notesOf(n.jid).size(),
                "ismember", author == null ? 0 : author.ismember,
                // the author's level (a published note's own "grade" y/n is its age grading)
                "grade", author == null ? 0 : 1 + author.exp / 100,
                "iscollect", viewer != null && s.collectionsOf(viewer).contains(n.id) ? 1 : 0,
                "downloadcoin", 0,
                "playcoin", n.extra.getIntValue("playcoin"),
                "huabacoin", 0,
                "flower", n.flowers,
                "views", n.views,
                "havevoice", "n",
                "isauthorization", "n",
                "trading_status", tradingStatus(n),
                "frameid", author == null ? "" : author.frameid,
                "remark", "");
        for (String k : n.extra.keySet()) {
            if (!o.containsKey(k)) {
                o.put(k, n.extra.get(k));
            }
        }
        return o;
    }

    /** A time in seconds as the day text that screens print as they get it (yyyy-MM-dd). */
    static String day(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000L));
    }

    /** A note's copyright trade as the parsers read it: "i" on sale (extra tradable "y"), "e" sold (extra traded "y"). */
    static String tradingStatus(State.Note n) {
        return "y".equals(n.extra.getString("traded")) ? "e" : "y".equals(n.extra.getString("tradable")) ? "i" : "";
    }

    public static JSONArray notes(State s, List<State.Note> notes, String viewer) {
        JSONArray a = new JSONArray();
        for (State.Note n : notes) {
            a.add(note(s, n, viewer));
        }
        return a;
    }

    /**
     * A top-level comment as GetComList's parsers read it: visid, visjid, nickname, addcontent, face, ...,
     * with its replies in "replys" (first three) and their count in "replysnum".
     */
    public static JSONObject comment(State s, State.Comment c) {
        State.User u = s.user(c.jid);
        List<State.Comment> replies = s.repliesOf(c.id);
        JSONArray replys = new JSONArray();
        for (State.Comment r : page(replies, 0, 3)) {
            replys.add(reply(s, r));
        }
        return o(
                "visid", String.valueOf(c.id),
                "commentid", c.id,
                "noteid", c.noteId,
                "visjid", c.jid,
                "jid", c.jid,
                "nickname", u == null ? c.jid : u.nickname,
                "face", u == null ? "" : Notes.url(s, u.face),
                "addcontent", c.content,
                "content", c.content,
                "createtime", c.createtime,
                "ismember", u == null ? 0 : u.ismember,
                "grade", u == null ? 0 : 1 + u.exp / 100,
                "paintertype", "no_cer",
                "isstick", c.stick ? "y" : "n",
                "praise", c.praise,
                "replysnum", replies.size(),
                "replys", replys,
                "at", a(s.where("mentions", "commentid", c.id)));
    }

    /** A reply under a comment: replyid, com_jid/com_nickname (writer), jid/nickname (answered user). */
    public static JSONObject reply(State s, State.Comment r) {
        State.User u = s.user(r.jid);
        State.User to = r.replyJid.isEmpty() ? null : s.user(r.replyJid);
        boolean root = to == null || (s.comment(r.parentId) != null && s.comment(r.parentId).jid.equals(r.replyJid)
                && r.replyToReply == 0);
        return o(
                "replyid", String.valueOf(r.id),
                "visid", String.valueOf(r.parentId),
                "com_jid", r.jid,
                "com_nickname", u == null ? r.jid : u.nickname,
                "face", u == null ? "" : Notes.url(s, u.face),
                "jid", r.replyJid,
                "nickname", to == null ? r.replyJid : to.nickname,
                "reply_root", root ? "y" : "n",
                "content", r.content,
                "createtime", r.createtime,
                "ismember", u == null ? 0 : u.ismember,
                "paintertype", "no_cer",
                "at", a(s.where("mentions", "commentid", r.id)));
    }
}
