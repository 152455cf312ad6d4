// Stand-in for the app's back end: start-up and other servlets (domains, version, ads, tasks, sign-in, books, drafts) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * GetDomainSetting, VersionUpgrade, GetAdInfo, GetDayTask, GetDayTaskAward, Signin, AboutSignin (award_ladder,
 * signinhistory, get_award with the ladder of table "signawards"), RecomAPP, QueryInfo, GetNoteSetting, NewGetBookList, AddDraft, DelDraft, SyncData, Lottery.
 */
final class Misc {

    /** The version code the stand-in reports as the newest: 0, so no upgrade is ever offered. */
    static final int LATEST_VERSION_CODE = 0;

    private Misc() {
    }

    static boolean claimed(State s, String jid, JSONObject award) {
        for (JSONObject c : s.where("signawardclaims", "jid", jid)) {
            if (String.valueOf(award.get("awardid")).equals(c.getString("awardid"))) {
                return true;
            }
        }
        return false;
    }

    /** Gives a ladder award to the user (the award's parameter picks points, experience or coins) and marks it taken. */
    static void grant(State s, String jid, JSONObject award) {
        s.insert("signawardclaims", J.o("jid", jid, "awardid", String.valueOf(award.get("awardid"))));
        State.User u = s.user(jid);
        if (u != null) {
            int v = award.getIntValue("values");
            String kind = award.getString("parameter");
            if ("huabacoin".equals(kind)) {
                u.huabacoin += v;
            } else if ("exp".equals(kind) || "ExpAward".equals(kind)) {
                u.exp += v;
            } else {
                u.credit += v;
            }
        }
    }

    static void register(BackendServer b) {
        State s = b.state();

        // Blank domains: the app keeps the base URLs it has (already pointed here by huabar.server).
        b.servlet("GetDomainSetting", r -> J.o("httpdomain", "", "httpsdomain", ""));

        b.servlet("VersionUpgrade", r -> J.o("code", LATEST_VERSION_CODE, "url", "", "size", "0", "features", ""));

        // No ads are rebuilt: blank picture and link.
        b.servlet("GetAdInfo", r -> J.o("pic_url", "", "redirect_url", ""));

        // Daily tasks (table "daytasks": type, taskNum, award); progress per user is counted from stored rows.
        b.servlet("GetDayTask", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject t : s.table("daytasks")) {
                JSONObject o = J.o("type", t.getString("type"), "taskNum", t.getString("taskNum"),
                        "award", t.getString("award"), "currentNum", "0", "status", 0);
                data.add(o);
            }
            return J.o("status", 1, "data", data);
        });
        b.servlet("GetDayTaskAward", r -> J.o("status", 2, "type", r.p("type", ""), "huabacoin", 0,
                "msg", "task not finished"));

        // Sign-in: one a day.
        b.servlet("Signin", r -> {
            String jid = r.jid();
            if (jid == null) {
                return J.o("status", 2);
            }
            if (Wallet.signedToday(s, jid)) {
                // Status 2: already signed in today (the app's "repeat" answer).
                return J.o("status", 2, "awards", new JSONArray());
            }
            s.insert("signins", J.o("jid", jid, "day", LocalDate.now().toString()));
            // The ladder's awards this sign-in reaches (their days = the user's sign-in days), given and marked taken.
            int days = s.where("signins", "jid", jid).size();
            JSONArray awards = new JSONArray();
            for (JSONObject a : s.table("signawards")) {
                if (a.getIntValue("days") == days && !claimed(s, jid, a)) {
                    grant(s, jid, a);
                    awards.add(J.o("parameter", a.getString("parameter"), "values", a.getIntValue("values"),
                            "remark", a.getString("remark") == null ? "" : a.getString("remark")));
                }
            }
            return J.o("status", 1, "awards", awards);
        });
        b.servlet("AboutSignin", r -> {
            String jid = r.jid();
            String t = r.p("reqtype", "");
            List<JSONObject> rows = s.where("signins", "jid", jid);
            if ("signinhistory".equals(t)) {
                StringBuilder days = new StringBuilder();
                // The month as the app asks for it, yyyyMM; answered under the same text.
                String month = r.p("month", LocalDate.now().toString().substring(0, 7).replace("-", ""));
                String prefix = month.length() == 6 ? month.substring(0, 4) + "-" + month.substring(4) : month;
                for (JSONObject row : rows) {
                    String day = row.getString("day");
                    if (day.startsWith(prefix)) {
                        days.append(days.length() == 0 ? "" : ",").append(Integer.parseInt(day.substring(8)));
                    }
                }
                State.User u = s.user(jid);
                return J.o("reqtype", t, "days", days.toString(), "supplementtime", "", "month", month,
                        "ownsupplementtimes", "0", "registerTime", u == null ? "" : String.valueOf(u.createtime));
            }
            // The ladder: awards of table "signawards" (days, awardid, parameter = the app's award type:
            // CreditAward / ExpAward / huabacoin, values, remark), each claimable once when the user has
            // signed in on that many days.
            if ("get_award".equals(t)) {
                JSONObject award = null;
                for (JSONObject a : s.table("signawards")) {
                    if (String.valueOf(a.get("awardid")).equals(r.p("awardid", ""))) {
                        award = a;
                    }
                }
                if (award == null || jid == null || rows.size() < award.getIntValue("days")) {
                    return J.o("reqtype", t, "resultcode", "2", "msg", "award not reached");
                }
                if (claimed(s, jid, award)) {
                    return J.o("reqtype", t, "resultcode", "3", "msg", "already claimed");
                }
                grant(s, jid, award);
                return J.o("reqtype", t, "resultcode", "1", "msg", "");
            }
            // The ladder as the app reads it: "0{d1,d2,...}dN", the award days on one stretch.
            StringBuilder ladder = new StringBuilder();
            JSONArray awards = new JSONArray();
            int last = 0;
            for (JSONObject a : s.table("signawards")) {
                ladder.append(ladder.length() == 0 ? "" : ",").append(a.getIntValue("days"));
                last = a.getIntValue("days");
                String status = jid != null && claimed(s, jid, a) ? "e" : rows.size() >= a.getIntValue("days") ? "w" : "n";
                awards.add(J.o("days", String.valueOf(a.getIntValue("days")), "awardid", String.valueOf(a.get("awardid")),
                        "parameter", a.getString("parameter"), "values", String.valueOf(a.getIntValue("values")),
                        "remark", a.getString("remark") == null ? "" : a.getString("remark"), "awardstatus", status));
            }
            return J.o("reqtype", "award_ladder", "ladder", ladder.length() == 0 ? "" : "0{" + ladder + "}" + last,
                    "signdays", String.valueOf(rows.size()),
                    "isSign", Wallet.signedToday(s, jid) ? "y" : "n",
                    "currenttime", String.valueOf(System.currentTimeMillis() / 1000L), "awardlist", awards);
        });

        // Piece-collecting events (table "lotteries", seeded: id = lotteryid, title, icon, h1, n1 = how many first
        // collectors get n2, n3 = the pieces' name, time, info, fullpic, picurl_ex, huabacoin / creditnum = the
        // exchange's award, colorful_piclist / gray_piclist = the 15 pieces). The pieces a user holds are rows of
        // "lotterypieces" (jid, lotteryid, piece 1-15), exchanges rows of "lotteryexchanges" (jid, lotteryid).
        // ad_lottery answers the newest event, ad_lottery_info one event with the user's pieces, exchange_award
        // gives the event's award once to a holder of all 15 pieces. Other reqtypes (uploadclick) draw nothing.
        b.servlet("Lottery", r -> {
            String t = r.p("reqtype", "");
            String jid = r.jid();
            List<JSONObject> events = s.table("lotteries");
            JSONObject e = !"ad_lottery".equals(t) ? s.row("lotteries", r.i("lotteryid", 0))
                    : events.isEmpty() ? null : events.get(events.size() - 1);
            if (e == null || !("ad_lottery".equals(t) || "ad_lottery_info".equals(t) || "exchange_award".equals(t))) {
                return J.o("reqtype", t, "resultcode", "2", "msg", "no lottery");
            }
            int id = e.getIntValue("id");
            TreeSet<Integer> held = new TreeSet<>();
            for (JSONObject p : s.where("lotterypieces", "lotteryid", id)) {
                int piece = p.getIntValue("piece");
                if (jid != null && jid.equals(p.getString("jid")) && piece >= 1 && piece <= 15) {
                    held.add(piece);
                }
            }
            List<JSONObject> exchanges = s.where("lotteryexchanges", "lotteryid", id);
            boolean got = jid != null && exchanges.stream().anyMatch(x -> jid.equals(x.getString("jid")));
            if ("ad_lottery".equals(t)) {
                return J.o("reqtype", t, "resultcode", "1", "lotteryid", id, "title", e.getString("title"),
                        "icon", e.getString("icon"), "redpoint", held.size() == 15 && !got ? "y" : "n");
            }
            if ("ad_lottery_info".equals(t)) {
                StringBuilder have = new StringBuilder();
                for (int piece : held) {
                    have.append(have.length() == 0 ? "" : ",").append(piece);
                }
                return J.o("reqtype", t, "resultcode", "1", "title", e.getString("title"), "h1", e.getString("h1"),
                        "num", String.valueOf(exchanges.size()), "n1", e.getString("n1"), "n2", e.getString("n2"),
                        "n3", e.getString("n3"), "isget", got ? "y" : "n", "time", e.getString("time"),
                        "info", e.getString("info"), "fullpic", e.getString("fullpic"), "havelist", have.toString(),
                        "picurl_ex", e.getString("picurl_ex"), "colorful_piclist", e.getJSONArray("colorful_piclist"),
                        "gray_piclist", e.getJSONArray("gray_piclist"));
            }
            if (held.size() < 15) {
                return J.o("reqtype", t, "resultcode", "2", "msg", "not all pieces collected");
            }
            if (got) {
                return J.o("reqtype", t, "resultcode", "3", "msg", "already exchanged");
            }
            s.insert("lotteryexchanges", J.o("jid", jid, "lotteryid", id));
            State.User u = s.userOrCreate(jid);
            u.huabacoin += e.getIntValue("huabacoin");
            u.credit += e.getIntValue("creditnum");
            // The first n1 collectors also get n2.
            return J.o("reqtype", t, "resultcode", "1", "msg", "",
                    "huabacoin", String.valueOf(e.getIntValue("huabacoin")),
                    "creditnum", String.valueOf(e.getIntValue("creditnum")),
                    "award_ex", exchanges.size() < e.getIntValue("n1") ? e.getString("n2") : "",
                    "n3", e.getString("n3"));
        });

        b.servlet("RecomAPP", r -> J.o("status", 1, "apps", new JSONArray()));

        // User lookup by keyword (nickname or jid).
        b.servlet("QueryInfo", r -> {
            String key = r.p("keyword", r.p("key", r.p("jid", ""))).toLowerCase();
            JSONArray relist = new JSONArray();
            for (State.User u : s.users.values()) {
                if (!key.isEmpty() && (u.nickname.toLowerCase().contains(key) || u.jid.equalsIgnoreCase(key))) {
                    relist.add(J.o("jid", u.jid, "nickname", u.nickname, "url", u.face, "gender", u.gender,
                            "zone", u.address, "yunwangid", u.jid));
                }
            }
            return J.o("status", 1, "relist", relist);
        });

        b.servlet("GetNoteSetting", r -> {
            State.Note n = s.notes.get(r.i("noteid", 0));
            if (n == null) {
                return J.fail("note not found");
            }
            return J.o("status", 1, "noteid", n.id, "classid", n.classid,
                    "whocansee", n.extra.getString("whocansee") == null ? "all" : n.extra.getString("whocansee"),
                    "tradable", "n", "trading_status", J.tradingStatus(n),
                    "trading_huabacoin", n.extra.getIntValue("trading_huabacoin"), "enquiry_huabacoin", 0,
                    "isauthorization", "n", "stick", "n", "sticknum", 0, "capacity", 1,
                    "relist", new JSONArray(), "usertaginfos", new JSONArray());
        });

        // Picture books (table "books": bookid, jid, title, url, pagenum ...).
        b.servlet("NewGetBookList", r -> {
            String owner = State.bare(r.p("vsjid", ""));
            List<JSONObject> rows = owner.isEmpty() ? new ArrayList<>(s.table("books")) : s.where("books", "jid", owner);
            JSONArray relist = new JSONArray();
            for (JSONObject bk : rows) {
                State.User u = s.userOrCreate(bk.getString("jid"));
                JSONObject o = J.o("bookid", bk.getIntValue("id"), "jid", u.jid, "nickname", u.nickname,
                        "faceurl", u.face, "ismember", u.ismember, "title", bk.getString("title"),
                        "url", bk.getString("url") == null ? "" : bk.getString("url"), "noteid", 0,
                        "pagenum", bk.getIntValue("pagenum"), "praise", Books.praiseOf(s, bk.getIntValue("id")),
                        "coverid", bk.getIntValue("coverid"), "bookstatus", bk.containsKey("bookstatus")
                                ? bk.getIntValue("bookstatus") : 1,
                        "aspectratio", 1.0);
                relist.add(o);
            }
            return J.o("status", 1, "notenum", rows.size(), "number", rows.size(), "relist", relist);
        });

        // Cloud drafts (table "drafts": jid, url, title, ...).
        b.servlet("AddDraft", r -> {
            String jid = r.jid();
            if (jid == null) {
                return J.fail("no user");
            }
            JSONObject row = J.o("jid", jid);
            for (String k : r.body.keySet()) {
                if (!"passwd".equals(k) && !"jid".equals(k)) {
                    row.put(k, r.body.get(k));
                }
            }
            s.insert("drafts", row);
            return J.ok("url", r.p("url", ""));
        });
        b.servlet("DelDraft", r -> {
            String jid = r.jid();
            String url = r.p("url", "");
            boolean removed = s.table("drafts").removeIf(d -> jid != null && jid.equals(d.getString("jid"))
                    && (url.equals(d.getString("url")) || url.equals(Notes.url(s, d.getString("url")))));
            return removed ? J.ok("url", url) : J.fail("no such draft", "url", url);
        });

        b.servlet("SyncData", r -> J.o("status", 1, "playcoinrange", "0,1,2,5,10", "downloadcoinrange", "0,1,2,5,10"));
    }
}
