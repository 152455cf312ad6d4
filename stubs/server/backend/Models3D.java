// Stand-in for the app's back end: 3D servlets (model library, 3D drafts, 3D notes, model and course purchases) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Get3DModelList (reqtype model = my models, space = my scenes, gabage = my deleted models, blank = models
 * made from commodity "commodityid", none = the library: every model nobody deleted), Get3DInfo (reqtype
 * element = one model, 3d_setting = what the 3D publish screen shows), Get3DSetting (shapes/textures of
 * tables "shapes3d"/"textures3d"), Get3DAction (table "actions3d"), Update3DInfo (stores a model of the
 * caller), Action3D (del / recover / gabage = delete for good), Submit3D (a 3D note), Buy3D and BuyCourse
 * (unpaid charges).
 * Models are rows of table "models3d": id (= uid), elementid, jid, title, picurl, dataurl, chartleturl,
 * backgroundurl, cmdurl, voiceurl, spaceid, kind (model/space), diy, commodityid, deleted.
 */
final class Models3D {

    private Models3D() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("Get3DModelList", r -> {
            String jid = r.jid();
            String t = r.p("reqtype", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : s.table("models3d")) {
                boolean deleted = m.getBooleanValue("deleted");
                boolean mine = jid != null && jid.equals(m.getString("jid"));
                boolean take;
                switch (t) {
                    case "model":
                        take = mine && !deleted && !"space".equals(m.getString("kind"));
                        break;
                    case "space":
                        take = mine && !deleted && "space".equals(m.getString("kind"));
                        break;
                    case "gabage":
                        take = mine && deleted;
                        break;
                    case "blank":
                        take = !deleted && r.p("commodityid", "").equals(m.getString("commodityid"));
                        break;
                    default:
                        take = !deleted;
                        break;
                }
                if (take) {
                    rows.add(m);
                }
            }
            java.util.Collections.reverse(rows);
            int page = Math.max(1, r.i("page", 1));
            JSONArray relist = new JSONArray();
            for (JSONObject m : J.page(rows, (page - 1) * Notes.PAGE, Notes.PAGE)) {
                relist.add(model(s, m, page));
            }
            return J.o("reqtype", t, "page", page, "commodityid", r.p("commodityid", ""), "relist", relist,
                    "vipgift", new JSONArray(), "dialogtext", "");
        });

        b.servlet("Get3DInfo", r -> {
            String t = r.p("reqtype", "element");
            JSONObject m = byElement(s, r.p("elementid", ""));
            if ("3d_setting".equals(t)) {
                // What the 3D publish screen shows: the model's last picture and the note classes.
                JSONArray classes = new JSONArray();
                for (JSONObject c : s.table("appreclasses")) {
                    classes.add(J.o("classid", c.getIntValue("classid"), "classinfo", c.getString("classinfo"),
                            "flag", 0));
                }
                return J.o("reqtype", t, "elementid", r.p("elementid", ""),
                        "title", m == null ? "" : m.getString("title"),
                        "notebrief", "", "source", m == null ? "" : m.getString("source"),
                        "lasttime", m == null ? 0 : m.getLongValue("createtime"),
                        "lastpicurl", m == null ? "" : Notes.url(s, m.getString("picurl")),
                        "isauthorization", "n", "voice", m == null ? "" : m.getString("voiceurl"), "usertagid", "",
                        "relist", classes, "publish_num", s.where("notes3d", "jid", r.jid()).size(),
                        "left_publish_num", 10, "usertaginfos", new JSONArray(), "at", new JSONArray());
            }
            if (m == null) {
                return J.o("reqtype", t, "resultcode", 2, "msg", "no such model");
            }
            JSONObject o = J.o("reqtype", t);
            for (String k : new String[] {"elementid", "dataurl", "chartleturl", "backgroundurl", "cmdurl", "picurl",
                    "voiceurl", "spaceid", "commodityid", "blank", "export", "ischange"}) {
                String v = m.getString(k);
                o.put(k, v == null ? "" : (k.endsWith("url") ? Notes.url(s, v) : v));
            }
            o.put("spacechartleturl", "");
            o.put("playnum", "0");
            o.put("praise", "0");
            o.put("width", m.getIntValue("width"));
            o.put("high", m.getIntValue("high"));
            return o;
        });

        b.servlet("Get3DSetting", r -> J.o("shapelist", J.a(s.table("shapes3d")),
                "texturelist", J.a(s.table("textures3d"))));

        b.servlet("Get3DAction", r -> J.o("relist", J.a(s.table("actions3d"))));

        // A 3D draft uploaded (files through the upload stand-in): creates or updates the caller's model.
        b.servlet("Update3DInfo", r -> {
            String jid = r.jid();
            String eid = r.p("elementid", "");
            if (jid == null || eid.isEmpty()) {
                return J.o("resultcode", "2", "msg", "no model");
            }
            JSONObject m = byElement(s, eid);
            if (m == null || !jid.equals(m.getString("jid"))) {
                m = s.insert("models3d", J.o("elementid", eid, "jid", jid, "title", r.p("title", eid),
                        "kind", r.p("spacedid", "").isEmpty() ? "model" : "space", "diy", "n",
                        "commodityid", m == null ? "" : m.getString("commodityid"), "deleted", false));
                m.put("uid", String.valueOf(m.getIntValue("id")));
            }
            for (String k : new String[] {"dataurl", "chartleturl", "backgroundurl", "cmdurl", "picurl", "voiceurl"}) {
                if (r.has(k)) {
                    m.put(k, r.p(k));
                }
            }
            m.put("spaceid", r.p("spacedid", ""));
            m.put("createtime", System.currentTimeMillis() / 1000L);
            return J.o("resultcode", "1", "msg", "", "elementid", eid);
        });

        // Delete (del), recover (recover) or forget (gabage) one of the caller's models, by uid.
        b.servlet("Action3D", r -> {
            String jid = r.jid();
            JSONObject m = s.row("models3d", r.i("uid", 0));
            if (m == null || jid == null || !jid.equals(m.getString("jid"))) {
                return J.o("resultcode", 2, "msg", "no model of yours", "uid", r.p("uid", ""));
            }
            String t = r.p("reqtype", "del");
            if ("recover".equals(t)) {
                m.put("deleted", false);
            } else if ("gabage".equals(t) || "forever".equals(t)) {
                s.table("models3d").remove(m);
            } else {
                m.put("deleted", true);
            }
            return J.o("resultcode", 1, "msg", "", "uid", r.p("uid", ""));
        });

        // A 3D note: the JSON body (SubmitNote3D) becomes a note of type 3D, linked to its model.
        b.servlet("Submit3D", r -> {
            State.User u = s.user(r.jid());
            if (u == null) {
                return J.o("resultcode", "2", "msg", "no user", "huabacoin", 0);
            }
            String headline = r.p("headline", "");
            if (headline.trim().isEmpty()) {
                return J.o("resultcode", "2", "msg", "empty title", "huabacoin", 0);
            }
            State.Note n = s.addNote(u.jid, headline, r.p("notebrief", ""), Notes.url(s, r.p("picurl", "")));
            n.notetype = 9;
            n.anon = 0;
            int w = r.i("width", 0);
            int h = r.i("high", 0);
            if (w > 0 && h > 0) {
                n.aspectratio = (double) w / h;
            }
            for (String k : r.body.keySet()) {
                n.extra.put(k, r.body.get(k));
            }
            s.insert("notes3d", J.o("jid", u.jid, "noteid", n.id, "elementid", r.p("elementid", "")));
            return J.o("resultcode", "1", "msg", "", "noteid", String.valueOf(n.id), "huabacoin", u.huabacoin);
        });

        // Purchases through the payment SDK: an unpaid order whose charge the billing stand-in never pays.
        b.servlet("Buy3D", r -> {
            String price = r.p("price", r.p("cost", "0"));
            for (JSONObject m : s.where("models3d", "commodityid", r.p("commodityid", ""))) {
                if (m.containsKey("price")) {
                    price = String.valueOf(m.get("price"));
                }
            }
            JSONObject o = Wallet.order(s, r.jid(), "model3d", 0, price, r.p("commodityid", ""));
            return J.o("commodityid", r.p("commodityid", ""), "charge",
                    J.o("id", o.getString("orderid"), "paid", false).toJSONString());
        });
        b.servlet("BuyCourse", r -> {
            String price = r.p("price", r.p("cost", "0"));
            for (JSONObject c : s.where("courses", "courseid", r.p("courseid", ""))) {
                price = String.valueOf(c.get("price"));
            }
            JSONObject o = Wallet.order(s, r.jid(), "course", 0, price, r.p("courseid", ""));
            return J.o("courseid", r.p("courseid", ""), "charge",
                    J.o("id", o.getString("orderid"), "paid", false).toJSONString());
        });
    }

    static JSONObject byElement(State s, String eid) {
        for (JSONObject m : s.table("models3d")) {
            if (eid.equals(m.getString("elementid"))) {
                return m;
            }
        }
        return null;
    }

    /** A model row as Get3DListResult's Model reads it. */
    static JSONObject model(State s, JSONObject m, int page) {
        State.User u = s.user(m.getString("jid"));
        return J.o("elementid", m.getString("elementid"), "title", m.getString("title"),
                "time", m.getLongValue("createtime"), "picurl", Notes.url(s, m.getString("picurl")),
                "aspectratio", m.getFloatValue("aspectratio") == 0 ? 1.0f : m.getFloatValue("aspectratio"),
                "diy", m.getString("diy") == null ? "n" : m.getString("diy"), "source", "",
                "fromjid", m.getString("jid"), "fromnick", u == null ? "" : u.nickname,
                "uid", String.valueOf(m.getIntValue("id")), "num", 0,
                "commodityid", m.getString("commodityid") == null ? "" : m.getString("commodityid"), "page", page,
                "whocansee", "all", "blank", m.getString("blank") == null ? "" : m.getString("blank"));
    }
}
