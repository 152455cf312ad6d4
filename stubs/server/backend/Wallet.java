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
 * CostHuabaCoin spends coins the user has (status 2 when short or when the pay PIN is wrong); type 15 buys a
 * membership card at the price of table "vipprices" (sync_member then reports it); quick_withdraw pays out
 * cash the user holds (User.money); MoneyToHuabacoin changes that cash into coins;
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
                            if (o.getString("cardtype") != null && !o.getString("cardtype").isEmpty()) {
                                grantMember(s, u, o.getString("cardtype"), o.getIntValue("monthnum"));
                            }
                        }
                    }
                }
            }
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text (the app's Md5Util). */
    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sbuf = new StringBuilder();
            for (byte x : d) {
                sbuf.append(String.format("%02x", x & 0xFF));
            }
            return sbuf.toString();
        } catch (Exception e) {
            return "";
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
        // An ad kept open ("thanks" in its close menu): stored in table "adcredits"; a known user gets one
        // credit per ad id once.
        b.servlet(sb, "ad_credit", r -> {
            State.User u = s.user(r.jid());
            boolean first = true;
            for (JSONObject c : s.where("adcredits", "jid", r.jid())) {
                first &= !r.p("adid", "").equals(c.getString("adid"));
            }
            s.insert("adcredits", J.o("jid", r.jid(), "adid", r.p("adid", "")));
            int add = u != null && first ? 1 : 0;
            if (u != null) {
                u.credit += add;
            }
            return J.o("reqtype", "ad_credit", "resultcode", add > 0 ? "1" : "2", "addcredit", String.valueOf(add),
                    "credit", String.valueOf(u == null ? 0 : u.credit), "msg", add > 0 ? "" : "no credit");
        });
        b.servlet(sb, "get_officialList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : s.table("officials")) {
                list.add(o.getString("jid"));
            }
            return J.o("reqtype", "get_officialList", "list", list);
        });
        b.servlet(sb, "get_face_famelist", r -> J.o("reqtype", "get_face_famelist", "relist",
                J.a(s.table("faceframes"))));
        b.servlet(sb, "getMoney", r -> {
            State.User u = s.user(r.jid());
            // In cents, as the app formats it (AppHelper.formatCents).
            return J.o("reqtype", "getMoney", "money", u == null ? 0 : Math.round(u.money * 100));
        });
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
        // The daily coin gift: a member perk, once a day.
        b.servlet(sb, "getdayhuabacoin", r -> {
            State.User u = s.user(r.jid());
            if (u == null) {
                return J.o("reqtype", "getdayhuabacoin", "status", "0", "huabacoin", "0", "msg", "no user");
            }
            if (u.ismember != 1) {
                return J.o("reqtype", "getdayhuabacoin", "status", "2", "huabacoin", "0", "msg", "members only");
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
            return J.o("reqtype", "pingxx_pay_status", "payid", id, "paystatus", paid ? "1" : "0", "msg", "");
        });

        // Withdrawals: the user's withdrawals, newest first (time in milliseconds, accounttype, amount in cents, reqid).
        b.servlet(sb, "withdrawlog", r -> {
            List<JSONObject> rows = new java.util.ArrayList<>(s.where("withdrawals", "jid", r.jid()));
            java.util.Collections.reverse(rows);
            return J.o("reqtype", "withdrawlog", "relist", J.a(rows));
        });
        // A withdrawal of "amount" cents, signed md5(md5(jid + accounttype + amount) + jid) as the app signs it;
        // it needs the cash the user really has (User.money, yuan).
        b.servlet(sb, "quick_withdraw", r -> {
            State.User u = s.user(r.jid());
            String jid = r.p("jid", "");
            String type = r.p("accounttype", "");
            String amount = r.p("amount", "");
            if (u == null || !md5(md5(jid + type + amount) + jid).equalsIgnoreCase(r.p("signature", ""))) {
                return J.o("reqtype", "quick_withdraw", "resultcode", "2", "msg", "bad signature");
            }
            long cents = Accounts.toInt(amount, 0);
            if (cents <= 0 || cents > Math.round(u.money * 100)) {
                return J.o("reqtype", "quick_withdraw", "resultcode", "2", "msg", "not enough balance");
            }
            u.money = (Math.round(u.money * 100) - cents) / 100.0;
            JSONObject row = s.insert("withdrawals", J.o("jid", u.jid, "accounttype", type,
                    "huabaaccounttype", "money", "accountid", r.p("accountid", ""), "recipient", r.p("recipient", ""),
                    "amount", String.valueOf(cents)));
            row.put("reqid", row.getIntValue("id"));
            row.put("time", String.valueOf(row.getLongValue("createtime") * 1000L));
            return J.o("reqtype", "quick_withdraw", "resultcode", "1", "msg", "", "money", u.money);
        });
        // Cloud drafts in use and the capacity.
        b.servlet(sb, "getDraftNum", r -> J.o("reqtype", "getDraftNum", "num", s.where("drafts", "jid", r.jid()).size(),
                "capacity", 10));
        b.servlet(sb, "searchhot", r -> J.o("reqtype", "searchhot", "relist", J.a(s.table("hotsearch"))));
        // The work (original) tags, most used first, with their note counts.
        b.servlet(sb, "tagsearchhot", r -> {
            List<JSONObject> hot = new java.util.ArrayList<>(s.where("tags", "tagtype", "original"));
            hot.sort((x, y) -> Integer.compare(More.notesOfTag(s, y.getIntValue("id")), More.notesOfTag(s, x.getIntValue("id"))));
            JSONArray relist = new JSONArray();
            for (JSONObject t : hot) {
                int n = More.notesOfTag(s, t.getIntValue("id"));
                relist.add(J.o("tagid", t.getIntValue("id"), "taginfo", t.getString("taginfo"), "notenum", n, "tagnum", n));
            }
            return J.o("reqtype", "tagsearchhot", "relist", relist);
        });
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
        // Redeem codes: the switch is on while the server holds codes (table "virtualcodes").
        b.servlet(sb, "VirtualCodeUse", r -> J.o("reqtype", "VirtualCodeUse",
                "switch", s.table("virtualcodes").isEmpty() ? "off" : "on"));
        b.servlet(sb, "can_graded", r -> J.o("reqtype", "can_graded", "can_graded", "n", "msg", ""));
        b.servlet(sb, "query_novelcoin", r -> J.o("reqtype", "query_novelcoin", "novelcoin", 0));

        // Changing money (income, User.money) into coins: "amount" cents for "huabacoin" coins, signed
        // md5(jid as sent + amount); with a pay PIN set, "password" (MD5) must match. Answers the cash left in cents.
        b.servlet("MoneyToHuabacoin", r -> {
            State.User u = s.user(r.jid());
            String amount = r.p("amount", "");
            long cents = Accounts.toInt(amount, 0);
            if (u == null || !md5(r.p("jid", "") + amount).equalsIgnoreCase(r.p("signature", ""))) {
                return J.o("resultcode", "2", "msg", "bad signature", "money", "0");
            }
            long have = Math.round(u.money * 100);
            if (!u.payPassword.isEmpty() && !u.payPassword.equals(r.p("password", ""))) {
                return J.o("resultcode", "2", "msg", "wrong pay password", "money", String.valueOf(have));
            }
            if (cents <= 0 || cents > have) {
                return J.o("resultcode", "2", "msg", "not enough balance", "money", String.valueOf(have));
            }
            int coins = r.i("huabacoin", 0);
            u.money = (have - cents) / 100.0;
            u.huabacoin += coins;
            s.insert("cashlog", J.o("jid", u.jid, "amount", String.valueOf(-cents), "remark", "coins " + coins));
            s.insert("coinlog", J.o("jid", u.jid, "huabacoin", coins, "type", "money", "detail", amount));
            return J.o("resultcode", "1", "msg", "", "money", String.valueOf(have - cents));
        });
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
                return J.o("status", 2, "message", "not enough coins", "my_coins", u == null ? 0 : u.huabacoin,
                        "my_points", u == null ? 0 : u.credit);
            }
            // With a pay PIN set, the PIN sent (MD5, as the app sends it) must match.
            if (!u.payPassword.isEmpty() && !u.payPassword.equals(r.p("paypassword", ""))) {
                return J.o("status", 2, "message", "wrong pay password", "my_coins", u.huabacoin, "my_points", u.credit);
            }
            State.User to = s.user(r.p("toaccount", ""));
            if ("15".equals(r.p("type", ""))) {
                // A membership card paid with coins: detail "cardtype|months" at the price of table
                // "vipprices" (cardtype, monthnum, cur_price less voucher, as the app shows it); for the
                // friend in toaccount, else the payer.
                String[] card = r.p("detail", "").split("\\|");
                int months = card.length > 1 ? Accounts.toInt(card[1], 0) : 0;
                Integer price = null;
                for (JSONObject p : s.where("vipprices", "cardtype", card[0])) {
                    if (p.getIntValue("monthnum") == months) {
                        price = (int) Math.ceil(p.getIntValue("cur_price") - p.getDoubleValue("voucher"));
                    }
                }
                if (price == null || months <= 0 || cost < price) {
                    return J.o("status", 2, "message", "no such card price", "my_coins", u.huabacoin, "my_points", u.credit);
                }
                u.huabacoin -= cost;
                grantMember(s, to != null ? to : u, card[0], months);
            } else if ("12".equals(r.p("type", ""))) {
                // A note's copyright bought with coins (detail = noteid, note extras tradable and
                // trading_huabacoin): the price goes to the holder, the note to the buyer.
                State.Note n = s.notes.get(Accounts.toInt(r.p("detail", ""), 0));
                if (n == null || !"y".equals(n.extra.getString("tradable"))
                        || cost < n.extra.getIntValue("trading_huabacoin")) {
                    return J.o("status", 2, "message", "not for sale", "my_coins", u.huabacoin, "my_points", u.credit);
                }
                State.User holder = s.user(n.extra.getString("owner_jid") == null ? n.jid : n.extra.getString("owner_jid"));
                u.huabacoin -= cost;
                if (holder != null && holder != u) {
                    holder.huabacoin += cost;
                }
                n.extra.put("owner_jid", u.jid);
                n.extra.put("owner_nickname", u.nickname);
                n.extra.put("tradable", "n");
                n.extra.put("traded", "y");
            } else {
                u.huabacoin -= cost;
                if (to != null && to != u) {
                    to.huabacoin += cost;
                }
            }
            s.insert("coinlog", J.o("jid", u.jid, "huabacoin", -cost, "type", r.p("type", ""),
                    "detail", r.p("detail", ""), "toaccount", r.p("toaccount", "")));
            return J.o("status", 1, "huabacoin", u.huabacoin, "my_coins", u.huabacoin, "my_points", u.credit);
        });

        // Buying coins: an unpaid order under the app's markid (the payment SDK stand-in never pays).
        b.servlet("AddHuabaCoin", r -> {
            JSONObject o = order(s, r.jid(), "coins", r.i("huabacoin", 0), r.p("cost", "0"), r.p("subject", ""));
            o.put("markid", r.p("markid", o.getString("markid")));
            return J.o("status", 1, "markid", o.getString("markid"), "charge", J.o("id", o.getString("orderid"),
                    "channel", r.p("channel", ""), "order_no", o.getString("markid"), "paid", false,
                    "amount", r.p("cost", "0")));
        });
        b.servlet("GetPayCharge", r -> {
            JSONObject o = order(s, r.jid(), r.p("type", "charge"), r.i("huabacoin", 0), r.p("cost", r.p("money", r.p("price", "0"))),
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
            // Moves of the cash balance (table "cashlog": jid, amount in cents, remark).
            for (JSONObject o : s.where("cashlog", "jid", r.jid())) {
                list.add(J.o("amount", o.getString("amount"), "createtime", o.get("createtime"),
                        "remark", o.getString("remark")));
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
                // The daily coin gift (getdayhuabacoin) is offered to a member who has not had it today.
                boolean got = false;
                for (JSONObject row : s.where("daycoins", "jid", member ? u.jid : "")) {
                    got |= LocalDate.now().toString().equals(row.getString("day"));
                }
                return J.o("reqtype", t, "cardtype", r.p("cardtype", "green"), "gethuabacoin", member && !got ? "y" : "n",
                        "faceframeid", "", "rightlist", J.a(s.table("viprights")));
            }
            if ("member_price".equals(t)) {
                return J.o("reqtype", t, "cardtype", r.p("cardtype", "green"),
                        "pricelist", J.a(s.where("vipprices", "cardtype", r.p("cardtype", "green"))));
            }
            if ("buymember".equals(t)) {
                String cost = "0";
                for (JSONObject p : s.where("vipprices", "cardtype", r.p("cardtype", ""))) {
                    if (p.getString("monthnum").equals(r.p("monthnum", ""))) {
                        cost = String.valueOf(p.getIntValue("cur_price"));
                    }
                }
                JSONObject o = order(s, r.jid(), "vip", 0, cost, r.p("subject", "member"));
                o.put("cardtype", r.p("cardtype", ""));
                o.put("monthnum", r.p("monthnum", ""));
                return J.o("reqtype", t, "markid", o.getString("markid"), "charge", J.o("id", o.getString("orderid"),
                        "channel", r.p("channel", ""), "paid", false).toJSONString());
            }
            String[] ends = {"", "", ""};
            String[] kinds = {"green", "gold", "black"};
            long now = System.currentTimeMillis();
            for (JSONObject m : s.where("memberships", "jid", u == null ? "" : u.jid)) {
                for (int i = 0; i < kinds.length; i++) {
                    if (kinds[i].equals(m.getString("cardtype")) && m.getLongValue("endtime") > now) {
                        // the end day as the member centre shows it (VipCard reads yyyy-MM-dd)
                        ends[i] = new java.text.SimpleDateFormat("yyyy-MM-dd")
                                .format(new java.util.Date(m.getLongValue("endtime")));
                    }
                }
            }
            return J.o("reqtype", "sync_member", "sys_time", now / 1000,
                    "greencard", member || !ends[0].isEmpty() ? "1" : "0", "greenendtime", ends[0],
                    "goldcard", ends[1].isEmpty() ? "0" : "1", "goldendtime", ends[1],
                    "blackcard", ends[2].isEmpty() ? "0" : "1", "blackendtime", ends[2]);
        });
    }

    /** Books a membership card (table "memberships": jid, cardtype, endtime in ms) and makes the user a member. */
    static void grantMember(State s, State.User u, String cardtype, int months) {
        long start = System.currentTimeMillis();
        for (JSONObject m : s.where("memberships", "jid", u.jid)) {
            if (cardtype.equals(m.getString("cardtype"))) {
                start = Math.max(start, m.getLongValue("endtime"));
                s.table("memberships").remove(m);
            }
        }
        s.insert("memberships", J.o("jid", u.jid, "cardtype", cardtype,
                "endtime", start + months * 30L * 24 * 3600 * 1000));
        u.ismember = 1;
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
