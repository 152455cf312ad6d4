// Stand-in for the app's back end: wallet servlets (SmallBusiness reqtypes, coins, orders, VIP) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

/**
 * SmallBusiness: one handler per reqtype (registered with {@link BackendServer#servlet(String, String, Servlet)};
 * every answer echoes "reqtype", since the app's parser reads it back). An unserved reqtype answers status 2
 * and is listed in {@link State#unknown}.
 * <p>
 * Money: nothing is ever paid by the server itself. AddHuabaCoin / GetPayCharge / NewHuabaMember / BuyCredit
 * create orders (table "orders", status "unpaid"); only test code makes one paid, with {@link #markPaid}.
 * CostHuabaCoin spends coins the user has (status 2 when short). MoneyToHuabacoin fails (no balance);
 * UpdateFaceframe only for members.
 */
public final class Wallet {

    private Wallet() {
    }

    /** Test hook: marks the order paid and books what it buys (coins / membership). */
    public static void markPaid(State s, String orderId) {
        synchronized (s) {
            s.paidByTest.add(orderId);
            for (JSONObject o : s.table("orders")) {
                if (orderId.equals(o.getString("orderid")) && !"paid".equals(o.getString("status"))) {
                    o.put("status", "paid");
                    State.User u = s.user(o.getString("jid"));
                    if (u != null) {
                        u.huabacoin += o.getIntValue("huabacoin");
                        if ("vip".equals(o.getString("kind"))) {
                            u.ismember = 1;
                        }
                    }
                }
            }
        }
    }

    static JSONObject order(State s, String jid, String kind, int huabacoin, String cost, String subject) {
        String id = "HB" + s.nextId();
        return s.insert("orders", J.o("orderid", id, "markid", id, "jid", jid, "kind", kind, "huabacoin", huabacoin,
                "cost", cost, "subject", subject, "status", "unpaid"));
    }

    static void register(BackendServer b) {
        State s = b.state();
        final String sb = "SmallBusiness";

        // Unserved reqtypes: a plain failure the parsers read as "not done".
        b.servlet(sb, r -> {
            s.unknown.add(sb + "#" + r.reqtype());
            return J.o("reqtype", r.p("reqtype", "share"), "status", 2, "resultcode", 2, "huabacoin", 0,
                    "msg", "not served by the stand-in");
        });

        // Home-page entrance logos (table "logos": logo, title, color, action, corner_mark).
        b.servlet(sb, "logosetting", r -> J.o("reqtype", "logosetting", "logolist", J.a(s.table("logos"))));

        b.servlet(sb, "havepaypassword", r -> {
            State.User u = s.user(r.jid());
            return J.o("reqtype", "havepaypassword", "have", u != null && !u.payPassword.isEmpty() ? "y" : "n");
        });
        b.servlet(sb, "modifypaypassword", r -> {
            State.User u = s.user(r.jid());
            if (u == null) {
                return J.o("reqtype", "modifypaypassword", "resultcode", "2", "msg", "no user");
            }
            String old = r.p("oldpassword", r.p("oldpaypassword", ""));
            if (!u.payPassword.isEmpty() && !u.payPassword.equals(old) && !r.has("auth_code")) {
                return J.o("reqtype", "modifypaypassword", "resultcode", "2", "msg", "wrong password");
            }
            u.payPassword = r.p("paypassword", r.p("newpassword", r.p("password", "")));
            return J.o("reqtype", "modifypaypassword", "resultcode", "1", "msg", "");
        });
        b.servlet(sb, "checkpaypassword", r -> {
            State.User u = s.user(r.jid());
            boolean ok = u != null && !u.payPassword.isEmpty()
                    && u.payPassword.equals(r.p("paypassword", r.p("password", "")));
            return J.o("reqtype", "checkpaypassword", "resultcode", ok ? 1 : 2);
        });

        b.servlet(sb, "get_question_log", r -> J.o("reqtype", "get_question_log", "iscomplete",
                s.where("questionlog", "jid", r.jid()).isEmpty() ? "n" : "y"));
        b.servlet(sb, "live_status", r -> J.o("reqtype", "live_status", "live_status", "end", "live_url", "",
                "live_time", ""));
        b.servlet(sb, "white_list_beta", r -> J.o("reqtype", "white_list_beta", "resultcode", 2));
        b.servlet(sb, "getPainterStatus", r -> {
            List<JSONObject> rows = s.where("painters", "jid", r.jid());
            JSONObject p = rows.isEmpty() ? null : rows.get(rows.size() - 1);
            return J.o("reqtype", "getPainterStatus", "status", p == null ? "n" : p.getString("status"),
                    "applydate", p == null ? "" : String.valueOf(p.get("createtime")), "validitydate", "",
                    "remark", "");
        });
        b.servlet(sb, "isSign", r -> J.o("reqtype", "isSign", "status", signedToday(s, r.jid()) ? "y" : "n"));
        b.servlet(sb, "hasTaskAward", r -> J.o("reqtype", "hasTaskAward", "status", "n"));
        // Ad rewards are not rebuilt.
        b.servlet(sb, "ad_credit", r -> J.o("reqtype", "ad_credit", "resultcode", "2", "addcredit", "0",
                "credit", String.valueOf(s.user(r.jid()) == null ? 0 : s.user(r.jid()).credit), "msg", "no ads"));
        b.servlet(sb, "get_officialList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : s.table("officials")) {
                list.add(o.getString("jid"));
            }
            return J.o("reqtype", "get_officialList", "list", list);
        });
        b.servlet(sb, "get_face_famelist", r -> J.o("reqtype", "get_face_famelist", "relist",
                J.a(s.table("faceframes"))));
        b.servlet(sb, "getMoney", r -> J.o("reqtype", "getMoney", "money", 0));
        b.servlet(sb, "getframeid", r -> {
            State.User u = s.user(r.jid());
            return J.o("reqtype", "getframeid", "frameid", u == null || u.frameid.isEmpty() ? "0" : u.frameid);
        });
        b.servlet(sb, "daypraise", r -> {
            String jid = r.jid();
            int count = 0;
            for (String p : s.praises) {
                if (p.startsWith(jid + "|")) {
                    count++;
                }
            }
            return J.o("reqtype", "daypraise", "daypraise", count);
        });
        b.servlet(sb, "uploadclick", r -> {
            JSONObject row = J.o("jid", r.jid());
            row.putAll(r.body);
            s.insert("clicks", row);
            return J.o("reqtype", "uploadclick", "status", 1);
        });
        // The daily coin gift: once a day.
        b.servlet(sb, "getdayhuabacoin", r -> {
            State.User u = s.user(r.jid());
            if (u == null) {
                return J.o("reqtype", "getdayhuabacoin", "status", "0", "huabacoin", "0", "msg", "no user");
            }
            String today = LocalDate.now().toString();
            for (JSONObject row : s.where("daycoins", "jid", u.jid)) {
                if (today.equals(row.getString("day"))) {
                    return J.o("reqtype", "getdayhuabacoin", "status", "2", "huabacoin", "0", "msg", "already got");
                }
            }
            s.insert("daycoins", J.o("jid", u.jid, "day", today, "huabacoin", 1));
            u.huabacoin += 1;
            return J.o("reqtype", "getdayhuabacoin", "status", "1", "huabacoin", "1", "msg", "");
        });
        // Payment state of an order: paid only when test code marked it.
        b.servlet(sb, "pingxx_pay_status", r -> {
            String id = r.p("payid", r.p("orderid", ""));
            boolean paid = s.paidByTest.contains(id);
            return J.o("reqtype", "pingxx_pay_status", "payid", id, "paystatus", paid ? "y" : "n",
                    "msg", paid ? "" : "unpaid");
        });

        // Withdrawals: the list of the user's withdrawals (none are made: nobody has money to withdraw).
        b.servlet(sb, "withdrawlog", r -> J.o("reqtype", "withdrawlog", "relist",
                J.a(s.where("withdrawals", "jid", r.jid()))));
        b.servlet(sb, "quick_withdraw", r -> J.o("reqtype", "quick_withdraw", "resultcode", "2",
                "msg", "no balance"));
        // Cloud drafts in use and the capacity.
        b.servlet(sb, "getDraftNum", r -> J.o("reqtype", "getDraftNum", "num", s.where("drafts", "jid", r.jid()).size(),
                "capacity", 10));
        b.servlet(sb, "searchhot", r -> J.o("reqtype", "searchhot", "relist", J.a(s.table("hotsearch"))));
        b.servlet(sb, "tagsearchhot", r -> J.o("reqtype", "tagsearchhot", "relist", J.a(s.table("hottags"))));
        b.servlet(sb, "getFontList", r -> J.o("reqtype", "getFontList", "relist", J.a(s.table("fonts"))));
        b.servlet(sb, "get_stick_info", r -> {
            int stuck = 0;
            for (State.Comment c : s.comments) {
                if (c.stick && !c.deleted) {
                    State.Note n = s.notes.get(c.noteId);
                    if (n != null && n.jid.equals(r.jid())) {
                        stuck++;
                    }
                }
            }
            return J.o("reqtype", "get_stick_info", "capacity", 1, "sticknum", stuck);
        });
        // Sticking a comment on top: the note's author only.
        Servlet stick = r -> {
            String t = r.reqtype();
            State.Comment c = s.comment(r.i("comid", 0));
            State.Note n = c == null ? null : s.notes.get(c.noteId);
            if (c == null || n == null || !n.jid.equals(r.jid())) {
                return J.o("reqtype", t, "status", "2", "msg", "not allowed");
            }
            c.stick = "stickcom".equalsIgnoreCase(t);
            return J.o("reqtype", t, "status", "1", "msg", "");
        };
        b.servlet(sb, "stickcom", stick);
        b.servlet(sb, "cancelstickcom", stick);
        // Redeem codes: the switch is off.
        b.servlet(sb, "VirtualCodeUse", r -> J.o("reqtype", "VirtualCodeUse", "switch", "off"));
        b.servlet(sb, "can_graded", r -> J.o("reqtype", "can_graded", "can_graded", "n", "msg", ""));
        b.servlet(sb, "query_novelcoin", r -> J.o("reqtype", "query_novelcoin", "novelcoin", 0));

        // Changing money (income) into coins: nobody has money here.
        b.servlet("MoneyToHuabacoin", r -> J.o("resultcode", "2", "msg", "no balance", "money", "0"));
        // Avatar frames are a member perk: only members (set by test code) may wear one.
        b.servlet("UpdateFaceframe", r -> {
            State.User u = s.user(r.jid());
            if (u == null || u.ismember != 1) {
                return J.o("status", "0", "msg", "members only");
            }
            u.frameid = r.p("frameid", r.p("fameid", ""));
            return J.o("status", "1", "msg", "");
        });

        // Spends coins: status 1 and the new balance, or 2 when the balance is short.
        b.servlet("CostHuabaCoin", r -> {
            State.User u = s.user(r.jid());
            int cost = r.i("costhuabacoin", 0);
            if (u == null || cost < 0 || u.huabacoin < cost) {
                return J.o("status", 2, "msg", "not enough coins", "my_coins", u == null ? 0 : u.huabacoin,
                        "my_points", u == null ? 0 : u.credit);
            }
            u.huabacoin -= cost;
            State.User to = s.user(r.p("toaccount", ""));
            if (to != null && to != u) {
                to.huabacoin += cost;
            }
            s.insert("coinlog", J.o("jid", u.jid, "huabacoin", -cost, "type", r.p("type", ""),
                    "detail", r.p("detail", ""), "toaccount", r.p("toaccount", "")));
            return J.o("status", 1, "my_coins", u.huabacoin, "my_points", u.credit);
        });

        // Buying coins: an unpaid order (the payment SDK stand-in never pays).
        b.servlet("AddHuabaCoin", r -> {
            JSONObject o = order(s, r.jid(), "coins", r.i("huabacoin", 0), r.p("cost", "0"), r.p("subject", ""));
            return J.o("status", 1, "markid", o.getString("markid"), "charge", J.o("id", o.getString("orderid"),
                    "paid", false, "amount", r.p("cost", "0")));
        });
        b.servlet("GetPayCharge", r -> {
            JSONObject o = order(s, r.jid(), r.p("type", "charge"), r.i("huabacoin", 0), r.p("cost", r.p("money", "0")),
                    r.p("subject", ""));
            return J.o("status", 1, "orderid", o.getString("orderid"), "charge", J.o("id", o.getString("orderid"),
                    "paid", false));
        });
        b.servlet("GetPayHistory", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : s.where("orders", "jid", r.jid())) {
                if ("paid".equals(o.getString("status"))) {
                    list.add(J.o("amount", o.getString("cost"), "createtime", o.get("createtime"),
                            "remark", o.getString("subject")));
                }
            }
            return J.o("status", 1, "list", list);
        });
        // Buying points with coins.
        b.servlet("BuyCredit", r -> {
            State.User u = s.user(r.jid());
            return J.o("result", 2, "allcredit", u == null ? 0 : u.credit, "addcredit", 0, "msg", "unpaid");
        });
        // Membership (reqtype member_rights / sync_member / member_price / buymember). Cards are owned only
        // when test code made the user a member (User.ismember = 1, or markPaid on a buymember order).
        b.servlet("NewHuabaMember", r -> {
            State.User u = s.user(r.jid());
            String t = r.p("reqtype", "sync_member");
            boolean member = u != null && u.ismember == 1;
            if ("member_rights".equals(t)) {
                return J.o("reqtype", t, "cardtype", r.p("cardtype", "green"), "gethuabacoin", "n",
                        "faceframeid", "", "rightlist", J.a(s.table("viprights")));
            }
            if ("member_price".equals(t)) {
                return J.o("reqtype", t, "cardtype", r.p("cardtype", "green"), "pricelist", J.a(s.table("vipprices")));
            }
            if ("buymember".equals(t)) {
                JSONObject o = order(s, r.jid(), "vip", 0, r.p("cur_price", r.p("price", "0")), "member");
                return J.o("reqtype", t, "markid", o.getString("markid"),
                        "charge", J.o("id", o.getString("orderid"), "paid", false).toJSONString());
            }
            return J.o("reqtype", "sync_member", "sys_time", System.currentTimeMillis(),
                    "greencard", member ? "1" : "0", "greenendtime", "", "goldcard", "0", "goldendtime", "",
                    "blackcard", "0", "blackendtime", "");
        });
    }

    static boolean signedToday(State s, String jid) {
        String today = LocalDate.now().toString();
        for (JSONObject row : s.where("signins", "jid", jid)) {
            if (today.equals(row.getString("day"))) {
                return true;
            }
        }
        return false;
    }
}
