// Stand-in for the app's back end: further servlets (log-in lookups, tags, note properties, drafts list, tips, coin records, charges, rooms, admin picks) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GetJID (mailbox + password) and GetJIDByTel (tel + password): status 1 with jid/logincode/hbtoken, 2 = wrong
 * password, 3 = no such account. AddTagInfo / UpdateTagInfo (tags: table "tags", id = tagid, tagtype original/
 * role, taginfo, oftagid, info; UpdateTagInfo type info = description, delnote = notes taken off the tag;
 * reqtype can_graded = whether the caller may grade: never by itself). SetNoteProperties (the note's
 * parameter/value pairs). GetDraftList (the caller's cloud drafts of table "drafts"). GetDrawList (notes
 * drawn on top of a note: extra "ofnoteid"). DelFantan (delete such a note: its author or the base note's
 * author). SearchNote (notes by keyword). GetNoteCoinList (who tipped a note / book, from "coinlog").
 * HuabaCoin (the caller's coin records). VirtualCodeUse (redeem codes of table "virtualcodes"). SyncHuabaCoinPromotion (table "promotions"). GetCharge (service fee
 * rows of table "servicecharges" for the reqtype). HuabarMarket (table "market": skins and wares;
 * type 4: whether the caller bought a note's process or picture, from "coinlog").
 * Activities (table "activities"). AboutApplyCopyRight (apply for / answer a draw-together request: table
 * "applies"). ForumOpt (forum operations: admins only). RedrawPic (recorded). RecomNote (admins only: marks a
 * note recommended). GradeHistory (table "grades"). BatchAuthorization (the caller's notes marked
 * authorised). PaintingRoom (rooms: table "rooms"; reqtype createroom, getroomlist, getmyroomlist, joinroom,
 * getbackpiclist / getcardpiclist from tables "roombackpics" / "roomcardpics"). GetRank (tag rank boards from
 * "tags"). GetInvCode (the caller's invitation code).
 */
final class More {

    private More() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        Servlet login = r -> {
            String account = r.p("mailbox", r.p("tel", ""));
            State.User u = s.userByAccount(account);
            if (u == null) {
                return J.o("status", 3, "msg", "no such account");
            }
            if (!u.password.equals(r.p("passwd", ""))) {
                return J.o("status", 2, "msg", "wrong password");
            }
            Accounts.newSession(s, u, r);
            return J.o("status", 1, "jid", u.jid, "logincode", u.logincode, "hbtoken", u.hbtoken, "uid", u.uid);
        };
        b.servlet("GetJID", login);
        b.servlet("GetJIDByTel", login);

        b.servlet("GetInvCode", r -> {
            State.User u = s.userOrCreate(r.jid());
            return u == null ? J.fail("no user") : J.ok("invcode", u.invcode);
        });

        // ---------------------------------------------------------------- tags and note properties

        b.servlet("AddTagInfo", r -> {
            String jid = r.jid();
            String info = r.p("taginfo", "").trim();
            if (jid == null || info.isEmpty()) {
                return J.o("status", 2, "resultcode", 2, "msg", "empty tag");
            }
            String type = r.p("tagtype", "original");
            for (JSONObject t : s.where("tags", "taginfo", info)) {
                if (type.equals(t.getString("tagtype")) && t.getIntValue("oftagid") == r.i("oftagid", 0)) {
                    return J.o("status", 1, "resultcode", 1, "tagid", t.getIntValue("id"), "taginfo", info, "msg", "");
                }
            }
            JSONObject t = s.insert("tags", J.o("jid", jid, "tagtype", type, "taginfo", info,
                    "oftagid", r.i("oftagid", 0), "info", ""));
            State.User u = s.user(jid);
            return J.o("status", 1, "resultcode", 1, "tagid", t.getIntValue("id"), "taginfo", info, "msg", "",
                    "credit", u == null ? 0 : u.credit);
        });

        b.servlet("UpdateTagInfo", r -> {
            String type = r.p("type", "");
            JSONObject t = s.row("tags", r.i("tagid", 0));
            if (t == null) {
                return J.o("result", "2", "type", type, "msg", "no such tag");
            }
            if ("info".equals(type)) {
                t.put("info", r.p("ctext", ""));
            } else if ("delnote".equals(type)) {
                for (String id : r.p("ctext", "").split("[,X ]+")) {
                    State.Note n = s.notes.get(Accounts.toInt(id, 0));
                    if (n != null && r.jid() != null && n.jid.equals(r.jid())) {
                        n.tags = ("," + n.tags + ",").replace("," + t.getIntValue("id") + ",", ",")
                                .replaceAll("^,+|,+$", "");
                    }
                }
            } else {
                JSONObject row = J.o("jid", r.jid());
                row.putAll(r.query);
                row.putAll(r.body);
                s.insert("tagops", row);
            }
            return J.o("result", "1", "type", type, "tagid", t.getIntValue("id"));
        });
        // Grading other works is a privilege the stand-in never grants by itself.
        b.servlet("UpdateTagInfo", "can_graded", r -> J.o("reqtype", "can_graded", "can_graded",
                s.admins.contains(r.jid()) ? "y" : "n", "msg", ""));

        b.servlet("SetNoteProperties", r -> {
            String jid = r.jid();
            State.Note n = s.notes.get(r.i("noteid", 0));
            if (n == null || jid == null || !n.jid.equals(jid)) {
                return J.o("status", 2, "msg", "no note of yours");
            }
            JSONArray list = r.body.getJSONArray("relist");
            if (list != null) {
                for (Object o : list) {
                    JSONObject p = (JSONObject) o;
                    String key = p.getString("parameter");
                    String value = p.getString("value");
                    if ("classid".equals(key)) {
                        n.classid = value;
                    } else if ("headline".equals(key)) {
                        n.headline = value;
                    } else if ("notebrief".equals(key)) {
                        n.content = value;
                    }
                    n.extra.put(key, value);
                }
            }
            State.User u = s.user(jid);
            return J.o("status", 1, "msg", "", "huabacoin", u == null ? 0 : u.huabacoin);
        });

        // ---------------------------------------------------------------- drafts and drawings on notes

        b.servlet("GetDraftList", r -> {
            String jid = r.jid();
            JSONArray relist = new JSONArray();
            for (JSONObject d : s.where("drafts", "jid", jid)) {
                // isOrderDraft y = drafts sent to a commission order (an orderid), n = the others.
                boolean orderDraft = d.getString("orderid") != null && !d.getString("orderid").isEmpty();
                String want = r.p("isOrderDraft", "");
                if (("y".equals(want) && !orderDraft) || ("n".equals(want) && orderDraft)) {
                    continue;
                }
                JSONObject o = J.o("reqid", d.getIntValue("id"), "createtime", d.getLongValue("createtime"),
                        "url", Notes.url(s, d.getString("url")), "title", d.getString("title") == null ? "" : d.getString("title"),
                        "picurl", Notes.url(s, d.getString("picurl") == null ? "" : d.getString("picurl")));
                for (String k : new String[] {"aspectratio", "playway", "width", "high", "strokenum", "orderid", "picnum"}) {
                    if (d.containsKey(k)) {
                        o.put(k, d.get(k));
                    }
                }
                relist.add(o);
            }
            return J.o("status", 1, "relist", relist);
        });

        b.servlet("GetDrawList", r -> {
            String base = r.p("noteid", "");
            List<State.Note> list = new ArrayList<>();
            for (State.Note n : s.notesNewestFirst()) {
                if (base.equals(n.extra.getString("ofnoteid"))) {
                    list.add(n);
                }
            }
            int page = Math.max(1, r.i("page", 1));
            return J.o("status", 1, "page", page,
                    "relist", J.notes(s, J.page(list, (page - 1) * Notes.PAGE, Notes.PAGE), r.jid()));
        });

        b.servlet("DelFantan", r -> {
            String jid = r.jid();
            State.Note n = s.notes.get(r.i("noteid", 0));
            State.Note base = s.notes.get(r.i("ofnoteid", 0));
            boolean may = n != null && jid != null && (n.jid.equals(jid) || (base != null && base.jid.equals(jid)));
            if (!may) {
                return J.o("resultcode", 2, "noteid", r.i("noteid", 0));
            }
            n.deleted = true;
            return J.o("resultcode", 1, "noteid", n.id);
        });

        b.servlet("SearchNote", r -> {
            String key = r.p("keyword", "").toLowerCase();
            JSONArray relist = new JSONArray();
            for (State.Note n : s.notesNewestFirst()) {
                if (!key.isEmpty() && (n.headline.toLowerCase().contains(key) || n.content.toLowerCase().contains(key)
                        || String.valueOf(n.id).equals(key))) {
                    relist.add(J.note(s, n, r.jid()));
                }
            }
            return J.o("status", 1, "relist", relist);
        });

        // ---------------------------------------------------------------- coins, tips and charges

        b.servlet("GetNoteCoinList", r -> {
            String target = r.p("noteid", r.p("bookid", ""));
            int type = r.i("type", 0);
            JSONArray relist = new JSONArray();
            if (type == 4) {
                for (JSONObject a : s.where("applies", "noteid", target)) {
                    State.User u = s.userOrCreate(a.getString("jid"));
                    relist.add(J.o("jid", u.jid, "name", u.nickname, "facerl", Notes.url(s, u.face),
                            "faceurl", Notes.url(s, u.face), "reqid", a.getIntValue("id"), "status", a.getString("status"),
                            // the fields the applicant list (NoteMoreApplyActivity) reads; the buttons while undecided
                            "nickname", u.nickname, "applyid", a.getIntValue("id"), "applystatus", a.getString("status"),
                            "content", a.getString("msg"), "applytime", a.getLongValue("createtime"), "showbutton", "wait".equals(a.getString("status")) ? "y" : "n"));
                }
            } else {
                int rank = 0;
                for (JSONObject c : s.table("coinlog")) {
                    if (!target.isEmpty() && target.equals(c.getString("detail")) && c.getIntValue("huabacoin") < 0) {
                        State.User u = s.userOrCreate(c.getString("jid"));
                        relist.add(J.o("jid", u.jid, "name", u.nickname, "faceurl", Notes.url(s, u.face),
                                "huabacoin", -c.getIntValue("huabacoin"), "reqid", c.getIntValue("id"),
                                "topthree", ++rank <= 3 ? 1 : 0, "user_ex", J.o("frameid", u.frameid, "remark", "")));
                    }
                }
            }
            return J.o("status", 1, "type", type, "relist", relist);
        });

        b.servlet("HuabaCoin", r -> {
            String jid = r.jid();
            JSONArray relist = new JSONArray();
            List<JSONObject> rows = s.table("coinlog");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject c = rows.get(i);
                boolean mine = jid != null && (jid.equals(c.getString("jid")) || jid.equals(State.bare(c.getString("toaccount"))));
                if (mine) {
                    int amount = jid.equals(c.getString("jid")) ? c.getIntValue("huabacoin") : -c.getIntValue("huabacoin");
                    relist.add(J.o("createtime", c.getLongValue("createtime"), "reqid", c.getIntValue("id"),
                            "message", c.getString("type") + " " + amount, "huabacoin", amount));
                }
            }
            return J.o("status", 1, "type", r.i("type", 0), "relist", relist);
        });

        // Redeem codes (table "virtualcodes": code, codepwd, huabacoin, usedby): each code gives its coins once.
        b.servlet("VirtualCodeUse", r -> {
            State.User u = s.user(r.jid());
            if (u == null) {
                return J.o("resultcode", 2, "msg", "no user", "addhuabacoin", 0, "huabacoin", 0);
            }
            for (JSONObject c : s.where("virtualcodes", "code", r.p("code", ""))) {
                if (c.getString("codepwd") == null || c.getString("codepwd").equals(r.p("codepwd", ""))) {
                    String used = c.getString("usedby");
                    if (used != null && !used.isEmpty()) {
                        return J.o("resultcode", 3, "msg", "code already used", "addhuabacoin", 0, "huabacoin", u.huabacoin);
                    }
                    int add = c.getIntValue("huabacoin");
                    c.put("usedby", u.jid);
                    u.huabacoin += add;
                    s.insert("coinlog", J.o("jid", u.jid, "huabacoin", add, "type", "virtualcode", "detail", c.getString("code")));
                    return J.o("resultcode", 1, "msg", "", "addhuabacoin", add, "huabacoin", u.huabacoin);
                }
            }
            return J.o("resultcode", 2, "msg", "invalid code", "addhuabacoin", 0, "huabacoin", u.huabacoin);
        });

        b.servlet("SyncHuabaCoinPromotion", r -> {
            List<JSONObject> rows = s.table("promotions");
            return J.o("status", 1, "version", rows.size(), "info", J.a(rows));
        });

        b.servlet("GetCharge", r -> J.o("status", 1, "reqtype", r.p("reqtype", ""),
                "chargelist", J.a(s.where("servicecharges", "reqtype", r.p("reqtype", "")))));

        b.servlet("HuabarMarket", r -> {
            int type = r.i("type", 0);
            if (type == 4) {
                // Bought yet? A note's process ("playnote") or HD picture ("downloadnote") counts as bought
                // when the caller paid for it with coins: a "coinlog" row of subType 8 / 9 for that note.
                String sub = "playnote".equals(r.p("waretype", "")) ? "8" : "9";
                boolean bought = false;
                for (JSONObject c : s.where("coinlog", "jid", r.jid())) {
                    bought |= sub.equals(c.getString("type")) && r.p("reqid", "").equals(c.getString("detail"));
                }
                return J.o("status", 1, "type", 4, "isbuy", bought ? "y" : "n");
            }
            return J.o("status", 1, "type", type, "relist", J.a(s.where("market", "type", type)));
        });

        b.servlet("Activities", r -> J.o("status", 1, "relist", J.a(s.table("activities"))));

        // Draw-together requests: "apply" by another user, "agree"/"refuse" by the note's author.
        b.servlet("AboutApplyCopyRight", r -> {
            String jid = r.jid();
            String t = r.p("reqtype", r.p("type", "apply"));
            String noteid = r.p("noteid", "");
            State.Note n = s.notes.get(Accounts.toInt(noteid, 0));
            if (jid == null || n == null) {
                return J.o("status", 2, "msg", "no note", "noteid", noteid);
            }
            if ("apply".equals(t)) {
                if (n.jid.equals(jid)) {
                    return J.o("status", 2, "msg", "own note", "noteid", noteid);
                }
                s.insert("applies", J.o("noteid", noteid, "jid", jid, "author", n.jid, "status", "wait",
                        "key", r.p("key", ""), "msg", r.p("msg", "")));
                return J.o("status", 1, "msg", "", "noteid", noteid);
            }
            if (!n.jid.equals(jid)) {
                return J.o("status", 2, "msg", "not your note", "noteid", noteid);
            }
            String applicant = State.bare(r.p("vsjid", r.p("applyjid", "")));
            int applyid = r.i("applyid", 0);
            int done = 0;
            for (JSONObject a : s.where("applies", "noteid", noteid)) {
                if (applyid != 0 ? applyid == a.getIntValue("id") : applicant.isEmpty() || applicant.equals(a.getString("jid"))) {
                    a.put("status", t.contains("refuse") || "n".equals(r.p("reply")) || "refuse".equals(r.p("reply")) ? "refuse" : "agree");
                    done++;
                }
            }
            return J.o("status", done > 0 ? 1 : 2, "msg", "", "noteid", noteid, "reply", r.p("reply", ""));
        });

        // ---------------------------------------------------------------- administrators' operations

        b.servlet("ForumOpt", r -> {
            String jid = r.jid();
            if (jid == null || !s.admins.contains(jid)) {
                return J.o("result", 2, "msg", "not an administrator");
            }
            JSONObject row = J.o("jid", jid);
            row.putAll(r.query);
            s.insert("forumops", row);
            return J.o("result", 1);
        });

        b.servlet("RecomNote", r -> {
            String jid = r.jid();
            State.Note n = s.notes.get(r.i("noteid", 0));
            if (jid == null || !s.admins.contains(jid) || n == null) {
                return J.o("resultcode", "2", "noteid", r.i("noteid", 0));
            }
            n.good = !"0".equals(r.p("recom", r.p("type", "1")));
            return J.o("resultcode", "1", "noteid", n.id);
        });

        b.servlet("RedrawPic", r -> {
            JSONObject row = J.o("jid", r.jid());
            row.putAll(r.query);
            row.putAll(r.body);
            s.insert("redraws", row);
            return J.o("result", 1);
        });

        b.servlet("GradeHistory", r -> {
            JSONArray relist = new JSONArray();
            for (JSONObject g : s.where("grades", "jid", r.jid())) {
                State.Note n = s.notes.get(g.getIntValue("noteid"));
                if (n != null) {
                    JSONObject o = J.note(s, n, r.jid());
                    o.put("maxurl", n.url);
                    o.put("face", o.getString("faceurl"));
                    o.put("score", g.getDoubleValue("score"));
                    o.put("paintertype", "no_cer");
                    o.put("at", new JSONArray());
                    o.put("classid", new JSONArray());
                    relist.add(o);
                }
            }
            return J.o("status", 1, "relist", relist);
        });

        // Marks the caller's notes as authorised for trading.
        b.servlet("BatchAuthorization", r -> {
            String jid = r.jid();
            JSONArray list = r.body.getJSONArray("relist");
            int done = 0;
            if (jid != null && list != null) {
                for (Object o : list) {
                    JSONObject x = (JSONObject) o;
                    State.Note n = s.notes.get(x.getIntValue("noteid"));
                    if (n != null && n.jid.equals(jid)) {
                        n.extra.put("isauthorization", x.getString("authorization") == null ? "y" : x.getString("authorization"));
                        done++;
                    }
                }
            }
            return J.o("resultcode", done > 0 ? 1 : 2, "msg", done > 0 ? "" : "no note of yours");
        });

        // ---------------------------------------------------------------- rank boards of tags

        b.servlet("GetRank", r -> {
            String ranktype = r.p("ranktype", "1");
            if (!"4".equals(ranktype) && !"5".equals(ranktype)) {
                // The trading boards (ContributionBoardFragment): answered for the range and date asked.
                return J.o("ranktype", Accounts.toInt(ranktype, 2), "rankrange", r.p("rankrange", ""),
                        "date", r.p("date", ""), "relist", Ranks.tradingBoard(s, Accounts.toInt(ranktype, 2)));
            }
            List<JSONObject> tags = new ArrayList<>(s.table("tags"));
            // 4 = the title (original) tags, 5 = the role tags (BookRankFragment's two pages).
            tags.removeIf(t -> !("5".equals(ranktype) ? "role" : "original").equals(t.getString("tagtype")));
            tags.sort((x, y) -> Integer.compare(notesOfTag(s, y.getIntValue("id")), notesOfTag(s, x.getIntValue("id"))));
            int page = Math.max(1, r.i("page", 1));
            JSONArray relist = new JSONArray();
            for (JSONObject t : J.page(tags, (page - 1) * Notes.PAGE, Notes.PAGE)) {
                State.User u = s.user(t.getString("jid"));
                JSONObject of = s.row("tags", t.getIntValue("oftagid"));
                relist.add(J.o("tagid", t.getIntValue("id"), "taginfo", t.getString("taginfo"),
                        "tagtype", t.getString("tagtype"), "createtime", String.valueOf(t.getLongValue("createtime")),
                        "nickname", u == null ? "" : u.nickname, "tagnum", notesOfTag(s, t.getIntValue("id")),
                        "praise", 0, "notenum", notesOfTag(s, t.getIntValue("id")), "originalid", t.getIntValue("oftagid"),
                        "originalinfo", of == null ? "" : of.getString("taginfo"), "rolenum",
                        s.where("tags", "oftagid", t.getIntValue("id")).size(), "score", 0, "url", "",
                        "info", t.getString("info")));
            }
            return J.o("status", 1, "page", page, "ranktype", ranktype, "totalnumstr", String.valueOf(tags.size()),
                    "numberstr", String.valueOf(relist.size()), "relist", relist);
        });

        // ---------------------------------------------------------------- group painting rooms

        b.servlet("PaintingRoom", r -> {
            String jid = r.jid();
            String t = r.p("reqtype", "");
            switch (t) {
                case "createroom": {
                    String name = r.p("roomname", "").trim();
                    if (jid == null || name.isEmpty()) {
                        return J.o("reqtype", t, "resultcode", "2", "errormsg", "empty room name");
                    }
                    int cols = Math.max(1, r.i("splitcolumn", 2));
                    int rows = Math.max(1, r.i("splitrow", 2));
                    JSONObject room = s.insert("rooms", J.o("ownerjid", jid, "roomname", name,
                            "roompost", r.p("roompost", ""), "roomtype", r.i("roomtype", 0),
                            "roomlimit", r.i("roomlimit", cols * rows), "canvastype", r.i("canvastype", 0),
                            "isprivate", r.i("isprivate", 0), "question", r.p("question", ""),
                            "answer", r.p("answer", ""), "limittime", r.i("limittime", 0),
                            "cardpicurl", r.p("cardpicurl", ""), "backpicid", r.p("backpicid", ""),
                            "splitcolumn", cols, "splitrow", rows, "members", J.a(java.util.Collections.singletonList(jid))));
                    room.put("roomid", String.valueOf(room.getIntValue("id")));
                    return J.o("reqtype", t, "resultcode", "1", "roomid", room.getString("roomid"),
                            "splitcolumn", cols, "splitrow", rows, "layerinitid", 0, "joinseat", 0, "errormsg", "");
                }
                case "getroomlist":
                case "getmyroomlist": {
                    String key = r.p("keyword", "").toLowerCase();
                    JSONArray relist = new JSONArray();
                    List<JSONObject> rows = s.table("rooms");
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        JSONObject room = rows.get(i);
                        if ("getmyroomlist".equals(t) && (jid == null || !room.getJSONArray("members").contains(jid))) {
                            continue;
                        }
                        if (!key.isEmpty() && !room.getString("roomname").toLowerCase().contains(key)) {
                            continue;
                        }
                        relist.add(room(s, room));
                    }
                    return J.o("reqtype", t, "resultcode", "1", "page", r.i("page", 1), "relist", relist);
                }
                case "joinroom": {
                    JSONObject room = s.row("rooms", r.i("roomid", 0));
                    if (room == null || jid == null) {
                        return J.o("reqtype", t, "resultcode", "2", "msg", "no room");
                    }
                    JSONArray members = room.getJSONArray("members");
                    if (room.getIntValue("isprivate") == 1 && !members.contains(jid)
                            && !room.getString("answer").equals(r.p("passkey", r.p("answer", "")))) {
                        return J.o("reqtype", t, "resultcode", "3", "msg", "wrong answer");
                    }
                    if (!members.contains(jid)) {
                        if (members.size() >= room.getIntValue("roomlimit")) {
                            return J.o("reqtype", t, "resultcode", "4", "msg", "room full");
                        }
                        members.add(jid);
                    }
                    JSONObject o = room(s, room);
                    o.put("reqtype", t);
                    o.put("resultcode", "1");
                    o.put("answer", room.getString("answer"));
                    return o;
                }
                case "getbackpiclist":
                    return J.o("reqtype", t, "resultcode", "1", "page", r.i("page", 1),
                            "backpiclist", J.a(s.table("roombackpics")));
                case "getcardpiclist":
                    return J.o("reqtype", t, "resultcode", "1", "page", r.i("page", 1),
                            "cardpiclist", J.a(s.table("roomcardpics")));
                default:
                    s.unknown.add("PaintingRoom#" + t);
                    return J.o("reqtype", t, "resultcode", "2", "msg", "not served by the stand-in");
            }
        });
    }

    /** Whether the note carries tag id (its tags list, or the usertagid it was published with). */
    static boolean notesOfTagContains(State.Note note, int tagid) {
        return ("," + note.tags + ",").contains("," + tagid + ",")
                || ("," + note.extra.getString("usertagid") + ",").replace(" ", "").replace('#', ',').contains("," + tagid + ",");
    }

    static int notesOfTag(State s, int tagid) {
        int n = 0;
        for (State.Note note : s.notesNewestFirst()) {
            if (notesOfTagContains(note, tagid)) {
                n++;
            }
        }
        return n;
    }

    /** A room as GetPaintingRoomResult reads it. */
    static JSONObject room(State s, JSONObject room) {
        State.User owner = s.user(room.getString("ownerjid"));
        return J.o("roomid", room.getString("roomid"), "roomname", room.getString("roomname"),
                "roompost", room.getString("roompost"), "roomtype", room.getIntValue("roomtype"),
                "roomlimit", room.getIntValue("roomlimit"), "canvastype", room.getIntValue("canvastype"),
                "isprivate", room.getIntValue("isprivate"), "question", room.getString("question"),
                "limittime", room.getIntValue("limittime"), "cardpicurl", Notes.url(s, room.getString("cardpicurl")),
                "splitcolumn", room.getIntValue("splitcolumn"), "splitrow", room.getIntValue("splitrow"),
                "createtime", room.getLongValue("createtime"), "needvip", 0, "battlestatus", 0,
                "onlinenum", room.getJSONArray("members").size(), "watchnum", 0, "watchlimit", 0,
                "ownerjid", room.getString("ownerjid"), "ownername", owner == null ? "" : owner.nickname,
                "ownerface", owner == null ? "" : Notes.url(s, owner.face), "ownerImUserId", room.getString("ownerjid"),
                "briefpic", "", "baseMapUrl", "");
    }
}
