// Stand-in for the app's back end: commission servlets (painter services, invitations, enterprise demands, bids, ratings, painter certification) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections: CustomizeForum (table "customsections": cid, name, logo). Painter services ("abilities": aid,
 * jid, cid, title, info, price, status publish / stop, notes): PublishAbility, ActionAbility (reqtype modify /
 * del / publish / stop), GetMyAbility, GetCustomizeAbilityList (services of a section), GetPainterHomepage,
 * GetPainterComment (ratings of a painter's orders).
 * Invitations ("demands": id = orderid, jid = customer, painter, cid, title, content, price, imprest, payid,
 * imprestpaid, orderstatus wait/ing/ok/refuse/recall/terminate, ...): PublishDemand, GetPersonalCustomizeList
 * (reqtype waitanding = open orders, end = closed ones, of the caller as customer or painter),
 * GetCustomizeOrderInfo, ActionDemand (reqtype agree / refuse / recall / terminate / finish by the party
 * allowed; confirm = the customer pays the deal from the cash balance or a charge marked paid), MarkOrder (the customer rates a finished order), UploadOrderOperateStatus.
 * Enterprise demands ("edemands": id = eid, jid, title, content, price, imprest, estatus publish/ing/stop/end,
 * ...): PublishEnterpriseDemand, GetEnterpriseDemandList, GetMyEnterpriseDemandList (reqtype publish = mine,
 * bid = the ones I bid on), GetEnterpriseDemandInfo, Bid ("bids"), GetBidderList, ActionEnterpriseDemand
 * (reqtype comment / choose / stop), GetEnterpriseCommentList ("ecomments").
 * ApplyForPainter stores an application ("painters", status "ing": waiting for review; the stand-in never
 * certifies anyone by itself). A deposit is paid only when test code marked its charge paid.
 */
final class Orders {

    private Orders() {
    }

    /** A service edit: each "relist" entry's noteid holds one changed field, written by the app as "{key=value}". */
    static JSONObject modifyAbility(State s, Req r) {
        String jid = r.jid();
        JSONObject a = s.row("abilities", r.i("aid", 0));
        if (a == null || jid == null || !jid.equals(a.getString("jid"))) {
            return J.o("resultcode", "2", "msg", "no service of yours");
        }
        Object list = r.body.get("relist");
        for (Object o : list instanceof JSONArray ? (JSONArray) list : new JSONArray()) {
            String f = String.valueOf(o instanceof JSONObject ? ((JSONObject) o).get("noteid") : o);
            int eq = f.indexOf('=');
            if (f.startsWith("{") && f.endsWith("}") && eq > 0) {
                String k = f.substring(1, eq), v = f.substring(eq + 1, f.length() - 1);
                a.put(k, "notes".equals(k) ? JSONArray.parseArray(v) : v);
            }
        }
        return J.o("resultcode", "1", "msg", "");
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("CustomizeForum", r -> {
            JSONArray relist = new JSONArray();
            for (JSONObject c : s.table("customsections")) {
                relist.add(J.o("cid", c.getString("cid"), "name", c.getString("name"), "logo", c.getString("logo")));
            }
            return J.o("status", 1, "manuscript_cid", "", "relist", relist);
        });

        // ---------------------------------------------------------------- painter services

        b.servlet("PublishAbility", r -> {
            String jid = r.jid();
            if (jid == null || r.p("info", "").trim().isEmpty()) {
                return J.o("resultcode", "2", "msg", "empty description");
            }
            JSONObject a = s.insert("abilities", J.o("jid", jid, "cid", r.p("cid", ""), "title", r.p("title", ""),
                    "info", r.p("info", ""), "price", r.p("price", "0"), "status", "publish",
                    "notes", r.body.getJSONArray("notes") == null ? new JSONArray() : r.body.getJSONArray("notes")));
            a.put("aid", String.valueOf(a.getIntValue("id")));
            return J.o("resultcode", "1", "msg", "", "aid", a.getString("aid"));
        });

        b.servlet("ActionAbility", r -> {
            String jid = r.jid();
            JSONObject a = s.row("abilities", r.i("aid", 0));
            if (a == null || jid == null || !jid.equals(a.getString("jid"))) {
                return J.o("resultcode", "2", "msg", "no service of yours", "aid", r.p("aid", ""));
            }
            String t = r.p("reqtype", "");
            if ("delete".equals(t) || "del".equals(t)) {
                s.table("abilities").remove(a);
            } else if ("modify".equals(t)) {
                for (String k : new String[] {"title", "info", "price", "cid"}) {
                    if (r.has(k)) {
                        a.put(k, r.p(k));
                    }
                }
                if (r.body.getJSONArray("list") != null) {
                    a.put("notes", r.body.getJSONArray("list"));
                }
            } else {
                a.put("status", t);
            }
            return J.o("resultcode", "1", "msg", "", "aid", r.p("aid", ""));
        });

        b.servlet("GetMyAbility", r -> {
            String jid = State.bare(r.p("vsjid", r.jid()));
            JSONArray list = new JSONArray();
            for (JSONObject a : s.where("abilities", "jid", jid)) {
                list.add(J.o("cid", a.getString("cid"), "aid", a.getString("aid"), "title", a.getString("title"),
                        "cname", sectionName(s, a.getString("cid")), "info", a.getString("info"),
                        "status", a.getString("status"), "price", a.getString("price"), "notes", a.get("notes")));
            }
            return J.o("jid", jid, "page", r.i("page", 1), "list", list);
        });

        b.servlet("GetCustomizeAbilityList", r -> {
            String cid = r.p("cid", "");
            JSONArray list = new JSONArray();
            for (JSONObject a : s.table("abilities")) {
                if (!cid.isEmpty() && !cid.equals(a.getString("cid"))) {
                    continue;
                }
                State.User u = s.userOrCreate(a.getString("jid"));
                JSONObject o = painter(s, u);
                o.putAll(J.o("aid", a.getString("aid"), "info", a.getString("info"), "price", a.getString("price"),
                        "button", "y", "notes", a.get("notes")));
                list.add(o);
            }
            return J.o("cid", cid, "page", r.i("page", 1), "list", list);
        });

        b.servlet("GetPainterHomepage", r -> {
            State.User u = s.userOrCreate(State.bare(r.p("painterjid", r.p("vsjid", r.jid()))));
            if (u == null) {
                return J.o("resultcode", 2);
            }
            JSONObject o = painter(s, u);
            o.put("painterjid", u.jid);
            o.put("comnum", ratingsOf(s, u.jid).size());
            JSONArray list = new JSONArray();
            for (JSONObject a : s.where("abilities", "jid", u.jid)) {
                list.add(J.o("aid", a.getString("aid"), "info", a.getString("info"), "price", a.getString("price"),
                        "cid", a.getString("cid"), "title", a.getString("title"), "notes", a.get("notes")));
            }
            o.put("list", list);
            o.put("service", list);
            return o;
        });

        b.servlet("GetPainterComment", r -> {
            String painter = State.bare(r.p("painterjid", ""));
            JSONArray list = new JSONArray();
            for (JSONObject m : ratingsOf(s, painter)) {
                State.User u = s.userOrCreate(m.getString("jid"));
                list.add(J.o("jid", u.jid, "faceurl", Notes.url(s, u.face), "nickname", u.nickname,
                        "ismember", u.ismember, "comment", m.getString("comment"), "time", m.getLongValue("createtime"),
                        "paintertype", "no_cer", "user_ex", J.o("frameid", u.frameid, "remark", "")));
            }
            return J.o("comnum", list.size(), "list", list);
        });

        // ---------------------------------------------------------------- invitations (orders)

        b.servlet("PublishDemand", r -> {
            String jid = r.jid();
            if (jid == null) {
                return J.o("resultcode", 2, "msg", "no user");
            }
            if (r.p("content", "").trim().isEmpty()) {
                return J.o("resultcode", 2, "msg", "empty description");
            }
            String payid = r.p("payid", "");
            JSONObject d = s.insert("demands", J.o("jid", jid, "painter", State.bare(r.p("painter", "")),
                    "cid", r.p("cid", ""), "title", r.p("headline", r.p("title", "")), "content", r.p("content", ""),
                    "price", r.p("price", "0"), "imprest", r.p("imprest", "0"), "payid", payid,
                    "imprestpaid", !payid.isEmpty() && s.paidByTest.contains(payid),
                    "endtime", r.p("endtime", ""), "maxfixtimes", r.i("maxfixtimes", 0),
                    "must_in_huaba", r.p("must_in_huaba", "y"), "public", r.p("public", ""),
                    "orderstatus", "wait", "dealtype", "pic", "noteurl", "",
                    "referenceImages", images(r)));
            return J.o("resultcode", 1, "msg", "", "ordereid", String.valueOf(d.getIntValue("id")));
        });

        b.servlet("GetPersonalCustomizeList", r -> {
            String jid = r.jid();
            String t = r.p("reqtype", "waitanding");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : s.table("demands")) {
                boolean mine = jid != null && (jid.equals(d.getString("jid")) || jid.equals(d.getString("painter")));
                String st = d.getString("orderstatus");
                boolean open = "wait".equals(st) || "ing".equals(st) || "refund".equals(st);
                if (mine && ("end".equals(t) ? !open : open)) {
                    rows.add(d);
                }
            }
            java.util.Collections.reverse(rows);
            int page = Math.max(1, r.i("page", 1));
            JSONArray list = new JSONArray();
            for (JSONObject d : J.page(rows, (page - 1) * Notes.PAGE, Notes.PAGE)) {
                boolean painter = jid.equals(d.getString("painter"));
                State.User other = s.userOrCreate(painter ? d.getString("jid") : d.getString("painter"));
                list.add(J.o("title", d.getString("title"), "orderid", String.valueOf(d.getIntValue("id")),
                        "custom_jid", d.getString("jid"), "painter_jid", d.getString("painter"), "cid", d.getString("cid"),
                        "ispainter", painter ? "y" : "n", "time", d.getLongValue("createtime"),
                        "endtime", d.getString("endtime"), "nickname", other == null ? "" : other.nickname,
                        "price", d.getString("price"), "imprest", d.getString("imprest"),
                        "orderstatus", d.getString("orderstatus"), "noteurl", Notes.url(s, d.getString("noteurl")),
                        "noteurl_small", Notes.url(s, d.getString("noteurl"))));
            }
            return J.o("reqtype", t, "page", page, "list", list);
        });

        b.servlet("GetCustomizeOrderInfo", r -> {
            JSONObject d = s.row("demands", r.i("orderid", 0));
            if (d == null) {
                return J.o("resultcode", 2, "msg", "no order");
            }
            String jid = r.jid();
            boolean painter = jid != null && jid.equals(d.getString("painter"));
            State.User other = s.userOrCreate(painter ? d.getString("jid") : d.getString("painter"));
            JSONObject o = other == null ? J.o() : painter(s, other);
            JSONArray comlist = new JSONArray();
            for (JSONObject m : s.where("ratings", "orderid", d.getIntValue("id"))) {
                State.User u = s.userOrCreate(m.getString("jid"));
                comlist.add(J.o("jid", u.jid, "faceurl", Notes.url(s, u.face), "nickname", u.nickname,
                        "ismember", u.ismember, "time", m.getLongValue("createtime"), "paintertype", "no_cer",
                        "content", m.getString("comment"), "user_ex", J.o("frameid", u.frameid, "remark", "")));
            }
            boolean customerMarked = !s.where("ratings", "orderid", d.getIntValue("id")).isEmpty();
            o.putAll(J.o("orderid", String.valueOf(d.getIntValue("id")), "cid", d.getString("cid"),
                    "ordernum", other == null ? 0 : s.where("demands", "painter", other.jid).size(),
                    "comnum", comlist.size(), "ispainter", painter ? "y" : "n", "title", d.getString("title"),
                    "info", d.getString("content"), "price", d.getString("price"), "imprest", d.getString("imprest"),
                    "endtime", d.getString("endtime"), "maxfixtimes", d.getIntValue("maxfixtimes"),
                    "public", d.getString("public"), "orderstatus", d.getString("orderstatus"),
                    "dealtype", d.getString("dealtype"), "must_in_huaba", d.getString("must_in_huaba"),
                    "noteurl", Notes.url(s, d.getString("noteurl")), "noteurl_small", Notes.url(s, d.getString("noteurl")),
                    "ismark", (customerMarked ? "y" : "n") + ",n", "imprestpaid", d.getBooleanValue("imprestpaid") ? "y" : "n",
                    "comlist", comlist, "referenceImages", d.get("referenceImages")));
            return o;
        });

        // Order steps: the painter agrees / refuses / finishes; the customer recalls (while waiting) or
        // terminates. Anything else is refused.
        b.servlet("ActionDemand", r -> {
            String jid = r.jid();
            JSONObject d = s.row("demands", r.i("orderid", 0));
            String t = r.p("reqtype", "");
            if (d == null || jid == null) {
                return J.o("resultcode", 2, "msg", "no order", "reqtype", t);
            }
            boolean painter = jid.equals(d.getString("painter"));
            boolean customer = jid.equals(d.getString("jid"));
            String st = d.getString("orderstatus");
            String next = null;
            if (painter && "wait".equals(st) && "agree".equals(t)) {
                next = "ing";
            } else if (painter && "wait".equals(st) && "refuse".equals(t)) {
                next = "refuse";
            } else if (painter && "ing".equals(st) && ("finish".equals(t) || "ok".equals(t) || "submit".equals(t))) {
                next = "ok";
                if (r.has("noteurl")) {
                    d.put("noteurl", r.p("noteurl"));
                }
            } else if (customer && "wait".equals(st) && "recall".equals(t)) {
                next = "recall";
            } else if ((customer || painter) && "ing".equals(st) && "terminate".equals(t)) {
                next = "terminate";
            } else if ((customer || painter) && ("wait".equals(st) || "ing".equals(st)) && "modifiprice".equals(t)) {
                // A new price (ctext); an extra deposit ("money") must be paid by a charge test code marked paid.
                if (toDouble(r.p("money", "0")) > 0 && !s.paidByTest.contains(r.p("payid", ""))) {
                    return J.o("resultcode", 2, "msg", "unpaid", "reqtype", t);
                }
                d.put("price", r.p("ctext", d.getString("price")));
                next = st;
            } else if (customer && ("ing".equals(st) || "ok".equals(st)) && "confirm".equals(t)) {
                // The customer confirms the deal and pays "money" + "tip" (yuan): from the cash balance
                // (payid 0000000000) when it covers the sum, else only a charge test code marked paid.
                State.User u = s.user(jid);
                double sum = Math.max(0, toDouble(r.p("money", "0"))) + Math.max(0, toDouble(r.p("tip", "0")));
                String payid = r.p("payid", "");
                if ("0000000000".equals(payid)) {
                    if (u == null || u.money + 1e-9 < sum) {
                        return J.o("resultcode", 2, "msg", "not enough balance", "reqtype", t);
                    }
                    u.money -= sum;
                    State.User p = s.user(d.getString("painter"));
                    if (p != null) {
                        p.money += sum;
                    }
                } else if (sum > 0 && !s.paidByTest.contains(payid)) {
                    return J.o("resultcode", 2, "msg", "unpaid", "reqtype", t);
                }
                d.put("paid", sum);
                d.put("dealtype", r.p("dealtype", d.getString("dealtype")));
                if (r.has("url") && !r.p("url", "").isEmpty()) {
                    d.put("drafturl", r.p("url"));
                }
                next = "ok";
                d.put("confirmed", true);
            }
            if (next == null) {
                return J.o("resultcode", 2, "msg", "not allowed now", "reqtype", t);
            }
            d.put("orderstatus", next);
            return J.o("resultcode", 1, "msg", "", "reqtype", t, "ordereid", String.valueOf(d.getIntValue("id")),
                    "orderstatus", next);
        });

        // The customer rates a finished order once.
        b.servlet("MarkOrder", r -> {
            String jid = r.jid();
            JSONObject d = s.row("demands", r.i("orderid", 0));
            if (d == null || jid == null || !jid.equals(d.getString("jid")) || !"ok".equals(d.getString("orderstatus"))
                    || !s.where("ratings", "orderid", d.getIntValue("id")).isEmpty()) {
                return J.o("resultcode", 2, "msg", "cannot rate this order");
            }
            s.insert("ratings", J.o("orderid", d.getIntValue("id"), "jid", jid, "painter", d.getString("painter"),
                    "score", r.p("score", r.p("mark", "5")), "comment", r.p("comment", r.p("content", r.p("ctext", "")))));
            return J.o("resultcode", 1, "msg", "");
        });

        b.servlet("UploadOrderOperateStatus", r -> {
            JSONObject row = J.o("jid", r.jid());
            row.putAll(r.query);
            row.putAll(r.body);
            s.insert("orderops", row);
            return J.o("resultcode", 1, "status", "y");
        });

        // ---------------------------------------------------------------- painter certification

        b.servlet("ApplyForPainter", r -> {
            String jid = State.bare(r.p("jid", r.jid()));
            if (jid == null || jid.isEmpty() || r.p("idcard", "").replace(",", "").trim().isEmpty()) {
                return J.o("resultcode", 2, "msg", "missing id photos");
            }
            s.table("painters").removeIf(x -> jid.equals(x.getString("jid")));
            JSONObject row = J.o("jid", jid, "status", "ing");
            for (String k : new String[] {"paintertype", "tel", "international_section_number", "nickname", "name",
                    "painterinfo", "sinaWeibo", "idcard"}) {
                row.put(k, r.p(k, ""));
            }
            s.insert("painters", row);
            return J.o("resultcode", 1, "msg", "");
        });

        // ---------------------------------------------------------------- enterprise demands

        b.servlet("PublishEnterpriseDemand", r -> {
            String jid = r.jid();
            if (jid == null || r.p("content", "").trim().isEmpty()) {
                return J.o("resultcode", 2, "msg", "empty description");
            }
            JSONObject e = s.insert("edemands", J.o("jid", jid, "title", r.p("title", ""), "content", r.p("content", ""),
                    "price", r.p("price", "0"), "imprest", r.p("imprest", "0"), "paychannel", r.p("paychannel", ""),
                    "endtime", r.p("endtime", ""), "maxfixtimes", r.p("maxfixtimes", "0"),
                    "must_in_huaba", r.p("must_in_huaba", "y"), "public", r.p("public", "public"),
                    "right", r.p("right", "rightofuse"), "estatus", "publish", "referenceImages", images(r)));
            return J.o("resultcode", 1, "msg", "", "eid", String.valueOf(e.getIntValue("id")));
        });

        b.servlet("GetEnterpriseDemandList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : s.table("edemands")) {
                if ("publish".equals(e.getString("estatus"))) {
                    rows.add(e);
                }
            }
            if ("price".equals(r.p("sort", ""))) {
                rows.sort((x, y) -> Double.compare(y.getDoubleValue("price"), x.getDoubleValue("price")));
            } else {
                java.util.Collections.reverse(rows);
            }
            int page = Math.max(1, r.i("page", 1));
            JSONArray relist = new JSONArray();
            for (JSONObject e : J.page(rows, (page - 1) * Notes.PAGE, Notes.PAGE)) {
                relist.add(J.o("eid", String.valueOf(e.getIntValue("id")), "title", e.getString("title"),
                        "content", e.getString("content"), "price", e.getDoubleValue("price"),
                        "publish_jid", e.getString("jid"), "time", e.getLongValue("createtime")));
            }
            return J.o("page", page, "relist", relist);
        });

        b.servlet("GetMyEnterpriseDemandList", r -> {
            String jid = r.jid();
            String t = r.p("reqtype", "publish");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : s.table("edemands")) {
                boolean mine = jid != null && jid.equals(e.getString("jid"));
                boolean bid = jid != null && bidOf(s, e.getIntValue("id"), jid) != null;
                if ("bid".equals(t) ? bid : mine) {
                    rows.add(e);
                }
            }
            int page = Math.max(1, r.i("page", 1));
            JSONArray relist = new JSONArray();
            for (JSONObject e : J.page(rows, (page - 1) * Notes.PAGE, Notes.PAGE)) {
                State.User painter = s.user(e.getString("painter"));
                relist.add(J.o("eid", String.valueOf(e.getIntValue("id")), "title", e.getString("title"),
                        "content", e.getString("content"), "price", e.getDoubleValue("price"),
                        "imprest", e.getDoubleValue("imprest"), "estatus", e.getString("estatus"),
                        "painter_nick", painter == null ? "" : painter.nickname,
                        "orderid", e.getString("orderid") == null ? "" : e.getString("orderid"),
                        "endtime", e.getString("endtime"), "biddersnum", s.where("bids", "eid", e.getIntValue("id")).size(),
                        "time", e.getLongValue("createtime"), "jid", e.getString("painter") == null ? ""
                                : e.getString("painter")));
            }
            return J.o("page", page, "ranktype", t, "relist", relist);
        });

        b.servlet("GetEnterpriseDemandInfo", r -> {
            JSONObject e = s.row("edemands", r.i("eid", 0));
            if (e == null) {
                return J.o("resultcode", 2, "msg", "no demand");
            }
            String jid = r.jid();
            State.User u = s.userOrCreate(e.getString("jid"));
            JSONObject o = J.o("eid", String.valueOf(e.getIntValue("id")), "publish_jid", u.jid,
                    "faceurl", Notes.url(s, u.face), "nickname", u.nickname, "grade", String.valueOf(1 + u.exp / 100),
                    "score", 5, "num", s.where("edemands", "jid", u.jid).size(), "fannum", s.fansOf(u.jid).size(),
                    "registertime", String.valueOf(u.createtime), "title", e.getString("title"),
                    "content", e.getString("content"), "price", e.getDoubleValue("price"),
                    "endtime", e.getString("endtime"), "imprest", e.getString("imprest"),
                    "maxfixtimes", e.getString("maxfixtimes"), "public", e.getString("public"),
                    "right", e.getString("right"), "demandstatus", e.getString("estatus"),
                    "comnum", String.valueOf(s.where("ecomments", "eid", e.getIntValue("id")).size()),
                    "must_in_huaba", e.getString("must_in_huaba"),
                    "biddersnum", String.valueOf(s.where("bids", "eid", e.getIntValue("id")).size()),
                    "isbid", jid != null && bidOf(s, e.getIntValue("id"), jid) != null ? "y" : "n",
                    "referenceImages", e.get("referenceImages"), "bidderlist", bidders(s, e, 0));
            return o;
        });

        // A painter bids on someone else's open demand, once.
        b.servlet("Bid", r -> {
            String jid = r.jid();
            JSONObject e = s.row("edemands", r.i("eid", 0));
            if (e == null || jid == null || jid.equals(e.getString("jid")) || !"publish".equals(e.getString("estatus"))) {
                return J.o("resultcode", "2", "msg", "cannot bid", "eid", r.p("eid", ""));
            }
            if (bidOf(s, e.getIntValue("id"), jid) != null) {
                return J.o("resultcode", "2", "msg", "already bid", "eid", r.p("eid", ""));
            }
            s.insert("bids", J.o("eid", e.getIntValue("id"), "jid", jid, "content", r.p("info", r.p("content", "")),
                    "price", r.p("price", "0"), "referenceImages", images(r)));
            return J.o("resultcode", "1", "msg", "", "eid", r.p("eid", ""));
        });

        b.servlet("GetBidderList", r -> {
            JSONObject e = s.row("edemands", r.i("eid", 0));
            return J.o("eid", r.p("eid", ""), "bidderlist", e == null ? new JSONArray() : bidders(s, e, r.i("bidid", 0)));
        });

        // The publisher comments, picks a bidder (choose: bidid) or stops the demand; anyone may comment.
        b.servlet("ActionEnterpriseDemand", r -> {
            String jid = r.jid();
            JSONObject e = s.row("edemands", r.i("eid", 0));
            String t = r.p("reqtype", "comment");
            if (e == null || jid == null) {
                return J.o("resultcode", "2", "msg", "no demand");
            }
            boolean owner = jid.equals(e.getString("jid"));
            if ("comment".equals(t)) {
                String text = r.p("content", r.p("ctext", ""));
                if (text.trim().isEmpty()) {
                    return J.o("resultcode", "2", "msg", "empty comment");
                }
                s.insert("ecomments", J.o("eid", e.getIntValue("id"), "jid", jid, "content", text));
                return J.o("resultcode", "1", "msg", "");
            }
            if (!owner) {
                return J.o("resultcode", "2", "msg", "not your demand");
            }
            if ("choose".equals(t) || "select".equals(t)) {
                JSONObject bid = s.row("bids", r.i("bidid", 0));
                if (bid == null || bid.getIntValue("eid") != e.getIntValue("id")) {
                    return J.o("resultcode", "2", "msg", "no such bid");
                }
                e.put("painter", bid.getString("jid"));
                e.put("estatus", "ing");
            } else {
                e.put("estatus", "stop");
            }
            return J.o("resultcode", "1", "msg", "");
        });

        b.servlet("GetEnterpriseCommentList", r -> {
            JSONObject e = s.row("edemands", r.i("eid", 0));
            int cursor = r.i("comid", 0);
            JSONArray comlist = new JSONArray();
            if (e != null) {
                for (JSONObject c : s.where("ecomments", "eid", e.getIntValue("id"))) {
                    if (cursor > 0 && c.getIntValue("id") <= cursor) {
                        continue;
                    }
                    State.User u = s.userOrCreate(c.getString("jid"));
                    comlist.add(J.o("comid", String.valueOf(c.getIntValue("id")), "faceurl", Notes.url(s, u.face),
                            "jid", u.jid, "nickname", u.nickname, "ismember", u.ismember,
                            "content", c.getString("content"), "grade", 1 + u.exp / 100,
                            "time", c.getLongValue("createtime")));
                }
            }
            return J.o("eid", r.p("eid", ""), "jid", e == null ? "" : e.getString("jid"), "comlist", comlist);
        });
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String sectionName(State s, String cid) {
        for (JSONObject c : s.table("customsections")) {
            if (String.valueOf(c.get("cid")).equals(cid)) {
                return c.getString("name");
            }
        }
        return "";
    }

    static List<JSONObject> ratingsOf(State s, String painter) {
        return s.where("ratings", "painter", painter);
    }

    /** The painter fields of the service and order parsers. */
    static JSONObject painter(State s, State.User u) {
        List<JSONObject> marks = ratingsOf(s, u.jid);
        double score = 5;
        if (!marks.isEmpty()) {
            double sum = 0;
            for (JSONObject m : marks) {
                sum += Accounts.toInt(m.getString("score"), 5);
            }
            score = sum / marks.size();
        }
        List<JSONObject> cert = s.where("painters", "jid", u.jid);
        String type = !cert.isEmpty() && "y".equals(cert.get(cert.size() - 1).getString("status")) ? "normal" : "no_cer";
        return J.o("jid", u.jid, "faceurl", Notes.url(s, u.face), "nickname", u.nickname, "ismember", u.ismember,
                "grade", 1 + u.exp / 100, "fansnum", s.fansOf(u.jid).size(), "notenum", s.notesOf(u.jid).size(),
                "orders", s.where("demands", "painter", u.jid).size(), "score", score,
                "registertime", J.day(u.createtime), "paintertype", type,
                "user_ex", J.o("frameid", u.frameid, "remark", ""));
    }

    static JSONObject bidOf(State s, int eid, String jid) {
        for (JSONObject b : s.where("bids", "eid", eid)) {
            if (jid.equals(b.getString("jid"))) {
                return b;
            }
        }
        return null;
    }

    static JSONArray bidders(State s, JSONObject e, int cursor) {
        JSONArray list = new JSONArray();
        for (JSONObject b : s.where("bids", "eid", e.getIntValue("id"))) {
            if (cursor > 0 && b.getIntValue("id") <= cursor) {
                continue;
            }
            State.User u = s.userOrCreate(b.getString("jid"));
            JSONObject o = painter(s, u);
            o.putAll(J.o("bidid", String.valueOf(b.getIntValue("id")), "grade", String.valueOf(1 + u.exp / 100),
                    "score", String.valueOf(o.get("score")), "notenum", String.valueOf(s.notesOf(u.jid).size()),
                    "fansnum", String.valueOf(s.fansOf(u.jid).size()), "content", b.getString("content"),
                    "custom_button", u.jid.equals(e.getString("painter")) ? "y" : "h", "price", b.getString("price"),
                    "referenceImages", b.get("referenceImages")));
            list.add(o);
        }
        return list;
    }

    /** The reference pictures sent (referenceImages or notes): [{noteid, url}] with stored keys as URLs. */
    static JSONArray images(Req r) {
        JSONArray in = r.body.getJSONArray("referenceImages");
        if (in == null) {
            in = r.body.getJSONArray("notes");
        }
        JSONArray out = new JSONArray();
        if (in != null) {
            for (Object o : in) {
                if (o instanceof JSONObject && ((JSONObject) o).getString("url") != null) {
                    JSONObject x = (JSONObject) o;
                    out.add(J.o("noteid", x.getIntValue("noteid"), "url", x.getString("url")));
                }
            }
        }
        return out;
    }
}
