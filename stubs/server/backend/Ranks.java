// Stand-in for the app's back end: the rank boards (GetAppreciation actioninfo 8, GetRank ranktype 1-3) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rank board overview (GetAppreciation actioninfo 8: one row per board, "rankid" 1 original, 2 art, 3 inquiry,
 * 4 sell, 5 contribution, 6 talent, 7 label, 8 label_role, each with its top three in "relist2") and the trading
 * boards of GetRank (ranktype 2 = sellers by works sold, 1 = collectors by notes collected, 3 = notes by
 * draw-together requests), all counted from what the stand-in holds. GetRank ranktype 4 / 5 (tags) stay in More.
 */
final class Ranks {

    private Ranks() {
    }

    /** Notes by praise, most first: the list the note rank pages (getRankNotes) get. */
    static List<State.Note> byPraise(State s, boolean goodOnly) {
        List<State.Note> list = new ArrayList<>();
        for (State.Note n : s.notesNewestFirst()) {
            if (!goodOnly || n.good) {
                list.add(n);
            }
        }
        list.sort((x, y) -> Integer.compare(Notes.praiseOf(s, y), Notes.praiseOf(s, x)));
        return list;
    }

    /** The authors of the praised notes, in the order of their best note. */
    static List<State.User> talentUsers(State s) {
        List<State.User> users = new ArrayList<>();
        for (State.Note n : byPraise(s, false)) {
            State.User u = s.user(n.jid);
            if (u != null && !users.contains(u)) {
                users.add(u);
            }
        }
        return users;
    }

    /** The talent board (getRankTalents, actioninfo 6); "id" is the number of rows already shown. */
    static JSONObject talents(State s, Req r) {
        String viewer = r.jid();
        JSONArray relist = new JSONArray();
        List<State.User> users = talentUsers(s);
        int from = Math.max(0, r.i("id", 0));
        int rank = from + 1;
        for (State.User u : J.page(users, from, Notes.PAGE)) {
            List<State.Note> own = s.notesOf(u.jid);
            JSONArray notes = new JSONArray();
            for (State.Note n : J.page(own, 0, 3)) {
                notes.add(J.o("url", n.url, "noteid", n.id, "title", n.headline));
            }
            relist.add(J.o("jid", u.jid, "nickname", u.nickname, "faceurl", u.face, "num", rank++, "orderid", rank - 1,
                    "honour", "", "fansnum", fansOf(s, u.jid), "notenum", own.size(),
                    "isfollow", viewer != null && s.followsOf(viewer).contains(u.jid) ? 1 : 0, "ismember", u.ismember,
                    "notes", notes));
        }
        return J.o("status", 1, "stage", 0, "relist", relist);
    }

    private static int fansOf(State s, String jid) {
        int fans = 0;
        synchronized (s) {
            for (java.util.Set<String> f : s.follows.values()) {
                if (f.contains(jid)) {
                    fans++;
                }
            }
        }
        return fans;
    }

    static JSONObject boards(State s) {
        JSONArray relist = new JSONArray();
        // Board 1 opens the original rank page (actioninfo 7), board 2 the masterpiece page (actioninfo 3).
        relist.add(board(1, "original", noteItems(s, byPraise(s, false))));
        relist.add(board(2, "art", noteItems(s, byPraise(s, true))));
        relist.add(board(3, "inquiry", trading(s, 3)));
        relist.add(board(4, "sell", trading(s, 2)));
        relist.add(board(5, "contribution", trading(s, 1)));
        JSONArray talents = new JSONArray();
        for (State.User u : talentUsers(s)) {
            talents.add(J.o("url", u.face, "jid", u.jid, "text", u.nickname));
        }
        relist.add(board(6, "talent", talents));
        relist.add(board(7, "label", tagItems(s, "original")));
        relist.add(board(8, "label_role", tagItems(s, "role")));
        return J.o("status", 1, "relist", relist);
    }

    private static JSONObject board(int id, String name, JSONArray items) {
        JSONArray top = new JSONArray();
        top.addAll(J.page(items, 0, 3));
        return J.o("rankid", String.valueOf(id), "rankname", name, "relist2", top);
    }

    private static JSONArray noteItems(State s, List<State.Note> notes) {
        JSONArray a = new JSONArray();
        for (State.Note n : notes) {
            a.add(J.o("url", n.url, "jid", n.jid, "noteid", n.id, "text", n.headline));
        }
        return a;
    }

    private static JSONArray tagItems(State s, String type) {
        JSONArray a = new JSONArray();
        for (JSONObject t : s.table("tags")) {
            if (type.equals(t.getString("tagtype"))) {
                a.add(J.o("url", "", "jid", t.getString("jid"), "noteid", 0, "text", t.getString("taginfo")));
            }
        }
        return a;
    }

    /** The trading boards as the board overview shows them (url, jid, noteid, text). */
    private static JSONArray trading(State s, int ranktype) {
        JSONArray a = new JSONArray();
        for (Object o : tradingBoard(s, ranktype)) {
            JSONObject b = (JSONObject) o;
            a.add(J.o("url", ranktype == 3 ? b.getString("url") : b.getString("faceurl"), "jid", b.getString("jid"),
                    "noteid", b.getIntValue("noteid"), "text", ranktype == 3 ? b.getString("headline") : b.getString("nickname")));
        }
        return a;
    }

    /** GetRank rows (WelsaToBean): 2 sellers, 1 collectors (users), 3 notes asked to draw together. */
    static JSONArray tradingBoard(State s, int ranktype) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<Integer, Integer> noteCounts = new LinkedHashMap<>();
        synchronized (s) {
            if (ranktype == 2) {
                for (State.Note n : s.notesNewestFirst()) {
                    if ("y".equals(n.extra.getString("traded"))) {
                        counts.merge(n.jid, 1, Integer::sum);
                    }
                }
            } else if (ranktype == 1) {
                for (Map.Entry<String, java.util.Set<Integer>> e : s.collections.entrySet()) {
                    if (!e.getValue().isEmpty()) {
                        counts.put(e.getKey(), e.getValue().size());
                    }
                }
            } else {
                for (JSONObject a : s.table("applies")) {
                    noteCounts.merge(a.getIntValue("noteid"), 1, Integer::sum);
                }
            }
        }
        JSONArray relist = new JSONArray();
        if (ranktype == 3) {
            List<Map.Entry<Integer, Integer>> rows = new ArrayList<>(noteCounts.entrySet());
            rows.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
            for (Map.Entry<Integer, Integer> e : rows) {
                State.Note n = s.notes.get(e.getKey());
                if (n != null && !n.deleted) {
                    State.User u = s.user(n.jid);
                    relist.add(J.o("jid", n.jid, "nickname", u == null ? "" : u.nickname, "faceurl", u == null ? "" : u.face,
                            "noteid", n.id, "url", n.url, "headline", n.headline, "applytimes", e.getValue(),
                            "huabacoin", n.extra.getIntValue("huabacoin"), "ismember", u == null ? 0 : u.ismember));
                }
            }
            return relist;
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(counts.entrySet());
        rows.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        for (Map.Entry<String, Integer> e : rows) {
            State.User u = s.user(e.getKey());
            if (u != null) {
                relist.add(J.o("jid", u.jid, "nickname", u.nickname, "faceurl", u.face, "ismember", u.ismember,
                        "buynum", e.getValue(), "huabacoin", u.huabacoin, "paintertype", "no_cer"));
            }
        }
        return relist;
    }
}
