// Stand-in for the app's back end: note servlets (feeds, ranks, posting, comments, praise) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GetGoodNote, GetLatestNote, GetAppreciation (actioninfo 1 = class list, 2 = notes of a class (reqtype 2 = by praise;
 * classes 276 / 291: works on sale / sold), 4 = hot notes,
 * 5 = latest good notes, 6 = talents and 8 = the rank board overview (Ranks), other = rank lists), GetAppreClassInfo, GetPersonalNotes, GetNoteInfo, GetRelatedNote, NewSubmitNote / SubmitNote /
 * SubmitPartNote, DeleteNote, RecoverNote, ActionNote (2 = praise, 3 = comment or reply), GetComList,
 * GetNewsList (notes of the users one follows), GetUpToken.
 */
final class Notes {

    static final int PAGE = 20;

    private Notes() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        // Recommended ("good") notes.
        b.servlet("GetGoodNote", r -> {
            List<State.Note> list = new ArrayList<>();
            for (State.Note n : s.notesNewestFirst()) {
                if (n.good) {
                    list.add(n);
                }
            }
            return noteList(s, r, list);
        });

        // All notes, newest first; "noteid" is the paging cursor (notes older than it).
        b.servlet("GetLatestNote", r -> noteList(s, r, s.notesNewestFirst()));

        b.servlet("GetAppreciation", r -> {
            int action = r.i("actioninfo", 1);
            String viewer = r.jid();
            if (action == 1) {
                JSONArray classes = new JSONArray();
                JSONArray classNotes = new JSONArray();
                for (JSONObject c : s.table("appreclasses")) {
                    classes.add(c);
                    List<State.Note> inClass = notesOfClass(s, c.getString("classid"));
                    classNotes.add(J.o("classid", c.getIntValue("classid"), "classinfo", c.getString("classinfo"),
                            "notes", J.notes(s, J.page(inClass, 0, 6), viewer)));
                }
                return J.o("status", 1, "relist", classes, "relist2", classNotes);
            }
            if (action == 2) {
                String classid = r.p("classid", "");
                if ("276".equals(classid) || "291".equals(classid)) {
                    // The trading square (0x114): works published as tradable; latest traded (0x123): sold ones.
                    List<State.Note> trading = new ArrayList<>();
                    for (State.Note n : s.notesNewestFirst()) {
                        boolean sold = "y".equals(n.extra.getString("traded"));
                        if ("291".equals(classid) ? sold : "y".equals(n.extra.getString("tradable")) && !sold) {
                            trading.add(n);
                        }
                    }
                    return noteList(s, r, trading).fluentPut("classid", classid);
                }
                List<State.Note> inClass = notesOfClass(s, classid);
                if (r.i("reqtype", 1) == 2) {
                    // The home order picker: reqtype 2 = hottest (by praise), 1 = latest (newest first).
                    inClass.sort((x, y) -> Integer.compare(praiseOf(s, y), praiseOf(s, x)));
                }
                // The app takes the notes only when the answer names the class it asked for.
                return noteList(s, r, inClass).fluentPut("classid", classid);
            }
            if (action == 4) {
                // Hot notes: by praise.
                List<State.Note> hot = s.notesNewestFirst();
                hot.sort((x, y) -> Integer.compare(praiseOf(s, y), praiseOf(s, x)));
                int page = Math.max(1, r.i("page", 1));
                List<State.Note> one = J.page(hot, (page - 1) * PAGE, PAGE);
                return J.o("status", 1, "notenum", hot.size(), "number", (page - 1) * PAGE + one.size(),
                        "notenumstr", String.valueOf(hot.size()),
                        "numberstr", String.valueOf((page - 1) * PAGE + one.size()), "relist", J.notes(s, one, viewer));
            }
            if (action == 8) {
                return Ranks.boards(s);
            }
            if (action == 6) {
                return Ranks.talents(s, r);
            }
            if (action == 5) {
                // The latest good notes.
                List<State.Note> good = new ArrayList<>();
                for (State.Note n : s.notesNewestFirst()) {
                    if (n.good) {
                        good.add(n);
                    }
                }
                return noteList(s, r, good);
            }
            // Rank lists (notes by praise); each row also carries its author and the author's notes, as
            // the talent ranks read them.
            // actioninfo 3 = the masterpiece board (good notes only), 7 = the original board (all notes).
            List<State.Note> list = Ranks.byPraise(s, action == 3);
            JSONArray relist = new JSONArray();
            int rank = 1;
            for (State.Note n : J.page(list, Math.max(0, (r.i("page", 1) - 1) * PAGE), PAGE)) {
                JSONObject o = J.note(s, n, viewer);
                o.put("num", rank++);
                o.put("orderid", n.id);
                o.put("title", n.headline);
                o.put("honour", "");
                o.put("notes", J.notes(s, J.page(s.notesOf(n.jid), 0, 3), viewer));
                relist.add(o);
            }
            return J.o("status", 1, "stage", r.i("stage", 0), "relist", relist);
        });

        b.servlet("GetAppreClassInfo", r -> {
            if (!r.has("classid")) {
                // The note labels (publish screen): every class; relist2 = the classes with flag 1.
                JSONArray classes = new JSONArray();
                JSONArray flagged = new JSONArray();
                for (JSONObject c : s.table("appreclasses")) {
                    JSONObject o = J.o("classid", c.getIntValue("classid"), "classinfo", c.getString("classinfo"),
                            "flag", c.getIntValue("flag"));
                    classes.add(o);
                    if (c.getIntValue("flag") == 1) {
                        flagged.add(o);
                    }
                }
                return J.o("status", 1, "relist", classes, "relist2", flagged);
            }
            for (JSONObject c : s.table("appreclasses")) {
                if (c.getString("classid").equals(r.p("classid", ""))) {
                    JSONObject o = J.o("status", 1);
                    o.putAll(c);
                    return o;
                }
            }
            return J.fail("no class");
        });

        // A user's notes (vsjid), newest first; reqtype 3 = the caller's deleted notes (recycle bin), 8 = deleted
        // notes of others the caller owns (none here).
        b.servlet("GetPersonalNotes", r -> {
            String owner = State.bare(r.p("vsjid", r.jid()));
            String reqtype = r.p("reqtype", "");
            if ("3".equals(reqtype) || "8".equals(reqtype)) {
                List<State.Note> bin = new ArrayList<>();
                synchronized (s) {
                    for (State.Note n : s.notes.values()) {
                        if (n.deleted && "3".equals(reqtype) && n.jid.equals(State.bare(r.jid()))) {
                            bin.add(0, n);
                        }
                    }
                }
                return noteList(s, r, bin);
            }
            return noteList(s, r, s.notesOf(owner));
        });

        b.servlet("GetNoteInfo", r -> {
            State.Note n = s.notes.get(r.i("noteid", 0));
            if (n == null || n.deleted) {
                return J.fail("note not found");
            }
            n.views++;
            String viewer = r.jid();
            JSONObject o = J.note(s, n, viewer);
            State.User author = s.user(n.jid);
            o.put("notestatus", 1);
            o.put("notesize", 0);
            o.put("isfollow", viewer != null && s.followsOf(viewer).contains(n.jid) ? 1 : 0);
            o.put("registertime", author == null ? 0 : J.day(author.createtime));
            o.put("grade", author == null ? 1 : 1 + author.exp / 100);
            o.put("maxurl", n.url);
            o.put("original_url", n.url);
            o.put("notebrief", n.content);
            o.put("relist", new JSONArray());
            o.put("recomNotes", new JSONArray());
            o.put("usertaginfos", new JSONArray());
            // draw-together requests (table "applies"): their count, and the newest three the detail lists
            List<JSONObject> applies = s.where("applies", "noteid", n.id);
            JSONArray applylist = new JSONArray();
            for (int i = applies.size() - 1; i >= 0 && applylist.size() < 3; i--) {
                JSONObject a = applies.get(i);
                State.User u = s.userOrCreate(a.getString("jid"));
                applylist.add(J.o("jid", u.jid, "nickname", u.nickname, "faceurl", url(s, u.face), "ismember", u.ismember,
                        "applyid", a.getIntValue("id"), "applystatus", a.getString("status"), "content", a.getString("msg"),
                        "applytime", a.getLongValue("createtime"), "showbutton", "wait".equals(a.getString("status")) ? "y" : "n"));
            }
            o.put("applytimes", applies.size());
            o.put("applylist", applylist);
            return o;
        });

        b.servlet("GetRelatedNote", r -> {
            State.Note n = s.notes.get(r.i("ofnoteid", r.i("noteid", 0)));
            List<State.Note> list = n == null ? new ArrayList<>() : s.notesOf(n.jid);
            list.remove(n);
            return J.o("status", 1, "relist", J.notes(s, J.page(list, 0, PAGE), r.jid()));
        });

        Servlet submit = r -> {
            State.User u = s.userOrCreate(r.jid());
            if (u == null) {
                return J.fail("no user");
            }
            // "maxurl" is the picture; "noteossurl" the drawing's data file (kept in extra).
            String image = r.p("maxurl", r.p("url", ""));
            State.Note n = s.addNote(u.jid, r.p("headline", ""), r.p("notebrief", ""), url(s, image));
            n.notetype = r.i("notetype", 0);
            n.anon = r.i("anon", 1);
            n.classid = r.p("classid", "");
            JSONArray classes = r.body.getJSONArray("relist");
            if (classes != null && n.classid.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (Object c : classes) {
                    if (c instanceof JSONObject && ((JSONObject) c).containsKey("classid")) {
                        ids.append(ids.length() == 0 ? "" : ",").append(((JSONObject) c).getString("classid"));
                    }
                }
                n.classid = ids.toString();
            }
            int w = r.i("width", 0);
            int h = r.i("high", 0);
            if (w > 0 && h > 0) {
                n.aspectratio = (double) w / h;
            }
            for (String k : r.body.keySet()) {
                if (!"passwd".equals(k)) {
                    n.extra.put(k, r.body.get(k));
                }
            }
            return J.ok("noteid", n.id, "uuid", r.p("uuid", ""), "comnum", 0);
        };
        b.servlet("NewSubmitNote", submit);
        b.servlet("SubmitNote", submit);
        b.servlet("SubmitPartNote", submit);

        // Marks the caller's notes deleted ("noteid" or the "relist" of ids); RecoverNote undoes it.
        // The app's service editor sends its changes here too, with reqtype "modify".
        b.servlet("DeleteNote", r -> "modify".equals(r.p("reqtype", "")) ? Orders.modifyAbility(s, r) : setDeleted(s, r, true));
        // Recovering costs 50 points (credit) per note, as the app's recover dialog says.
        b.servlet("RecoverNote", r -> {
            State.User u = s.user(r.jid());
            Object ids = r.body.get("relist");
            int fee = 50 * Math.max(1, ids instanceof JSONArray ? ((JSONArray) ids).size() : 0);
            if (u == null || u.credit < fee) {
                return J.fail("not enough points", "credit", u == null ? 0 : u.credit);
            }
            JSONObject o = setDeleted(s, r, false);
            if (o.getIntValue("status") == 1) {
                u.credit -= 50 * o.getIntValue("num");
            }
            o.put("credit", u.credit);
            return o;
        });

        b.servlet("ActionNote", r -> {
            int type = r.i("actiontype", 0);
            String jid = r.jid();
            State.Note n = s.notes.get(r.i("noteid", 0));
            if (jid == null || n == null) {
                return J.fail("unknown note or user", "actiontype", type);
            }
            if (type == 2) {
                // Praise; "actioninfo" 0 takes it back.
                String key = jid + "|" + n.id;
                // Else "actioninfo" flowers are given; "num" is what was given (the app adds it to the count shown).
                int given = 0;
                if ("0".equals(r.p("actioninfo"))) {
                    s.praises.remove(key);
                    n.flowers = Math.max(0, n.flowers - 1);
                } else {
                    s.praises.add(key);
                    given = Math.max(1, r.i("actioninfo", 1));
                    n.flowers += given;
                    Social.praisePushed(s, n, jid);
                }
                return J.ok("actiontype", 2, "noteid", n.id, "num", given);
            }
            if (type == 3) {
                String text = r.p("actioninfo", "");
                if (text.trim().isEmpty()) {
                    return J.fail("empty comment", "actiontype", 3);
                }
                int visid = r.i("visid", 0);
                State.Comment parent = visid == 0 ? null : s.comment(visid);
                if (visid != 0 && parent == null) {
                    return J.fail("comment not found", "actiontype", 3);
                }
                State.Comment c;
                if (parent == null) {
                    c = s.addComment(n.id, jid, text);
                } else {
                    c = s.addComment(n.id, jid, text);
                    c.parentId = parent.id;
                    c.replyToReply = r.i("replyid", 0);
                    c.replyJid = State.bare(r.p("comed_jid", r.p("vsjid", parent.jid)));
                }
                // The users mentioned (body "at": jid, nickname, location in the text), served back with the comment.
                JSONArray at = r.body.getJSONArray("at");
                for (int i = 0; at != null && i < at.size(); i++) {
                    JSONObject m = at.getJSONObject(i);
                    s.insert("mentions", J.o("commentid", c.id, "jid", State.bare(m.getString("jid")),
                            "nickname", m.getString("nickname"), "location", m.getIntValue("location")));
                }
                Social.commentPushed(s, n, c);
                return J.ok("actiontype", 3, "noteid", n.id, "num", s.commentCount(n.id),
                        "commentid", c.id, "visid", String.valueOf(parent == null ? c.id : parent.id),
                        "replyid", String.valueOf(c.id));
            }
            if (type == 4) {
                // Collect (the share sheet's first item): kept as the Collecting servlet keeps it; 3 = already.
                if (s.collectionsOf(jid).contains(n.id)) {
                    return J.o("resultcode", 3, "actiontype", 4, "noteid", n.id, "msg", "already collected");
                }
                s.collectionsOf(jid).add(n.id);
                s.insert("collects", J.o("jid", jid, "kind", "note", "target", n.id));
                return J.ok("actiontype", 4, "noteid", n.id, "num", s.collectionsOf(jid).size());
            }
            s.insert("noteactions", J.o("jid", jid, "noteid", n.id, "actiontype", type,
                    "actioninfo", r.p("actioninfo", "")));
            return J.ok("actiontype", type, "noteid", n.id, "num", 0);
        });

        // Top-level comments of a note (reqtype root) or the replies under comment "visid".
        b.servlet("GetComList", r -> {
            int noteId = r.i("noteid", 0);
            int visid = r.i("visid", 0);
            JSONArray relist = new JSONArray();
            State.Comment root = s.comment(visid);
            if ("leaf".equals(r.reqtype()) && root != null) {
                // A comment's reply page: "replys" = the comment itself first (first page only), then its
                // replies newest first; "replyid" > 0 pages on (replies older than it).
                int cursor = r.i("replyid", 0);
                JSONArray replys = new JSONArray();
                if (cursor == 0) {
                    JSONObject first = J.reply(s, root);
                    first.put("replyid", "0");
                    first.put("reply_root", "y");
                    replys.add(first);
                }
                List<State.Comment> older = new ArrayList<>();
                for (State.Comment c : s.repliesOf(visid)) {
                    if (cursor == 0 || c.id < cursor) {
                        older.add(0, c);
                    }
                }
                for (State.Comment c : J.page(older, 0, PAGE)) {
                    replys.add(J.reply(s, c));
                }
                return J.o("status", 1, "noteid", noteId, "visid", String.valueOf(visid), "replys", replys);
            }
            if (visid != 0 && !"root".equals(r.reqtype())) {
                for (State.Comment c : s.repliesOf(visid)) {
                    relist.add(J.reply(s, c));
                }
            } else {
                for (State.Comment c : s.commentsOf(noteId)) {
                    relist.add(J.comment(s, c));
                }
            }
            return J.o("status", 1, "noteid", noteId, "relist", relist);
        });

        // Focus feed: notes of the users the caller follows, as news rows.
        b.servlet("GetNewsList", r -> {
            String jid = r.jid();
            JSONArray relist = new JSONArray();
            if (jid != null) {
                int cursor = r.i("newsid", 0);
                for (State.Note n : s.notesNewestFirst()) {
                    if (!s.followsOf(jid).contains(n.jid) || (cursor > 0 && n.id >= cursor)) {
                        continue;
                    }
                    JSONObject o = J.note(s, n, jid);
                    o.put("id", n.id);
                    o.put("type", 2); // 2 = a newly published note (the parser reads an int)
                    o.put("classid", n.classid.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd(J.o("classid", n.classid)));
                    o.put("maxurl", o.get("url"));
                    o.put("reqid", n.id);
                    o.put("reqid2", 0);
                    relist.add(o);
                    if (relist.size() >= PAGE) {
                        break;
                    }
                }
            }
            return J.o("status", 1, "relist", relist);
        });

        // Upload token for the Qiniu stand-in (the upload host accepts any token it issued).
        b.servlet("GetUpToken", r -> {
            String token = "up-" + s.nextId();
            s.insert("uptokens", J.o("jid", r.jid(), "token", token));
            return J.ok("uptoken", token, "token", token);
        });
    }

    /**
     * A file key from the upload stand-in becomes its URL here; so does a URL on another host (e.g. the CDN
     * address the app builds from an upload key) whose path is a stored key. Other URLs stay.
     */
    static String url(State s, String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("res:") || keyOrUrl.startsWith("file:")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        if (keyOrUrl.startsWith("http")) {
            int scheme = keyOrUrl.indexOf("://");
            int path = scheme < 0 ? -1 : keyOrUrl.indexOf('/', scheme + 3);
            if (path > 0) {
                String key = keyOrUrl.substring(path + 1);
                int q = key.indexOf('?');
                if (q >= 0) {
                    key = key.substring(0, q);
                }
                if (s.files.containsKey(key)) {
                    return s.fileUrl(key);
                }
            }
            return keyOrUrl;
        }
        String key = keyOrUrl.startsWith("/") ? keyOrUrl.substring(1) : keyOrUrl;
        return s.files.containsKey(key) ? s.fileUrl(key) : keyOrUrl;
    }

    static int praiseOf(State s, State.Note n) {
        int count = 0;
        for (String p : s.praises) {
            if (p.endsWith("|" + n.id)) {
                count++;
            }
        }
        return Math.max(count, n.flowers);
    }

    static List<State.Note> notesOfClass(State s, String classid) {
        List<State.Note> list = new ArrayList<>();
        for (State.Note n : s.notesNewestFirst()) {
            if (classid.isEmpty() || "0".equals(classid) || classid.equals(n.classid)
                    || ("," + n.classid + ",").contains("," + classid + ",")) {
                list.add(n);
            }
        }
        return list;
    }

    /**
     * One page of notes in the list answer shape: "relist" plus counts. Cursor "noteid" (or "appreid",
     * "currentnum") > 0 pages by id (notes older than it); else "page" (1-based) pages by position.
     */
    static JSONObject noteList(State s, Req r, List<State.Note> all) {
        int cursor = r.i("noteid", r.i("appreid", 0));
        List<State.Note> list = new ArrayList<>(all);
        if (cursor > 0) {
            Iterator<State.Note> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().id >= cursor) {
                    it.remove();
                }
            }
        }
        int page = r.i("page", 1);
        int from = cursor > 0 ? 0 : Math.max(0, (page - 1) * PAGE);
        List<State.Note> one = J.page(list, from, PAGE);
        return J.o("status", 1, "notenum", all.size(), "number", from + one.size(),
                "notenumstr", String.valueOf(all.size()), "numberstr", String.valueOf(from + one.size()),
                "relist", J.notes(s, one, r.jid()));
    }

    static JSONObject setDeleted(State s, Req r, boolean deleted) {
        List<Integer> ids = new ArrayList<>();
        if (r.has("noteid")) {
            ids.add(r.i("noteid", 0));
        }
        Object list = r.body.get("relist");
        if (list instanceof JSONArray) {
            for (Object o : (JSONArray) list) {
                Object id = o instanceof JSONObject ? ((JSONObject) o).get("noteid") : o;
                try {
                    ids.add(Integer.parseInt(String.valueOf(id)));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        String jid = r.jid();
        int done = 0;
        for (int id : ids) {
            State.Note n = s.notes.get(id);
            if (n != null && n.jid.equals(jid)) {
                n.deleted = deleted;
                done++;
            }
        }
        return done > 0 ? J.ok("num", done) : J.fail("no note of yours");
    }
}
