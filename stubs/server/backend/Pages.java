// Stand-in for the app's back end: share and agreement pages, object-storage credentials and the carrier billing callback of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Plain HTML pages built from the stored rows: GetHtml5 (a note: title, text, picture), H5GetUser (a user's
 * page with the works), GetBookHtml5 (a book with its pages), GetCopyrightAgreement / GetCustomAgreement (the
 * agreement text of a note, from table "agreements" kind copyright / custom). BaseAbility type alioss_bucket
 * (credentials for the object storage the server itself keeps: see BackendServer). SyncChinaUnicomOrderId
 * (carrier billing: never paid here).
 */
final class Pages {

    private Pages() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        b.servlet("GetHtml5", r -> {
            State.Note n = s.notes.get(r.i("noteid", 0));
            if (n == null || n.deleted) {
                return page(404, "Not found", "<p>This work does not exist.</p>");
            }
            State.User u = s.user(n.jid);
            return page(200, n.headline, "<h1>" + esc(n.headline) + "</h1><p class=\"author\">"
                    + esc(u == null ? n.jid : u.nickname) + "</p><img src=\"" + esc(Notes.url(s, n.url))
                    + "\" alt=\"\"><p>" + esc(n.content) + "</p>");
        });

        b.servlet("H5GetUser", r -> {
            State.User u = s.user(State.bare(r.p("jid", r.p("vsjid", ""))));
            if (u == null) {
                return page(404, "Not found", "<p>This user does not exist.</p>");
            }
            StringBuilder works = new StringBuilder();
            for (State.Note n : s.notesOf(u.jid)) {
                works.append("<li><a href=\"GetHtml5?noteid=").append(n.id).append("\">").append(esc(n.headline))
                        .append("</a></li>");
            }
            return page(200, u.nickname, "<h1>" + esc(u.nickname) + "</h1><p>" + esc(u.sign) + "</p><ul>" + works
                    + "</ul>");
        });

        b.servlet("GetBookHtml5", r -> {
            JSONObject bk = s.row("books", r.i("bookid", 0));
            if (bk == null) {
                return page(404, "Not found", "<p>This book does not exist.</p>");
            }
            StringBuilder pages = new StringBuilder();
            com.alibaba.fastjson.JSONArray elements = bk.getJSONArray("elements");
            if (elements != null) {
                for (int i = 0; i < elements.size(); i++) {
                    JSONObject p = elements.getJSONObject(i);
                    State.Note n = s.notes.get(p.getIntValue("elementid"));
                    pages.append("<figure><img src=\"").append(esc(n != null ? n.url : Notes.url(s, p.getString("url"))))
                            .append("\" alt=\"\"><figcaption>").append(esc(p.getString("elementbrief")))
                            .append("</figcaption></figure>");
                }
            }
            return page(200, bk.getString("title"), "<h1>" + esc(bk.getString("title")) + "</h1><p>"
                    + esc(bk.getString("bookbrief")) + "</p>" + pages);
        });

        b.servlet("GetCopyrightAgreement", r -> agreement(s, r, "copyright"));
        b.servlet("GetCustomAgreement", r -> agreement(s, r, "custom"));

        // Credentials for the object storage kept by this server (any client may write there).
        b.servlet("BaseAbility", r -> J.o("StatusCode", 200, "AccessKeyId", "STS.standin",
                "AccessKeySecret", "standin-secret", "SecurityToken", "standin-token-" + s.nextId(),
                "Expiration", java.time.Instant.now().plusSeconds(3600).toString(), "bucket", "haowanlab"));

        b.servlet("SyncChinaUnicomOrderId", r -> {
            Wallet.order(s, r.jid(), "unicom", 0, r.p("price", "0"), r.p("goodCode", ""));
            return J.o("resultcode", "2", "status", 2, "msg", "unpaid");
        });
    }

    /**
     * The web pages of the course tile and the 3D model shop: courses of table "courses" (courseid, title, price)
     * and models of table "models3d" with a commodityid, each with the link of the app's URL bridge that buys it
     * (qqpaycourse://{"courseid":id} as the course dispatcher parses it, qqpaymodel://{"commodityid":id}, which the model
     * shop sends to Buy3D as it is, the buyer being the signed-in caller; the app then asks BuyCourse / Buy3D, which answer unpaid), plus the
     * bridge links getJid://getJid, wallet://wallet and goback://goback.
     */
    static String web(State s, String path, java.util.Map<String, String> query) {
        StringBuilder body = new StringBuilder();
        if (path.startsWith("/draw/")) {
            body.append("<h1>Courses</h1><ul>");
            for (JSONObject c : s.table("courses")) {
                body.append("<li><span class=\"title\">").append(esc(c.getString("title"))).append("</span> ")
                        .append(esc(String.valueOf(c.get("price")))).append(" <a class=\"buy\" href=\"qqpaycourse://")
                        .append(esc(J.o("courseid", String.valueOf(c.get("courseid"))).toJSONString())).append("\">Buy</a></li>");
            }
            body.append("</ul>");
        } else {
            String eid = query.get("commodityid") != null ? query.get("commodityid") : query.get("eid");
            body.append("<h1>3D models</h1><ul>");
            for (JSONObject m : s.table("models3d")) {
                String cid = m.getString("commodityid");
                if (cid == null || cid.isEmpty() || (eid != null && !eid.equals(cid) && !eid.equals(m.getString("elementid")))) {
                    continue;
                }
                body.append("<li><img src=\"").append(esc(Notes.url(s, m.getString("picurl")))).append("\" alt=\"\"> ")
                        .append(esc(m.getString("title"))).append(" <a class=\"buy\" href=\"qqpaymodel://")
                        .append(esc(J.o("commodityid", cid).toJSONString())).append("\">Buy</a></li>");
            }
            body.append("</ul>");
        }
        body.append("<p><a href=\"getJid://getJid\">account</a> <a href=\"wallet://wallet\">wallet</a> ")
                .append("<a href=\"goback://goback\">back</a></p>");
        return String.valueOf(page(200, path, body.toString()).body);
    }

    static Object agreement(State s, Req r, String kind) {
        State.Note n = s.notes.get(r.i("noteid", 0));
        String text = "";
        for (JSONObject a : s.where("agreements", "kind", kind)) {
            text = a.getString("text");
        }
        return page(200, kind + " agreement", "<h1>" + esc(n == null ? "" : n.headline) + "</h1><div>" + esc(text)
                + "</div>");
    }

    static Reply page(int status, String title, String body) {
        Reply reply = new Reply(status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>");
        reply.headers.put("Content-Type", "text/html;charset=UTF-8");
        return reply;
    }

    static String esc(String t) {
        if (t == null) {
            return "";
        }
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
