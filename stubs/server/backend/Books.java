// Stand-in for the app's back end: picture book servlets (create, edit, elements, view, comments) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CreatePicBook, BuyBook (a book bought with points (credit), 2000 as the app's default "book_price", or the
 * "credit" of table "prices" row name=book; result 2 = not enough points), SetBookInfo / SetPicBookInfo (cover, brief, name, status; bookid 0 creates the book), UpdateBookElements (the pages: notes or
 * books with their text, and the classes), GetBook (a book with its pages, comments count, tippers),
 * ActionBook (2 = praise, 3 = comment or reply with "visid", others recorded), GetBookComList (comments of a
 * book, or the replies under comment "visid").
 * Books are rows of table "books" (id = bookid, jid, title, bookbrief, url = cover URL, coverid, bookstatus,
 * groupid, pagenum, elements, classes); NewGetBookList (Misc) lists them. Comments are rows of "bookcomments"
 * (bookid, jid, content, parentid, replyjid, stick).
 * The first picture-book version: GetBookList (the readable books: submitted with a cover, or one user's),
 * GetBookInfo (a book with its page slots, the cover first; a reader gets the filled ones) and SetPageInfo
 * (a page's note and text; note -1 clears it). Its pages are rows of "bookpages" (id = pageid, bookid,
 * pageorder, noteid, text): {@link #PAGES} slots made on first use, as many as the reading screen holds.
 */
final class Books {

    private Books() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("CreatePicBook", r -> {
            String jid = r.jid();
            String name = r.p("bookname", "");
            if (jid == null || name.trim().isEmpty()) {
                return J.o("result", 2, "msg", "empty name");
            }
            JSONObject bk = newBook(s, jid, name, r.i("groupid", 0));
            return J.o("result", 1, "bookid", bk.getIntValue("id"));
        });

        b.servlet("BuyBook", r -> {
            State.User u = s.user(r.jid());
            List<JSONObject> price = s.where("prices", "name", "book");
            int cost = price.isEmpty() ? 2000 : price.get(0).getIntValue("credit");
            if (u == null || u.credit < cost) {
                return J.o("result", 2, "msg", "not enough points");
            }
            u.credit -= cost;
            JSONObject bk = newBook(s, u.jid, r.p("bookname", ""), 0);
            return J.o("result", 1, "bookid", bk.getIntValue("id"), "credit", u.credit);
        });

        Servlet setInfo = r -> {
            JSONObject bk = own(s, r);
            if (bk == null && r.i("bookid", 0) == 0 && r.jid() != null && !r.p("bookname", "").trim().isEmpty()) {
                // No book yet: saving the info creates it.
                bk = newBook(s, r.jid(), r.p("bookname"), r.i("groupid", 0));
            }
            if (bk == null) {
                return J.o("result", 2, "bookid", r.i("bookid", 0), "type", r.i("type", 0));
            }
            if (r.has("covernoteid")) {
                bk.put("coverid", r.i("covernoteid", 0));
                State.Note cover = s.notes.get(r.i("covernoteid", 0));
                if (cover != null) {
                    bk.put("url", cover.url);
                }
            }
            if (r.has("url") && !r.p("url", "").isEmpty()) {
                bk.put("url", Notes.url(s, r.p("url")));
            }
            if (r.has("bookbrief")) {
                bk.put("bookbrief", r.p("bookbrief"));
            }
            if (r.has("bookname") && !r.p("bookname", "").trim().isEmpty()) {
                bk.put("title", r.p("bookname"));
            }
            if (r.has("bookstatus")) {
                bk.put("bookstatus", r.i("bookstatus", 1));
            }
            if (r.has("groupid")) {
                bk.put("groupid", r.i("groupid", 0));
            }
            return J.o("result", 1, "bookid", bk.getIntValue("id"), "type", r.i("type", 0));
        };
        b.servlet("SetBookInfo", setInfo);
        b.servlet("SetPicBookInfo", setInfo);

        b.servlet("GetBookList", r -> {
            String owner = State.bare(r.p("vsjid", ""));
            int type = r.i("actiontype", 1);
            int reqid = r.i("reqid", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bk : s.table("books")) {
                boolean listed = type == 2 ? owner.equals(bk.getString("jid"))
                        : bk.getIntValue("bookstatus") == 1 && bk.getIntValue("coverid") > 0;
                if (listed && (reqid == 0 || bk.getIntValue("id") < reqid)) {
                    rows.add(0, bk);
                }
            }
            JSONArray relist = new JSONArray();
            for (JSONObject bk : J.page(rows, 0, 20)) {
                relist.add(oldBook(s, bk));
            }
            return J.o("result", 1, "relist", relist);
        });

        b.servlet("GetBookInfo", r -> {
            JSONObject bk = s.row("books", r.i("bookid", 0));
            if (bk == null) {
                return J.o("result", 2, "msg", "no book");
            }
            JSONArray relist = new JSONArray();
            for (JSONObject pg : pages(s, bk)) {
                State.Note n = s.notes.get(pg.getIntValue("noteid"));
                if (n == null && r.i("type", 1) == 1) {
                    continue;
                }
                relist.add(J.o("pageid", pg.getIntValue("id"), "pageorder", pg.getIntValue("pageorder"),
                        "pagenoteid", n == null ? 0 : n.id, "pageurl", n == null ? "" : n.url,
                        "pageminurl", n == null ? "" : n.url, "pagetext", pg.getString("text"),
                        "pagecomnum", n == null ? 0 : s.commentsOf(n.id).size()));
            }
            JSONObject o = oldBook(s, bk);
            o.put("result", 1);
            o.put("relist", relist);
            return o;
        });

        b.servlet("SetPageInfo", r -> {
            JSONObject pg = s.row("bookpages", r.i("pageid", 0));
            JSONObject bk = pg == null ? null : s.row("books", pg.getIntValue("bookid"));
            int noteid = r.i("pagenoteid", 0);
            if (bk == null || r.jid() == null || !r.jid().equals(bk.getString("jid"))
                    || (noteid != -1 && s.notes.get(noteid) == null)) {
                return J.o("result", 2, "pageid", r.i("pageid", 0));
            }
            pg.put("noteid", Math.max(noteid, 0));
            pg.put("text", noteid == -1 ? "" : r.p("pagetext", ""));
            return J.o("result", 1, "pageid", pg.getIntValue("id"));
        });

        b.servlet("UpdateBookElements", r -> {
            JSONObject bk = own(s, r);
            if (bk == null) {
                return J.o("result", 2, "bookid", r.i("bookid", 0));
            }
            JSONArray pages = r.body.getJSONArray("relist");
            if (pages != null) {
                JSONArray kept = new JSONArray();
                for (Object o : pages) {
                    if (o instanceof JSONObject) {
                        kept.add(o);
                    }
                }
                bk.put("elements", kept);
                bk.put("pagenum", kept.size());
                if (bk.getIntValue("coverid") == 0 && !kept.isEmpty()) {
                    JSONObject first = kept.getJSONObject(0);
                    bk.put("coverid", first.getIntValue("elementid"));
                    bk.put("url", first.getString("url"));
                }
            }
            JSONArray classes = r.body.getJSONArray("relist2");
            if (classes != null) {
                bk.put("classes", classes);
            }
            if (r.has("groupid")) {
                bk.put("groupid", r.i("groupid", 0));
            }
            return J.o("result", 1, "bookid", bk.getIntValue("id"));
        });

        b.servlet("GetBook", r -> {
            JSONObject bk = s.row("books", r.i("bookid", 0));
            if (bk == null) {
                return J.o("result", 2, "msg", "no book");
            }
            String viewer = r.jid();
            State.User u = s.userOrCreate(bk.getString("jid"));
            JSONArray elements = new JSONArray();
            JSONArray pages = bk.getJSONArray("elements");
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    JSONObject p = pages.getJSONObject(i);
                    String type = p.getString("elementtype") == null ? "note" : p.getString("elementtype");
                    State.Note n = "note".equals(type) ? s.notes.get(p.getIntValue("elementid")) : null;
                    elements.add(J.o("orderid", i, "elementbrief", p.getString("elementbrief") == null ? ""
                                    : p.getString("elementbrief"), "url", n != null ? n.url : Notes.url(s, p.getString("url")),
                            "elementtype", type, "elementid", p.getIntValue("elementid"),
                            "aspectratio", n != null ? n.aspectratio : 1.0));
                }
            }
            JSONArray classes = new JSONArray();
            JSONArray cl = bk.getJSONArray("classes");
            if (cl != null) {
                classes.addAll(cl);
            }
            JSONArray tippers = new JSONArray();
            for (JSONObject t : s.where("booktips", "bookid", bk.getIntValue("id"))) {
                State.User x = s.userOrCreate(t.getString("jid"));
                tippers.add(J.o("jid", x.jid, "faceurl", Notes.url(s, x.face), "huabacoin", t.getIntValue("huabacoin")));
            }
            // Sent as text, so its ids stay plain: the book screen's adapter compares "jid" with the plain account.
            return J.o("result", 1, "type", r.i("type", 0), "bookid", bk.getIntValue("id"), "jid", u.jid,
                    "groupid", bk.getIntValue("groupid"), "nickname", u.nickname, "faceurl", Notes.url(s, u.face),
                    "praise", praiseOf(s, bk.getIntValue("id")), "store", 0,
                    "comnum", s.where("bookcomments", "bookid", bk.getIntValue("id")).size(), "playnum", 0,
                    "coverurl", Notes.url(s, bk.getString("url")), "coverid", bk.getIntValue("coverid"),
                    "bookstatus", bk.getIntValue("bookstatus"),
                    "isfollow", viewer != null && s.followsOf(viewer).contains(u.jid) ? 1 : 0, "ismember", u.ismember,
                    "bookbrief", bk.getString("bookbrief"), "reason", "", "bookname", bk.getString("title"),
                    "aspectratio", 1.0, "dashangnum", tippers.size(), "havedraft", "n", "grade", 1 + u.exp / 100,
                    "user_ex", J.o("frameid", u.frameid, "remark", ""), "elementlist", elements, "relist", tippers,
                    "relist2", classes, "fansnum", s.fansOf(u.jid).size(), "notenum", s.notesOf(u.jid).size(),
                    "paintertype", "no_cer").toJSONString();
        });

        b.servlet("ActionBook", r -> {
            String jid = r.jid();
            int type = r.i("actiontype", 0);
            JSONObject bk = s.row("books", r.i("bookid", 0));
            if (jid == null || bk == null) {
                return J.o("resultcode", 2, "actiontype", type, "msg", "no book");
            }
            int id = bk.getIntValue("id");
            if (type == 2) {
                s.table("bookpraises").removeIf(x -> jid.equals(x.getString("jid")) && x.getIntValue("bookid") == id);
                if (!"0".equals(r.p("actioninfo"))) {
                    s.insert("bookpraises", J.o("jid", jid, "bookid", id));
                }
                return J.o("resultcode", 1, "bookid", id, "actiontype", 2, "num", praiseOf(s, id));
            }
            if (type == 3) {
                String text = r.p("actioninfo", r.p("content", ""));
                if (text.trim().isEmpty()) {
                    return J.o("resultcode", 2, "bookid", id, "actiontype", 3, "msg", "empty comment");
                }
                int visid = r.i("visid", 0);
                JSONObject parent = visid == 0 ? null : s.row("bookcomments", visid);
                JSONObject c = s.insert("bookcomments", J.o("bookid", id, "jid", jid, "content", text,
                        "parentid", parent == null ? 0 : parent.getIntValue("id"),
                        "replyjid", parent == null ? "" : State.bare(r.p("comed_jid", r.p("vsjid", parent.getString("jid")))),
                        "stick", false, "at", r.body.getJSONArray("at")));
                return J.o("resultcode", 1, "bookid", id, "actiontype", 3,
                        "num", s.where("bookcomments", "bookid", id).size(), "msg", "",
                        "commentid", String.valueOf(c.getIntValue("id")), "buynum", 0);
            }
            JSONObject row = J.o("jid", jid, "bookid", id, "actiontype", type, "actioninfo", r.p("actioninfo", ""));
            s.insert("bookactions", row);
            return J.o("resultcode", 1, "bookid", id, "actiontype", type, "num", 0, "buynum", 0);
        });

        b.servlet("GetBookComList", r -> {
            int bookid = r.i("bookid", 0);
            int visid = r.i("visid", r.i("commentid", 0));
            JSONArray relist = new JSONArray();
            List<JSONObject> all = s.where("bookcomments", "bookid", bookid);
            if (visid != 0 && !"root".equals(r.reqtype())) {
                for (JSONObject c : all) {
                    if (c.getIntValue("parentid") == visid) {
                        relist.add(reply(s, c));
                    }
                }
            } else {
                for (JSONObject c : all) {
                    if (c.getIntValue("parentid") == 0) {
                        relist.add(comment(s, c, all));
                    }
                }
            }
            return J.o("status", 1, "bookid", bookid, "relist", relist);
        });
    }

    static JSONObject newBook(State s, String jid, String name, int groupid) {
        return s.insert("books", J.o("jid", jid, "title", name, "bookbrief", "", "url", "", "coverid", 0,
                "bookstatus", 1, "groupid", groupid, "pagenum", 0, "elements", new JSONArray(), "classes", new JSONArray()));
    }

    /** Page slots of a first-version book: the cover and 24 pages, the 25 views of the reading screen. */
    static final int PAGES = 25;

    /** The page slots of a book in page order, made on first use (the cover slot from the book's cover). */
    static List<JSONObject> pages(State s, JSONObject bk) {
        int id = bk.getIntValue("id");
        List<JSONObject> list = s.where("bookpages", "bookid", id);
        if (list.isEmpty()) {
            for (int i = 0; i < PAGES; i++) {
                list.add(s.insert("bookpages", J.o("bookid", id, "pageorder", i,
                        "noteid", i == 0 ? bk.getIntValue("coverid") : 0,
                        "text", i == 0 && bk.getString("bookbrief") != null ? bk.getString("bookbrief") : "")));
            }
        }
        return list;
    }

    /** A book in the first version's fields (the app's BookBean); votes and comments are the cover note's. */
    static JSONObject oldBook(State s, JSONObject bk) {
        State.User u = s.userOrCreate(bk.getString("jid"));
        State.Note cover = s.notes.get(bk.getIntValue("coverid"));
        String url = bk.getString("url") == null ? "" : bk.getString("url");
        return J.o("bookid", bk.getIntValue("id"), "bookname", bk.getString("title"),
                "bookbrief", bk.getString("bookbrief"), "bookstatus", bk.getIntValue("bookstatus"),
                "bookvotes", cover == null ? 0 : cover.flowers,
                "bookcomnum", cover == null ? 0 : s.commentsOf(cover.id).size(), "bookscore", 0,
                "covernoteid", bk.getIntValue("coverid"), "covernotesmallurl", url, "covernotebigurl", url,
                "author", u.nickname, "jid", u.jid, "updatetime", bk.getLongValue("createtime"));
    }

    /** The caller's book named by "bookid", or null. */
    static JSONObject own(State s, Req r) {
        JSONObject bk = s.row("books", r.i("bookid", 0));
        String jid = r.jid();
        return bk != null && jid != null && jid.equals(bk.getString("jid")) ? bk : null;
    }

    static int praiseOf(State s, int bookid) {
        return s.where("bookpraises", "bookid", bookid).size();
    }

    static JSONObject comment(State s, JSONObject c, List<JSONObject> all) {
        State.User u = s.userOrCreate(c.getString("jid"));
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject x : all) {
            if (x.getIntValue("parentid") == c.getIntValue("id")) {
                replies.add(x);
            }
        }
        JSONArray replys = new JSONArray();
        for (JSONObject x : J.page(replies, 0, 3)) {
            replys.add(reply(s, x));
        }
        String face = Notes.url(s, u.face);
        return J.o("id", c.getIntValue("id"), "visid", String.valueOf(c.getIntValue("id")), "jid", u.jid,
                "nickname", u.nickname, "addcontent", c.getString("content"), "content", c.getString("content"),
                "createtime", c.getLongValue("createtime"), "time", c.getLongValue("createtime"),
                "ismember", u.ismember, "faceurl", face, "face", face, "grade", 1 + u.exp / 100, "paintertype", "no_cer",
                "isstick", c.getBooleanValue("stick") ? "y" : "n", "replysnum", replies.size(), "replys", replys,
                "user_ex", J.o("frameid", u.frameid, "remark", ""),
                "at", c.get("at") == null ? new JSONArray() : c.get("at"));
    }

    static JSONObject reply(State s, JSONObject c) {
        State.User u = s.userOrCreate(c.getString("jid"));
        String toJid = c.getString("replyjid");
        State.User to = toJid == null || toJid.isEmpty() ? null : s.userOrCreate(toJid);
        return J.o("replyid", String.valueOf(c.getIntValue("id")), "visid", String.valueOf(c.getIntValue("parentid")),
                "com_jid", u.jid, "com_nickname", u.nickname, "faceurl", Notes.url(s, u.face),
                "jid", to == null ? "" : to.jid, "nickname", to == null ? "" : to.nickname, "reply_root", "y",
                "content", c.getString("content"), "time", c.getLongValue("createtime"),
                "createtime", c.getLongValue("createtime"), "ismember", u.ismember, "paintertype", "no_cer",
                "com_user_ex", J.o("frameid", u.frameid, "remark", ""), "comed_user_ex", J.o("remark", ""),
                "at", c.get("at") == null ? new JSONArray() : c.get("at"));
    }
}
