// Stand-in for the app's back end: more SmallBusiness reqtypes (phone codes and binding, painter checks, order lookups, tags, ads, account removal) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

/**
 * SmallBusiness reqtypes beside {@link Wallet}'s: regular (a number may ask for a code), tel_auth_code (a
 * 6-digit code "sent" to the phone: kept in table "smscodes" for tests, answered as its MD5 the app compares
 * on the device), updateTelNew / updatePainterTel / updateCutomerTel / modifyBindTel (the caller's phone;
 * a number bound to another account is refused), getTel, tagcredit, getTagDescribe, getRights (table
 * "painterrights"), checkNormalPainter / checkNoAccessNormalPainter (the requirements of table
 * "painterrequirements": an item is met when it names a count the user reaches: notes / fans), getPainterPriceRange
 * (table "pricerange"), servicechager_ratio (table "serviceratio"), queryAdminAwardLog (table "adminawards"),
 * getOrdersInfoBetweenUsers / getUsersOrderNum / queryOrderInfo / queryOrderHDPic (from the commission
 * orders), updateSendRequestStatus / syncSendRequestStatus (draw-together requests allowed), getOrderOperateStatus,
 * upLoadCustomizeError, sendCustomMsg, errorLog, uploadVS, DelDataFromQiniu (forgets an uploaded file),
 * ad_setting (table "adsetting": new_ad_onoff / gdt_ad_onoff; none stored = no ads), migu (no subscription),
 * signsupplement (a back-dated sign-in: members only), novelcoin_exchange_huabacoin (no novel coins),
 * unregister_huaba_account (the request is stored), share (no coins for sharing).
 */
final class Business {

    private static final Random RANDOM = new Random();

    private Business() {
    }

    static void register(BackendServer b) {
        State s = b.state();
        final String sb = "SmallBusiness";

        b.servlet(sb, "regular", r -> {
            String tel = r.p("tel", "");
            return J.o("reqtype", "regular", "status", tel.matches("\\d{5,15}") ? 1 : 2, "huabacoin", 0,
                    "msg", "");
        });
        b.servlet(sb, "tel_auth_code", r -> {
            String tel = r.p("tel", "");
            if (!tel.matches("\\d{5,15}")) {
                return J.o("reqtype", "tel_auth_code", "status", "2", "resultcode", 2, "msg", "bad number");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.table("smscodes").removeIf(x -> tel.equals(x.getString("tel")));
            s.insert("smscodes", J.o("tel", tel, "international_section_number", r.p("international_section_number", ""),
                    "code", code));
            return J.o("reqtype", "tel_auth_code", "status", "1", "resultcode", 1, "msg", "",
                    "auth_code", Wallet.md5(code), "expire", "300");
        });

        Servlet bindTel = r -> {
            String t = r.reqtype();
            State.User u = s.user(r.jid());
            String tel = r.p("tel", r.p("newtel", ""));
            if (u == null || tel.isEmpty()) {
                return J.o("reqtype", t, "resultcode", "2", "msg", "no user or number");
            }
            State.User other = s.userByAccount(tel);
            if (other != null && other != u) {
                return J.o("reqtype", t, "resultcode", "2", "msg", "number bound to another account");
            }
            u.tel = tel;
            JSONObject ex = s.where("userex", "jid", u.jid).stream().findFirst()
                    .orElseGet(() -> s.insert("userex", J.o("jid", u.jid)));
            ex.put("international_section_number", r.p("international_section_number", ""));
            return J.o("reqtype", t, "resultcode", "1", "msg", "", "tel", tel);
        };
        b.servlet(sb, "updateTelNew", bindTel);
        b.servlet(sb, "updatePainterTel", bindTel);
        b.servlet(sb, "updateCutomerTel", bindTel);
        b.servlet(sb, "modifyBindTel", bindTel);
        b.servlet(sb, "getTel", r -> {
            State.User u = s.user(State.bare(r.p("vsjid", r.jid())));
            List<JSONObject> ex = u == null ? java.util.Collections.emptyList() : s.where("userex", "jid", u.jid);
            return J.o("reqtype", "getTel", "tel", u == null ? "" : u.tel, "international_section_number",
                    ex.isEmpty() || ex.get(0).getString("international_section_number") == null ? ""
                            : ex.get(0).getString("international_section_number"));
        });

        b.servlet(sb, "tagcredit", r -> {
            State.User u = s.user(r.jid());
            return J.o("reqtype", "tagcredit", "credit", String.valueOf(u == null ? 0 : u.credit));
        });
        b.servlet(sb, "getTagDescribe", r -> {
            JSONObject t = s.row("tags", r.i("tagid", 0));
            if (t == null) {
                return J.o("reqtype", "getTagDescribe", "ctext", "", "tagid", r.i("tagid", 0));
            }
            return J.o("reqtype", "getTagDescribe", "ctext", t.getString("info") == null ? "" : t.getString("info"),
                    "tagid", t.getIntValue("id"), "tagtype", t.getString("tagtype"), "oftagid", t.getIntValue("oftagid"),
                    "jid", t.getString("jid"));
        });

        // ---------------------------------------------------------------- painters

        b.servlet(sb, "getRights", r -> {
            JSONArray relist = new JSONArray();
            for (JSONObject x : s.table("painterrights")) {
                relist.add(J.o("ctext", x.getString("ctext")));
            }
            return J.o("reqtype", "getRights", "validity", "", "relist", relist);
        });
        Servlet check = r -> {
            State.User u = s.user(r.jid());
            JSONArray items = new JSONArray();
            StringBuilder failed = new StringBuilder();
            for (JSONObject x : s.table("painterrequirements")) {
                items.add(J.o("id", String.valueOf(x.getIntValue("id")), "ctext", x.getString("ctext")));
                int need = x.getIntValue("min");
                int have = u == null ? 0 : "fans".equals(x.getString("kind")) ? s.fansOf(u.jid).size()
                        : s.notesOf(u.jid).size();
                if (have < need) {
                    failed.append(failed.length() == 0 ? "" : ",").append(x.getIntValue("id"));
                }
            }
            return J.o("reqtype", r.reqtype(), "items", items, "falseitemids", failed.toString(),
                    "result", u != null && failed.length() == 0 ? "y" : "n");
        };
        b.servlet(sb, "checkNormalPainter", check);
        b.servlet(sb, "checkNoAccessNormalPainter", check);
        b.servlet(sb, "getPainterPriceRange", r -> {
            JSONObject o = J.o("reqtype", "getPainterPriceRange");
            List<JSONObject> rows = s.where("pricerange", "paintertype", r.p("paintertype", "normal"));
            if (!rows.isEmpty()) {
                o.putAll(rows.get(0));
            }
            return o;
        });
        b.servlet(sb, "servicechager_ratio", r -> {
            JSONObject o = J.o("reqtype", "servicechager_ratio", "huabacoin_normal", "", "huabacoin_noaccess", "",
                    "money_normal", "", "money_noaccess", "");
            if (!s.table("serviceratio").isEmpty()) {
                o.putAll(s.table("serviceratio").get(0));
            }
            return o;
        });
        b.servlet(sb, "queryAdminAwardLog", r -> J.o("reqtype", "queryAdminAwardLog",
                "awardtype", r.p("awardtype", "credit"), "relist", J.a(s.where("adminawards", "jid", r.jid()))));

        // ---------------------------------------------------------------- orders between users

        b.servlet(sb, "getOrdersInfoBetweenUsers", r -> {
            String jid = r.jid();
            String other = State.bare(r.p("vsjid", r.p("painterjid", "")));
            JSONObject last = null;
            for (JSONObject d : s.table("demands")) {
                boolean between = jid != null && ((jid.equals(d.getString("jid")) && other.equals(d.getString("painter")))
                        || (other.equals(d.getString("jid")) && jid.equals(d.getString("painter"))));
                if (between) {
                    last = d;
                }
            }
            if (last == null) {
                return J.o("reqtype", "getOrdersInfoBetweenUsers", "orderid", "");
            }
            return J.o("reqtype", "getOrdersInfoBetweenUsers", "orderid", String.valueOf(last.getIntValue("id")),
                    "vsjid", other, "ispainter", jid.equals(last.getString("painter")) ? "y" : "n",
                    "price", last.getString("price"), "imprest", last.getString("imprest"),
                    "orderstatus", last.getString("orderstatus"));
        });
        b.servlet(sb, "getUsersOrderNum", r -> {
            String jid = r.jid();
            int n = 0;
            for (JSONObject d : s.table("demands")) {
                if (jid != null && (jid.equals(d.getString("jid")) || jid.equals(d.getString("painter")))) {
                    n++;
                }
            }
            return J.o("reqtype", "getUsersOrderNum", "ordernum", n);
        });
        b.servlet(sb, "queryOrderInfo", r -> {
            State.Note n = s.notes.get(r.i("noteid", 0));
            JSONObject d = s.row("demands", r.i("orderid", 0));
            State.User author = n == null ? (d == null ? null : s.user(d.getString("painter"))) : s.user(n.jid);
            State.User owner = d == null ? null : s.user(d.getString("jid"));
            return J.o("reqtype", "queryOrderInfo", "authnickname", author == null ? "" : author.nickname,
                    "ownernickname", owner == null ? "" : owner.nickname,
                    "title", n != null ? n.headline : d == null ? "" : d.getString("title"),
                    "noteid", n == null ? 0 : n.id);
        });
        b.servlet(sb, "queryOrderHDPic", r -> {
            JSONObject d = s.row("demands", r.i("orderid", 0));
            String url = d == null || d.getString("noteurl") == null || d.getString("noteurl").isEmpty() ? "error"
                    : Notes.url(s, d.getString("noteurl"));
            return J.o("reqtype", "queryOrderHDPic", "url", url);
        });
        b.servlet(sb, "getOrderOperateStatus", r -> {
            for (JSONObject op : s.where("orderops", "operateid", r.p("operateid", ""))) {
                return J.o("reqtype", "getOrderOperateStatus", "status", "n".equals(op.getString("cansend")) ? "n" : "y");
            }
            return J.o("reqtype", "getOrderOperateStatus", "status", "y");
        });
        b.servlet(sb, "updateSendRequestStatus", r -> {
            s.table("sendrequests").removeIf(x -> String.valueOf(r.jid()).equals(x.getString("jid")));
            s.insert("sendrequests", J.o("jid", r.jid(), "cansend", r.p("cansend", r.p("status", "y"))));
            return J.o("reqtype", "updateSendRequestStatus", "resultcode", "1");
        });
        b.servlet(sb, "syncSendRequestStatus", r -> {
            List<JSONObject> rows = s.where("sendrequests", "jid", r.jid());
            return J.o("reqtype", "syncSendRequestStatus", "cansend", rows.isEmpty() ? "y" : rows.get(0).getString("cansend"));
        });
        Servlet record = r -> {
            JSONObject row = J.o("jid", r.jid());
            row.putAll(r.query);
            row.putAll(r.body);
            s.insert("sb_" + r.reqtype(), row);
            return J.o("reqtype", r.reqtype(), "status", 1, "resultcode", "1", "resultinfo", "1", "orderinfo", "",
                    "huabacoin", 0, "msg", "");
        };
        b.servlet(sb, "upLoadCustomizeError", record);
        b.servlet(sb, "sendCustomMsg", record);
        b.servlet(sb, "errorLog", record);
        b.servlet(sb, "uploadVS", record);

        // ---------------------------------------------------------------- files, ads, account

        b.servlet(sb, "DelDataFromQiniu", r -> {
            String key = r.p("key", r.p("filename", ""));
            boolean removed = !key.isEmpty() && s.files.remove(key) != null;
            return J.o("reqtype", "DelDataFromQiniu", "DelDataFromQiniu", removed ? "y" : "n");
        });
        b.servlet(sb, "ad_setting", r -> {
            JSONObject o = J.o("reqtype", "ad_setting", "new_ad_onoff", "0#0#0#0#0#0", "gdt_ad_onoff", "0#0#0#0#0#0");
            if (!s.table("adsetting").isEmpty()) {
                o.putAll(s.table("adsetting").get(0));
            }
            return o;
        });
        b.servlet(sb, "migu", r -> J.o("reqtype", "migu", "status", 2, "huabacoin", 0, "msg", "no subscription"));
        b.servlet(sb, "signsupplement", r -> {
            State.User u = s.user(r.jid());
            if (u == null || u.ismember != 1) {
                return J.o("reqtype", "signsupplement", "status", 2, "huabacoin", 0, "msg", "members only");
            }
            String day = r.p("day", r.p("date", ""));
            if (day.isEmpty() || day.compareTo(LocalDate.now().toString()) >= 0) {
                return J.o("reqtype", "signsupplement", "status", 2, "huabacoin", 0, "msg", "bad day");
            }
            s.insert("signins", J.o("jid", u.jid, "day", day, "supplement", true));
            return J.o("reqtype", "signsupplement", "status", 1, "huabacoin", 0, "msg", "");
        });
        b.servlet(sb, "novelcoin_exchange_huabacoin", r -> J.o("reqtype", "novelcoin_exchange_huabacoin",
                "resultcode", "2", "huabacoin", "0", "msg", "no novel coins"));
        b.servlet(sb, "unregister_huaba_account", r -> {
            String jid = State.bare(r.p("reqjid", r.jid()));
            if (jid == null || s.user(jid) == null) {
                return J.o("reqtype", "unregister_huaba_account", "resultcode", "2", "msg", "no user");
            }
            s.insert("unregister", J.o("jid", jid, "reason", r.p("reason", "")));
            return J.o("reqtype", "unregister_huaba_account", "resultcode", "1", "msg", "");
        });
        b.servlet(sb, "share", r -> {
            s.insert("shares", J.o("jid", r.jid(), "noteid", r.p("noteid", ""), "platform", r.p("platform", "")));
            return J.o("reqtype", "share", "status", 1, "huabacoin", 0);
        });
    }
}
