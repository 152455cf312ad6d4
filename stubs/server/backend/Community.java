// Stand-in for the app's back end: community servlets (follows, fans, blacklist, forum, collections, feedback) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionUser (1 = follow, 2 = unfollow), GetFollowList, GetFansList, GetRecomUser, AddBlackList, RemoveBlack,
 * GetBlackList, UserBlack, GetForumList, GetForumInfo, GetPostList, GetPersonalPostList, CreatePost,
 * ReplyPost, GetReplyList, GetGoodWork, Collecting (1/2/3 = collect/list/delete notes, 4/5/6 = posts),
 * AdminOperate (11 = delete own comment, 12 = report comment, others admins only), AddRemark, UserRelation,
 * FeedBack, Report, Search.
 * Forum posts are rows of table "posts" (id, forumid, jid, name, ctext, attach, pv, comtime), replies rows
 * of "replies" (id, postid, jid, ctext, tojid, attach, num).
 */
final class Community {

    private Community() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("ActionUser", r -> {
            String jid = r.jid();
            String target = State.bare(r.p("vsjid", ""));
            if (jid == null || target.isEmpty() || target.equals(jid)) {
                return J.o("result", 2, "vsjid", target, "msg", "bad user");
            }
            int type = r.i("actiontype", 1);
            if (type == 1) {
                if (s.blacklistOf(target).contains(jid)) {
                    return J.o("result", 2, "vsjid", target, "msg", "blocked");
                }
                s.userOrCreate(target);
                s.followsOf(jid).add(target);
            } else if (type == 2) {
                s.followsOf(jid).remove(target);
            }
            return J.o("result", 1, "vsjid", target, "actiontype", type);
        });

        b.servlet("GetFollowList", r -> J.o("status", 1, "follow",
                users(s, new ArrayList<>(s.followsOf(r.jid())), r.jid(), r.i("orderid", 0))));
        b.servlet("GetFansList", r -> J.o("status", 1, "fans",
                users(s, new ArrayList<>(s.fansOf(r.jid())), r.jid(), r.i("orderid", 0))));

        // Users the caller does not follow yet, with a few of their notes.
        b.servlet("GetRecomUser", r -> {
            String jid = r.jid();
            JSONArray relist = new JSONArray();
            for (State.User u : s.users.values()) {
                if (u.jid.equals(jid) || s.notesOf(u.jid).isEmpty()) {
                    continue;
                }
                JSONObject o = J.user(s, u, jid);
                o.put("isfollow", jid != null && s.followsOf(jid).contains(u.jid) ? 1 : 0);
                o.put("paintertype", "no_cer");
                o.put("notes", J.notes(s, J.page(s.notesOf(u.jid), 0, 3), jid));
                relist.add(o);
            }
            return J.o("status", 1, "page", r.i("page", 1), "relist", relist);
        });

        Servlet addBlack = r -> {
            String jid = r.jid();
            String black = State.bare(r.p("blackjid", r.p("bjid", r.p("vsjid", ""))));
            if (jid == null || black.isEmpty()) {
                return J.o("status", "0", "msg", "bad user");
            }
            s.blacklistOf(jid).add(black);
            s.followsOf(jid).remove(black);
            s.followsOf(black).remove(jid);
            return J.o("status", "1", "msg", "");
        };
        Servlet removeBlack = r -> {
            String jid = r.jid();
            String black = State.bare(r.p("blackjid", r.p("bjid", r.p("vsjid", ""))));
            boolean removed = jid != null && s.blacklistOf(jid).remove(black);
            return J.o("status", removed ? "1" : "0", "msg", removed ? "" : "not on the list");
        };
        b.servlet("AddBlackList", addBlack);
        b.servlet("RemoveBlack", removeBlack);
        b.servlet("GetBlackList", r -> {
            JSONArray relist = new JSONArray();
            for (String j : s.blacklistOf(r.jid())) {
                State.User u = s.userOrCreate(j);
                relist.add(J.o("jid", u.jid, "nick", u.nickname, "face", u.face, "member", u.ismember,
                        "grade", 1 + u.exp / 100, "fans", s.fansOf(u.jid).size(), "gender", u.gender));
            }
            return J.o("status", 1, "relist", relist);
        });
        // The newer blacklist servlet: reqtype add / remove (del, cancel) / anything else = list.
        b.servlet("UserBlack", r -> {
            String t = r.p("reqtype", r.p("type", "")).toLowerCase();
            if (t.contains("add") || t.equals("black")) {
                return addBlack.handle(r);
            }
            if (t.contains("rem") || t.contains("del") || t.contains("cancel")) {
                return removeBlack.handle(r);
            }
            JSONArray list = new JSONArray();
            for (String j : s.blacklistOf(r.jid())) {
                State.User u = s.userOrCreate(j);
                list.add(J.o("bjid", u.jid, "nick", u.nickname, "face", u.face, "gender", u.gender,
                        "grade", 1 + u.exp / 100, "fansnum", s.fansOf(u.jid).size(),
                        "followsnum", s.followsOf(u.jid).size(), "cardtype", u.ismember));
            }
            return J.o("status", 1, "msg", "", "page", r.i("page", 1), "blacklist", list);
        });

        // relist = the plates (tabs of the Community page), relist1 = the regional plates (forumid, forumname, islocal).
        b.servlet("GetForumList", r -> J.o("status", 1, "relist", J.a(s.table("forums")),
                "relist1", J.a(s.table("areaforums"))));

        b.servlet("GetForumInfo", r -> {
            JSONObject forum = s.row("forums", r.i("forumid", 0));
            if (forum == null) {
                return J.fail("no forum");
            }
            JSONObject o = J.o("status", 1);
            o.putAll(forum);
            o.put("postcount", s.where("posts", "forumid", forum.get("id")).size());
            o.put("admin", new JSONArray());
            // The forum's top posts: the app's forum-info parsers read each post's id as "postid".
            JSONArray top = posts(s, s.where("posts", "forumid", forum.get("id")), 0, 5);
            for (Object t : top) {
                ((JSONObject) t).put("postid", ((JSONObject) t).getIntValue("id"));
            }
            o.put("posts", top);
            return o;
        });

        // Posts of a forum (forumid; 0 = all), newest reply first; "page"/"num" page them.
        b.servlet("GetPostList", r -> {
            int forumid = r.i("forumid", 0);
            List<JSONObject> rows = forumid == 0 ? new ArrayList<>(s.table("posts")) : s.where("posts", "forumid", forumid);
            rows.sort((x, y) -> Long.compare(y.getLongValue("comtime"), x.getLongValue("comtime")));
            int page = Math.max(1, r.i("page", 1));
            return J.o("status", 1, "num", rows.size(), "comnum", rows.size(),
                    "relist", posts(s, rows, (page - 1) * Notes.PAGE, Notes.PAGE));
        });

        b.servlet("GetPersonalPostList", r -> {
            List<JSONObject> rows = s.where("posts", "jid", r.jid());
            JSONArray relist = new JSONArray();
            for (JSONObject p : rows) {
                JSONObject o = post(s, p);
                o.put("postid", p.getIntValue("id"));
                o.put("headline", p.getString("name"));
                relist.add(o);
            }
            return J.o("status", 1, "relist", relist);
        });

        b.servlet("CreatePost", r -> {
            String jid = r.jid();
            String headline = r.p("headline", "");
            if (jid == null || headline.trim().isEmpty()) {
                return J.o("result", 2, "msg", "empty title");
            }
            long now = System.currentTimeMillis() / 1000L;
            JSONObject p = s.insert("posts", J.o("forumid", r.i("forumid", 0), "jid", jid, "name", headline,
                    "ctext", r.p("ctext", ""), "attach", r.body.getJSONArray("attach"), "pv", 0, "comtime", now,
                    "status", "0"));
            // The first floor is the post itself and carries the post's id (replies to the post send it as postid).
            s.insert("replies", J.o("id", p.getIntValue("id"), "postid", p.getIntValue("id"), "jid", jid, "ctext", r.p("ctext", ""),
                    "tojid", "", "attach", r.body.getJSONArray("attach"), "num", 1));
            return J.o("result", 1, "postid", p.getIntValue("id"));
        });

        b.servlet("ReplyPost", r -> {
            String jid = r.jid();
            JSONObject p = s.row("posts", r.i("postid", 0));
            String text = r.p("ctext", r.p("msg", ""));
            if (jid == null || p == null) {
                return J.o("result", 2, "msg", "no post");
            }
            int floor = s.where("replies", "postid", p.getIntValue("id")).size() + 1;
            JSONObject reply = s.insert("replies", J.o("postid", p.getIntValue("id"), "jid", jid, "ctext", text,
                    "tojid", State.bare(r.p("tojid", "")), "attach", r.body.getJSONArray("attach"), "num", floor));
            p.put("comtime", System.currentTimeMillis() / 1000L);
            return J.o("result", 1, "msg", "", "id", reply.getIntValue("id"));
        });

        b.servlet("GetReplyList", r -> {
            JSONObject p = s.row("posts", r.i("postid", 0));
            if (p == null) {
                return J.fail("no post");
            }
            p.put("pv", p.getIntValue("pv") + 1);
            List<JSONObject> rows = s.where("replies", "postid", p.getIntValue("id"));
            JSONArray relist = new JSONArray();
            for (JSONObject row : rows) {
                State.User u = s.userOrCreate(row.getString("jid"));
                JSONObject o = J.o("id", row.getIntValue("id"), "jid", u.jid, "nickname", u.nickname,
                        "face", u.face, "ismember", u.ismember, "grade", 1 + u.exp / 100, "paintertype", "no_cer",
                        "ctext", row.getString("ctext"), "createtime", row.getLongValue("createtime"),
                        "num", row.getIntValue("num"),
                        "attach", row.get("attach") == null ? new JSONArray() : row.get("attach"));
                relist.add(o);
            }
            return J.o("status", 1, "title", p.getString("name"), "num", rows.size(), "comnum", rows.size(),
                    "relist", relist);
        });

        // Recommended posts.
        b.servlet("GetGoodWork", r -> {
            List<JSONObject> rows = new ArrayList<>(s.table("posts"));
            rows.sort((x, y) -> Integer.compare(y.getIntValue("pv"), x.getIntValue("pv")));
            JSONArray recom = new JSONArray();
            for (JSONObject p : J.page(rows, 0, Notes.PAGE)) {
                JSONObject o = post(s, p);
                o.put("postid", p.getIntValue("id"));
                o.put("headline", p.getString("name"));
                recom.add(o);
            }
            return J.o("status", 1, "recomPost", recom);
        });

        b.servlet("Collecting", r -> {
            String jid = r.jid();
            int subtype = r.i("subtype", 0);
            if (jid == null) {
                return J.o("resultcode", 2, "subtype", subtype);
            }
            switch (subtype) {
                case 1:
                case 4: {
                    String kind = subtype == 1 ? "note" : "post";
                    int target = subtype == 1 ? r.i("noteid", 0) : r.i("postid", 0);
                    for (JSONObject c : s.where("collects", "jid", jid)) {
                        if (kind.equals(c.getString("kind")) && c.getIntValue("target") == target) {
                            return J.o("resultcode", 3, "subtype", subtype, "msg", "already collected");
                        }
                    }
                    s.insert("collects", J.o("jid", jid, "kind", kind, "target", target));
                    if (subtype == 1) {
                        s.collectionsOf(jid).add(target);
                    }
                    return J.o("resultcode", 1, "subtype", subtype);
                }
                case 2:
                case 5: {
                    String kind = subtype == 2 ? "note" : "post";
                    int cursor = r.i("collectionid", 0);
                    JSONArray relist = new JSONArray();
                    List<JSONObject> rows = s.where("collects", "jid", jid);
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        JSONObject c = rows.get(i);
                        if (!kind.equals(c.getString("kind")) || (cursor > 0 && c.getIntValue("id") >= cursor)) {
                            continue;
                        }
                        JSONObject o = null;
                        if (subtype == 2) {
                            State.Note n = s.notes.get(c.getIntValue("target"));
                            if (n != null && !n.deleted) {
                                o = J.note(s, n, jid);
                            }
                        } else {
                            JSONObject p = s.row("posts", c.getIntValue("target"));
                            if (p != null) {
                                o = post(s, p);
                                o.put("postid", p.getIntValue("id"));
                                o.put("headline", p.getString("name"));
                            }
                        }
                        if (o != null) {
                            o.put("collectionid", c.getIntValue("id"));
                            relist.add(o);
                        }
                    }
                    return J.o("resultcode", 1, "subtype", subtype, "relist", relist);
                }
                case 3:
                case 6: {
                    JSONArray ids = r.body.getJSONArray("relist");
                    int removed = 0;
                    if (ids != null) {
                        for (Object o : ids) {
                            int id = o instanceof JSONObject ? ((JSONObject) o).getIntValue("collectionid")
                                    : Accounts.toInt(String.valueOf(o), 0);
                            JSONObject c = s.row("collects", id);
                            if (c != null && jid.equals(c.getString("jid"))) {
                                s.table("collects").remove(c);
                                if ("note".equals(c.getString("kind"))) {
                                    s.collectionsOf(jid).remove(c.getIntValue("target"));
                                }
                                removed++;
                            }
                        }
                    }
                    return J.o("resultcode", removed > 0 ? 1 : 2, "subtype", subtype, "num", removed);
                }
                default:
                    return J.o("resultcode", 2, "subtype", subtype);
            }
        });

        // Comment deletion (11: by the comment's writer or the note's author), comment reports (12); every
        // other operation is an administrator's and needs the caller in State.admins (empty unless a test adds).
        b.servlet("AdminOperate", r -> {
            String jid = r.jid();
            int type = r.i("actiontype", 0);
            if (type == 11) {
                State.Comment c = s.comment(r.i("commentid", 0));
                State.Note n = c == null ? null : s.notes.get(c.noteId);
                boolean may = c != null && jid != null && (c.jid.equals(jid) || (n != null && n.jid.equals(jid))
                        || s.admins.contains(jid));
                if (!may) {
                    return J.o("result", 2, "msg", "not allowed");
                }
                c.deleted = true;
                for (State.Comment reply : s.repliesOf(c.id)) {
                    reply.deleted = true;
                }
                return J.o("result", 1);
            }
            if (type == 12) {
                JSONObject row = J.o("jid", jid, "kind", "comment");
                row.putAll(r.body);
                s.insert("reports", row);
                return J.o("result", 1);
            }
            if (type == 17) {
                // the tags ("work,role#work,role") set on a note by its author or an administrator
                State.Note n = s.notes.get(r.i("noteid", 0));
                if (n == null || jid == null || !(n.jid.equals(jid) || s.admins.contains(jid))) {
                    return J.o("result", 2, "msg", "not allowed");
                }
                n.extra.put("usertagid", r.p("usertagid", "").replace('#', ','));
                return J.o("result", 1);
            }
            if (jid == null || !s.admins.contains(jid)) {
                return J.o("result", 2, "msg", "not an administrator");
            }
            JSONObject row = J.o("jid", jid);
            row.putAll(r.body);
            row.putAll(r.query);
            s.insert("adminops", row);
            return J.o("result", 1);
        });

        // A private remark (alias) on another user.
        b.servlet("AddRemark", r -> {
            String jid = r.jid();
            String target = State.bare(r.p("vsjid", r.p("remarkjid", "")));
            if (jid == null || target.isEmpty()) {
                return J.o("status", "0", "msg", "bad user");
            }
            s.table("remarks").removeIf(x -> jid.equals(x.getString("jid")) && target.equals(x.getString("vsjid")));
            s.insert("remarks", J.o("jid", jid, "vsjid", target, "remark", r.p("remark", "")));
            return J.o("status", "1", "msg", "");
        });

        // Relations between users (relationname), kept as rows of "relations".
        b.servlet("UserRelation", r -> {
            String jid = r.jid();
            String target = State.bare(r.p("vsjid", ""));
            if (jid == null || target.isEmpty()) {
                return J.o("status", 2, "type", r.p("type", ""), "message", "bad user");
            }
            s.insert("relations", J.o("jid", jid, "vsjid", target, "relationname", r.p("relationname", ""),
                    "type", r.p("type", ""), "status", r.p("status", "")));
            return J.o("status", 1, "type", r.p("type", ""), "message", "");
        });

        b.servlet("FeedBack", r -> {
            s.insert("feedback", J.o("jid", r.jid(), "ctext", r.p("ctext", ""), "device", r.p("device", "")));
            return J.o("result", 1);
        });

        b.servlet("Report", r -> {
            JSONObject row = J.o("jid", r.jid());
            row.putAll(r.body);
            row.putAll(r.query);
            s.insert("reports", row);
            return J.ok();
        });

        // Search over notes (headline/content), users (nickname, jid or id) and posts (name); reqtype/type picks one:
        // user / at = users, forum / post = posts (elementid, headline ...), book = books, tag / suggesttag =
        // tags of table "tags", sametagnote / originaltag / roletag = notes carrying tag "elementid", else notes.
        b.servlet("Search", r -> {
            String key = r.p("keyword", r.p("key", r.p("content", ""))).toLowerCase();
            String viewer = r.jid();
            String t = r.p("type", r.p("reqtype", "")).toLowerCase();
            int page = Math.max(1, r.i("page", 1));
            JSONArray notes = new JSONArray();
            int tagid = r.i("elementid", 0);
            // the tag page asks by "tagids": a work, or "work<separator>role"
            String[] tagids = r.p("tagids", String.valueOf(tagid)).split("<separator>");
            boolean byTag = t.equals("sametagnote") || t.equals("originaltag") || t.equals("roletag");
            for (State.Note n : s.notesNewestFirst()) {
                boolean hit = byTag ? hasTags(n, tagids)
                        : !key.isEmpty() && (n.headline.toLowerCase().contains(key) || n.content.toLowerCase().contains(key));
                if (hit) {
                    JSONObject o = J.note(s, n, viewer);
                    o.put("elementid", n.id);
                    notes.add(o);
                }
            }
            JSONArray users = new JSONArray();
            for (State.User u : s.users.values()) {
                if (!key.isEmpty() && (u.nickname.toLowerCase().contains(key) || u.jid.equals(key)
                        || String.valueOf(u.invcode).equals(key))) {
                    JSONObject o = J.user(s, u, viewer);
                    boolean f = viewer != null && s.followsOf(viewer).contains(u.jid);
                    // the @-picker reads y/n, the user search tab a number (0 = not followed)
                    o.put("isfollow", t.equals("at") ? (f ? "y" : "n") : (f ? "1" : "0"));
                    o.put("elementid", u.uid);
                    users.add(o);
                }
            }
            JSONArray posts = new JSONArray();
            for (JSONObject p : s.table("posts")) {
                // the post search's "subtype" narrows it to the title or the content
                String sub = r.p("subtype", "");
                if (!key.isEmpty() && (!sub.equals("content") && p.getString("name").toLowerCase().contains(key)
                        || !sub.equals("headline") && String.valueOf(p.getString("ctext")).toLowerCase().contains(key))) {
                    JSONObject o = post(s, p);
                    o.put("elementid", p.getIntValue("id"));
                    o.put("headline", p.getString("name"));
                    o.put("content", p.getString("ctext"));
                    o.put("jid", p.getString("jid"));
                    posts.add(o);
                }
            }
            JSONArray books = new JSONArray();
            for (JSONObject bk : s.table("books")) {
                if (!key.isEmpty() && String.valueOf(bk.getString("title")).toLowerCase().contains(key)) {
                    State.User u = s.userOrCreate(bk.getString("jid"));
                    books.add(J.o("bookid", bk.getIntValue("id"), "noteid", bk.getIntValue("id"), "jid", u.jid,
                            "nickname", u.nickname, "authorname", u.nickname, "headline", bk.getString("title"),
                            "notename", bk.getString("title"), "title", bk.getString("title"),
                            "url", bk.getString("url"), "noteurl", bk.getString("url"), "pagenum", bk.getIntValue("pagenum"),
                            "notetype", 5, "createtime", bk.getLongValue("createtime"),
                            "elementid", bk.getIntValue("id"), "ismember", u.ismember));
                }
            }
            JSONArray tags = new JSONArray();
            for (JSONObject tg : s.table("tags")) {
                if (key.isEmpty() || String.valueOf(tg.getString("taginfo")).toLowerCase().contains(key)) {
                    // the row's maker, creation day (as the tag page's header gives it) and notes carrying it
                    State.User maker = s.user(tg.getString("jid"));
                    tags.add(J.o("tagid", tg.getIntValue("id"), "taginfo", tg.getString("taginfo"),
                            "tagtype", tg.getString("tagtype"), "ctext", tg.getString("info"), "url", "",
                            "createjid", tg.getString("jid"), "originalid", tg.getIntValue("oftagid"),
                            "nickname", maker == null ? tg.getString("jid") : maker.nickname,
                            "createtime", J.day(tg.getLongValue("createtime")),
                            "notenum", More.notesOfTag(s, tg.getIntValue("id"))));
                }
            }
            JSONArray main = t.contains("user") || t.equals("at") ? users
                    : t.contains("post") || t.equals("forum") ? posts
                    : t.equals("book") ? books
                    : t.equals("tag") || t.equals("suggesttag") ? tags : notes;
            JSONArray one = new JSONArray();
            one.addAll(J.page(main, (page - 1) * Notes.PAGE, Notes.PAGE));
            JSONObject answer = J.o("status", 1, "type", t, "page", page, "total", main.size(), "viewtotal", main.size(),
                    "notenumstr", String.valueOf(main.size()), "numberstr", String.valueOf(one.size()),
                    "relist", one, "notes", notes, "users", users, "posts", posts);
            JSONObject work = byTag ? s.row("tags", Accounts.toInt(tagids[0].trim(), 0)) : null;
            if (work != null) {
                // the tag page's header: the work, its maker, introduction and roles
                State.User maker = s.user(work.getString("jid"));
                JSONArray roles = new JSONArray();
                for (JSONObject role : s.where("tags", "oftagid", work.getIntValue("id"))) {
                    roles.add(J.o("tagid", String.valueOf(role.getIntValue("id")), "taginfo", role.getString("taginfo"), "url", ""));
                }
                answer.putAll(J.o("originalid", String.valueOf(work.getIntValue("id")), "originalname", work.getString("taginfo"),
                        "createjid", work.getString("jid"), "creaternick", maker == null ? work.getString("jid") : maker.nickname,
                        "createtime", J.day(work.getLongValue("createtime")), "ctext", work.getString("info"), "roles", roles));
            }
            return answer;
        });
    }

    static JSONArray users(State s, List<String> jids, String viewer, int cursor) {
        JSONArray a = new JSONArray();
        int order = 0;
        for (String j : jids) {
            order++;
            if (order <= cursor) {
                continue;
            }
            State.User u = s.userOrCreate(j);
            JSONObject o = J.user(s, u, viewer);
            o.put("orderid", String.valueOf(order));
            o.put("faceurl", u.face);
            o.put("mutual", s.followsOf(u.jid).contains(State.bare(viewer)) && s.followsOf(viewer).contains(u.jid)
                    ? 1 : 0);
            o.put("paintertype", "no_cer");
            a.add(o);
        }
        return a;
    }

    static JSONObject post(State s, JSONObject p) {
        State.User u = s.userOrCreate(p.getString("jid"));
        return J.o("id", p.getIntValue("id"), "forumid", p.getIntValue("forumid"), "name", p.getString("name"),
                "vsjid", u.jid, "nickname", u.nickname, "ismember", u.ismember, "pv", p.getIntValue("pv"),
                "replys", Math.max(0, s.where("replies", "postid", p.getIntValue("id")).size() - 1),
                "status", p.getString("status") == null ? "0" : p.getString("status"),
                "comtime", p.getLongValue("comtime"));
    }

    static JSONArray posts(State s, List<JSONObject> rows, int from, int size) {
        JSONArray a = new JSONArray();
        for (JSONObject p : J.page(rows, from, size)) {
            a.add(post(s, p));
        }
        return a;
    }

    static boolean hasTags(State.Note n, String[] tagids) {
        boolean any = false;
        for (String id : tagids) {
            int tag = Accounts.toInt(id.trim(), 0);
            if (tag != 0 && !More.notesOfTagContains(n, tag)) {
                return false;
            }
            any |= tag != 0;
        }
        return any;
    }
}
