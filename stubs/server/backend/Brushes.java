// Stand-in for the app's back end: custom brush servlets (CustomBrush / CustomBrushPlus reqtypes, the tools store) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CustomBrush (GET) and CustomBrushPlus (POST of a JSON "data" body) answer the same reqtypes:
 * createcb (members only), getcblist, getcbcount, setstorestate, setsort, deletecb (to the recycle bin),
 * getdellist, recoverdellist, foreverdellist, copycb, updatecbname, updatecbicon, updatecbtype, saveparameter,
 * loadparameter, getbodyactionlist (table "bodyactions"), and the store: reqsalecb, getsalecblist,
 * getsalecbinfo, ifhadsalecb, buysalecbbycoin (coins the buyer holds, pay PIN checked).
 * Tools are rows of table "cbs" (id = cbid, jid, cbname, cbtype, iconurl, picurl, picsize, parameter,
 * cbversion, cbsort, cbfrom, deleted, salecbid); tools on sale rows of "salecbs" (id = salecbid, cbid,
 * authorjid, salecbname, saleinfo, price, catalogurl, noteid, salecount); purchases rows of "cbbought".
 * The list subtype is the tool kind: 1 = brushes (cbtype 1-4), 2 = textures (cbtype 5), 3 = body models (6, 7);
 * getsalecblist takes the store's catalog id instead (see inCatalog).
 */
final class Brushes {

    private Brushes() {
    }

    static void register(BackendServer b) {
        State s = b.state();
        Servlet brush = r -> handle(s, r);
        b.servlet("CustomBrush", brush);
        b.servlet("CustomBrushPlus", brush);
    }

    static Object handle(State s, Req r) {
        String t = r.p("reqtype", "");
        String jid = r.jid();
        State.User u = s.userOrCreate(jid);
        if (u == null) {
            // cbid / cbsort as in a create's answer.
            return J.o("reqtype", t, "resultcode", 2, "msg", "no user", "cbid", "0", "cbsort", 0);
        }
        switch (t) {
            case "createcb": {
                // A custom tool is a member perk: only members (set by test code or a paid card) may create one.
                if (u.ismember != 1) {
                    // No tool made: cbid 0.
                    return J.o("reqtype", t, "resultcode", 2, "msg", "members only", "cbid", "0",
                            "cbsort", maxSort(s, u.jid));
                }
                int sort = maxSort(s, u.jid) + 1;
                JSONObject cb = s.insert("cbs", J.o("jid", u.jid, "cbname", r.p("cbname", ""),
                        "cbtype", r.i("cbtype", 1), "iconurl", r.p("iconurl", ""), "picurl", r.p("picurl", ""),
                        "picsize", r.p("picsize", ""), "parameter", r.p("parameter", ""), "cbversion", 4,
                        "cbsort", sort, "cbfrom", 1, "deleted", false, "salecbid", 0));
                return J.o("reqtype", t, "resultcode", 1, "cbid", String.valueOf(cb.getIntValue("id")), "cbsort", sort);
            }
            case "getcblist":
            case "getdellist": {
                boolean deleted = "getdellist".equals(t);
                JSONArray list = new JSONArray();
                for (JSONObject cb : mine(s, u.jid, r.i("subtype", 0), deleted)) {
                    list.add(cbObj(s, cb));
                }
                return J.o("reqtype", t, "resultcode", 1, "cblist", list);
            }
            case "getcbcount": {
                return J.o("reqtype", t, "resultcode", 1, "cbcount", mine(s, u.jid, 0, false).size(),
                        "storestate", storeState(s, u.jid));
            }
            case "setstorestate": {
                s.table("cbstore").removeIf(x -> u.jid.equals(x.getString("jid")));
                s.insert("cbstore", J.o("jid", u.jid, "storestate", r.i("storestate", 0)));
                return J.o("reqtype", t, "resultcode", 1, "maxsort", maxSort(s, u.jid));
            }
            case "setsort": {
                JSONArray sorts = array(r.p("newsortlist"));
                for (Object o : sorts) {
                    JSONObject x = (JSONObject) o;
                    JSONObject cb = own(s, u.jid, x.getIntValue("cbid"));
                    if (cb != null) {
                        cb.put("cbsort", x.getIntValue("cbsort"));
                    }
                }
                return J.o("reqtype", t, "resultcode", 1, "maxsort", maxSort(s, u.jid));
            }
            case "deletecb":
            case "updatecbname":
            case "updatecbicon":
            case "updatecbtype":
            case "saveparameter": {
                JSONObject cb = own(s, u.jid, r.i("cbid", 0));
                if (cb == null) {
                    return J.o("reqtype", t, "resultcode", 2, "msg", "no tool of yours");
                }
                if ("deletecb".equals(t)) {
                    cb.put("deleted", true);
                } else if ("updatecbname".equals(t)) {
                    String name = r.p("cbname", "");
                    if (name.trim().isEmpty()) {
                        return J.o("reqtype", t, "resultcode", 2, "msg", "empty name");
                    }
                    cb.put("cbname", name);
                } else if ("updatecbicon".equals(t)) {
                    cb.put("iconurl", r.p("iconurl", r.p("cbicon", "")));
                } else if ("updatecbtype".equals(t)) {
                    cb.put("cbtype", r.i("cbtype", cb.getIntValue("cbtype")));
                } else {
                    cb.put("picurl", r.p("cbpicurl", cb.getString("picurl")));
                    cb.put("parameter", r.p("cbparameter", cb.getString("parameter")));
                    cb.put("cbversion", r.i("cbversion", cb.getIntValue("cbversion")));
                    cb.put("picsize", r.p("cbpicsize", cb.getString("picsize")));
                }
                return J.o("reqtype", t, "resultcode", 1, "maxsort", maxSort(s, u.jid));
            }
            case "loadparameter": {
                JSONObject cb = own(s, u.jid, r.i("cbid", 0));
                if (cb == null) {
                    return J.o("reqtype", t, "resultcode", 2);
                }
                return J.o("reqtype", t, "resultcode", 1, "cbid", String.valueOf(cb.getIntValue("id")),
                        "picurl", cb.getString("picurl"), "parameter", cb.getString("parameter"));
            }
            case "copycb": {
                JSONObject cb = own(s, u.jid, r.i("cbid", 0));
                if (cb == null) {
                    return J.o("reqtype", t, "resultcode", 2);
                }
                JSONObject copy = copy(s, cb, u.jid, 1);
                return J.o("reqtype", t, "resultcode", 1, "newcbid", String.valueOf(copy.getIntValue("id")));
            }
            case "recoverdellist":
            case "foreverdellist": {
                JSONArray ids = array(r.p("recoverdellist".equals(t) ? "recoverlist" : "dellist"));
                int done = 0;
                for (Object o : ids) {
                    JSONObject cb = own(s, u.jid, ((JSONObject) o).getIntValue("cbid"));
                    if (cb != null && cb.getBooleanValue("deleted")) {
                        if ("recoverdellist".equals(t)) {
                            cb.put("deleted", false);
                        } else {
                            s.table("cbs").remove(cb);
                        }
                        done++;
                    }
                }
                return J.o("reqtype", t, "resultcode", done > 0 ? 1 : 2, "maxsort", maxSort(s, u.jid));
            }
            case "getusedcblist": {
                // The tools a note was drawn with: the cbids the note was published with (extra "cbids").
                State.Note n = s.notes.get(r.i("noteid", 0));
                JSONArray list = new JSONArray();
                if (n != null && n.extra.getString("cbids") != null) {
                    for (String id : n.extra.getString("cbids").split(",")) {
                        JSONObject cb = s.row("cbs", Accounts.toInt(id.trim(), 0));
                        if (cb != null) {
                            list.add(cbObj(s, cb));
                        }
                    }
                }
                return J.o("reqtype", t, "resultcode", 1, "cblist", list);
            }
            case "getbodyactionlist":
                return J.o("reqtype", t, "resultcode", 1,
                        "relist", J.a(s.where("bodyactions", "salecbid", r.p("salecbid", ""))));
            case "reqsalecb": {
                JSONObject cb = own(s, u.jid, r.i("cbid", 0));
                if (cb == null) {
                    return J.o("reqtype", t, "resultcode", 2, "msg", "no tool of yours");
                }
                JSONObject sale = s.insert("salecbs", J.o("cbid", cb.getIntValue("id"), "authorjid", u.jid,
                        "salecbname", r.p("salecbname", cb.getString("cbname")), "saleinfo", r.p("saleinfo", ""),
                        "price", r.i("price", 0), "catalogurl", r.p("catalogurl", ""), "noteid", r.p("noteid", ""),
                        "salecount", 0, "saletype", cb.getIntValue("cbtype")));
                cb.put("salecbid", sale.getIntValue("id"));
                return J.o("reqtype", t, "resultcode", 1, "msg", "", "newcdid", "", "subtype", 0);
            }
            case "getsalecblist": {
                String key = r.p("keyword", "").toLowerCase();
                String author = State.bare(r.p("authorjid", ""));
                int subtype = r.i("subtype", 0);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject sale : s.table("salecbs")) {
                    if (!author.isEmpty() && !author.equals(sale.getString("authorjid"))) {
                        continue;
                    }
                    if (!key.isEmpty() && !sale.getString("salecbname").toLowerCase().contains(key)) {
                        continue;
                    }
                    if (!inCatalog(subtype, sale.getIntValue("saletype"))) {
                        continue;
                    }
                    rows.add(sale);
                }
                if (subtype == 7) {
                    Collections.reverse(rows);
                }
                int page = Math.max(0, r.i("page", 0));
                JSONArray relist = new JSONArray();
                for (JSONObject sale : J.page(rows, page * Notes.PAGE, Notes.PAGE)) {
                    relist.add(saleTool(s, sale));
                }
                return J.o("reqtype", t, "resultcode", 1, "page", page, "subtype", subtype, "hotKey", "",
                        "relist", relist);
            }
            case "getsalecbinfo": {
                JSONObject sale = s.row("salecbs", r.i("salecbid", 0));
                if (sale == null) {
                    return J.o("reqtype", t, "resultcode", 2, "msg", "not on sale");
                }
                JSONObject o = saleTool(s, sale);
                o.put("resultcode", 1);
                o.put("usednotelist", new JSONArray());
                return o;
            }
            case "ifhadsalecb": {
                State.User to = receiver(s, u, r.p("invcode", ""));
                if (to == null) {
                    return J.o("reqtype", t, "resultcode", 3, "msg", "no such friend");
                }
                return J.o("reqtype", t, "resultcode", bought(s, to.jid, r.i("salecbid", 0)) ? 2 : 1, "msg", "");
            }
            case "buysalecbbycoin": {
                JSONObject sale = s.row("salecbs", r.i("salecbid", 0));
                State.User to = receiver(s, u, r.p("invcode", ""));
                if (sale == null || to == null) {
                    return J.o("reqtype", t, "resultcode", 2, "msg", "no such tool or friend");
                }
                if (u.payPassword.isEmpty() || !u.payPassword.equals(r.p("password", ""))) {
                    return J.o("reqtype", t, "resultcode", 2, "msg", "wrong pay password");
                }
                int price = sale.getIntValue("price");
                if (u.huabacoin < price) {
                    return J.o("reqtype", t, "resultcode", 2, "msg", "not enough coins");
                }
                u.huabacoin -= price;
                State.User author = s.user(sale.getString("authorjid"));
                if (author != null) {
                    author.huabacoin += price;
                }
                sale.put("salecount", sale.getIntValue("salecount") + 1);
                s.insert("cbbought", J.o("jid", to.jid, "payer", u.jid, "salecbid", sale.getIntValue("id"),
                        "huabacoin", price));
                s.insert("coinlog", J.o("jid", u.jid, "huabacoin", -price, "type", "buysalecb",
                        "detail", sale.getString("salecbname"), "toaccount", sale.getString("authorjid")));
                JSONObject cb = s.row("cbs", sale.getIntValue("cbid"));
                JSONObject copy = cb == null ? null : copy(s, cb, to.jid, 2);
                if (copy != null) {
                    copy.put("salecbid", sale.getIntValue("id"));
                }
                return J.o("reqtype", t, "resultcode", 1, "msg", "",
                        "newcdid", copy == null ? "" : String.valueOf(copy.getIntValue("id")), "subtype",
                        kind(sale.getIntValue("saletype")));
            }
            default:
                s.unknown.add(r.servlet + "#" + t);
                return J.o("reqtype", t, "resultcode", 2, "msg", "not served by the stand-in");
        }
    }

    /** The kind (list subtype) of a cbtype. */
    static int kind(int cbtype) {
        return cbtype == 5 ? 2 : (cbtype == 6 || cbtype == 7) ? 3 : 1;
    }

    /** The store's catalog ids: 1-5 one tool type (cbtype), 9 the body models (6, 7); 0 (all), 6 (search) and 7 (newest) any. */
    static boolean inCatalog(int catalog, int saletype) {
        if (catalog >= 1 && catalog <= 5) {
            return saletype == catalog;
        }
        return catalog != 9 || saletype == 6 || saletype == 7;
    }

    static List<JSONObject> mine(State s, String jid, int subtype, boolean deleted) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cb : s.where("cbs", "jid", jid)) {
            if (cb.getBooleanValue("deleted") == deleted && (subtype == 0 || kind(cb.getIntValue("cbtype")) == subtype)) {
                list.add(cb);
            }
        }
        list.sort((x, y) -> Integer.compare(x.getIntValue("cbsort"), y.getIntValue("cbsort")));
        return list;
    }

    static JSONObject own(State s, String jid, int cbid) {
        JSONObject cb = s.row("cbs", cbid);
        return cb != null && jid.equals(cb.getString("jid")) ? cb : null;
    }

    static int maxSort(State s, String jid) {
        int max = 0;
        for (JSONObject cb : s.where("cbs", "jid", jid)) {
            max = Math.max(max, cb.getIntValue("cbsort"));
        }
        return max;
    }

    static int storeState(State s, String jid) {
        List<JSONObject> rows = s.where("cbstore", "jid", jid);
        return rows.isEmpty() ? 0 : rows.get(0).getIntValue("storestate");
    }

    static JSONObject copy(State s, JSONObject cb, String jid, int from) {
        JSONObject c = J.o();
        c.putAll(cb);
        c.remove("id");
        c.remove("createtime");
        c.put("jid", jid);
        c.put("cbfrom", from);
        c.put("deleted", false);
        c.put("cbsort", maxSort(s, jid) + 1);
        return s.insert("cbs", c);
    }

    /** The one who gets a purchase: the friend with that invitation code, or the buyer when none is given. */
    static State.User receiver(State s, State.User buyer, String invcode) {
        if (invcode == null || invcode.trim().isEmpty()) {
            return buyer;
        }
        for (State.User x : s.users.values()) {
            if (String.valueOf(x.invcode).equals(invcode.trim())) {
                return x;
            }
        }
        return null;
    }

    static boolean bought(State s, String jid, int salecbid) {
        for (JSONObject row : s.where("cbbought", "jid", jid)) {
            if (row.getIntValue("salecbid") == salecbid) {
                return true;
            }
        }
        return false;
    }

    /** CustomBrushObj fields. */
    static JSONObject cbObj(State s, JSONObject cb) {
        return J.o("cbid", cb.getIntValue("id"), "cbsort", cb.getIntValue("cbsort"),
                "cbversion", cb.getIntValue("cbversion"), "cbfrom", cb.getIntValue("cbfrom"),
                "cbtype", cb.getIntValue("cbtype"), "salecbid", cb.getIntValue("salecbid"),
                "cbname", cb.getString("cbname"), "iconurl", Notes.url(s, cb.getString("iconurl")),
                "picurl", Notes.url(s, cb.getString("picurl")), "picsize", cb.getString("picsize"),
                "parameter", Notes.url(s, cb.getString("parameter")));
    }

    /** StoreTypedTool fields. */
    static JSONObject saleTool(State s, JSONObject sale) {
        State.User a = s.user(sale.getString("authorjid"));
        JSONObject cb = s.row("cbs", sale.getIntValue("cbid"));
        JSONArray infos = new JSONArray();
        if (cb != null) {
            infos.add(cbObj(s, cb));
        }
        return J.o("reqtype", "getsalecbinfo", "salecbid", sale.getIntValue("id"),
                "salecbname", sale.getString("salecbname"), "saleinfo", sale.getString("saleinfo"),
                "price", sale.getIntValue("price"), "salecount", sale.getIntValue("salecount"),
                "saletype", sale.getIntValue("saletype"), "catalogurl", Notes.url(s, sale.getString("catalogurl")),
                "isPackage", false, "cbversion", cb == null ? 4 : cb.getIntValue("cbversion"),
                "authorjid", sale.getString("authorjid"), "nickname", a == null ? "" : a.nickname,
                "face", a == null ? "" : Notes.url(s, a.face), "noteid", sale.getString("noteid"),
                "noteurl", "", "cbinfolist", infos);
    }

    /** A JSON array sent as text (or nothing). */
    static JSONArray array(String text) {
        if (text == null || !text.trim().startsWith("[")) {
            return new JSONArray();
        }
        try {
            return JSON.parseArray(text);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
