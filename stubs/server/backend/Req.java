// Stand-in for the app's back end: one request to a RegisterDemo1 servlet (see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters come from the query string (GET) and from a JSON object body (POST, application/octet-stream);
 * body fields win. A body that is no JSON object is kept in {@link #rawBody}. A body field whose value is
 * itself a JSON text (e.g. "data") can be read with {@link #json(String)}.
 */
public final class Req {
    public final String servlet;
    public final String method;
    public final Map<String, String> query;
    public final String rawBody;
    public final JSONObject body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final long time = System.currentTimeMillis();
    /** The account whose hbtoken header came with the request (set by the server), or null. */
    public String tokenJid;

    Req(String servlet, String method, Map<String, String> query, byte[] body, Headers headers) {
        this.servlet = servlet;
        this.method = method;
        this.query = query;
        this.rawBody = new String(body, StandardCharsets.UTF_8);
        JSONObject parsed = null;
        String t = rawBody.trim();
        if (t.startsWith("{")) {
            try {
                parsed = JSON.parseObject(t);
            } catch (Exception ignored) {
                parsed = null;
            }
        }
        this.body = parsed == null ? new JSONObject(true) : parsed;
        if (headers != null) {
            for (Map.Entry<String, java.util.List<String>> h : headers.entrySet()) {
                if (!h.getValue().isEmpty()) {
                    this.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
        }
    }

    /** For tests or other servlets: a request from plain maps. */
    public Req(String servlet, Map<String, String> params) {
        this(servlet, "GET", params, new byte[0], null);
    }

    /** The parameter's text, or null. */
    public String p(String key) {
        Object v = body.get(key);
        if (v != null) {
            return String.valueOf(v);
        }
        return query.get(key);
    }

    public String p(String key, String def) {
        String v = p(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int i(String key, int def) {
        String v = p(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long l(String key, long def) {
        String v = p(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String key) {
        return p(key) != null;
    }

    /** A parameter that holds a JSON object (as a nested object or as text); empty when absent. */
    public JSONObject json(String key) {
        Object v = body.get(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        String s = v != null ? String.valueOf(v) : query.get(key);
        if (s != null && s.trim().startsWith("{")) {
            try {
                return JSON.parseObject(s);
            } catch (Exception ignored) {
                // not JSON
            }
        }
        return new JSONObject(true);
    }

    public String reqtype() {
        return p("reqtype");
    }

    /**
     * The caller's account: the jid (or myjid) parameter (ids are plain account names; a "@host" suffix is
     * dropped), else the owner of the hbtoken header, else the uid header the app sends with every request.
     */
    public String jid() {
        String j = p("jid");
        if (j == null || j.isEmpty()) {
            j = p("myjid");
        }
        if (j == null || j.isEmpty()) {
            j = tokenJid;
        }
        if (j == null || j.isEmpty()) {
            j = headers.get("uid");
            if ("newuser".equals(j)) {
                j = null;
            }
        }
        return State.bare(j);
    }

    @Override
    public String toString() {
        return method + " " + servlet + " " + query + (body.isEmpty() ? "" : " " + body.toJSONString());
    }
}
