// Stand-in for the app's XMPP server (chat and the "dalbevik" request/push component): the subset of XMPP Smack 3 uses here.
package xmpp;

import backend.State;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A small XMPP server on a local port: stream and stream features, SASL PLAIN checked against the
 * accounts of the back-end stand-in ({@link State#users}, their passwords), resource binding and
 * session, the roster (rows of table "roster": jid, item, subscription), presence (sent to the
 * roster contacts online; directed presence and subscriptions routed), messages between users
 * (rows of table "chats": from, to, body; kept for a user who is offline and delivered at the next
 * log-in) and the app's "dalbevik" IQs: requests the app sends are rows of table "dalbevik" (jid,
 * json) and answered with a result; pushes ({@link #push}) go to the user as dalbevik IQ sets, or
 * wait for the user's next log-in. Anything else asked of the server gets service-unavailable.
 * {@link #startShared} runs one on a free port and sets the system property huabar.xmpp
 * ("127.0.0.1:port"), which the app's chat service reads (BackendServer.startShared calls it).
 */
public final class XmppServer {

    public static final String DOMAIN = "im.example";
    public static final String DALBEVIK_NS = "zhizhiyaya:iq:dalbevik";

    private static XmppServer shared;

    private final State state;
    private final ServerSocket socket;
    /** Sessions that bound a resource, by account name. */
    private final Map<String, List<Session>> online = new LinkedHashMap<>();
    /** Stanzas for accounts with no session, in arrival order. */
    private final Map<String, List<String>> offline = new LinkedHashMap<>();
    private int nextId;

    private XmppServer(State state, int port) throws IOException {
        this.state = state;
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "xmpp-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized XmppServer startShared(State state) {
        if (shared == null) {
            try {
                shared = new XmppServer(state, 0);
            } catch (IOException e) {
                throw new IllegalStateException("xmpp stand-in", e);
            }
        }
        // Set on every call: the property is JVM-wide, while each Robolectric sandbox (class loader) has its own server.
        System.setProperty("huabar.xmpp", "127.0.0.1:" + shared.port());
        return shared;
    }

    /** The running shared server, or null. */
    public static synchronized XmppServer shared() {
        return shared;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Whether the account has a session with a bound resource. */
    public synchronized boolean isOnline(String user) {
        return online.containsKey(State.bare(user));
    }

    /**
     * Pushes a dalbevik event (the JSON the app's DalbeVikProvider reads: btype, subtype, ...) to the
     * account, now or at its next log-in.
     */
    public void push(String user, JSONObject json) {
        String to = State.bare(user);
        deliver(to, "<iq type=\"set\" id=\"push" + id() + "\" from=\"" + DOMAIN + "\" to=\"" + to + "@" + DOMAIN
                + "\"><dalbevik xmlns=\"" + DALBEVIK_NS + "\"><jsoncon>" + esc(json.toJSONString())
                + "</jsoncon></dalbevik></iq>");
    }

    /**
     * Tells the account that a privilege (an order key) was granted (btype 1009, subtype 2), as the
     * server does after a payment. Only an order that test code marked paid
     * ({@link State#paidByTest}) is granted; returns whether it was.
     */
    public boolean pushPrivilege(String user, String orderKey) {
        if (!state.paidByTest.contains(orderKey)) {
            return false;
        }
        JSONObject json = new JSONObject();
        json.put("btype", 1009);
        json.put("subtype", 2);
        json.put("ctext", orderKey);
        push(user, json);
        return true;
    }

    private synchronized int id() {
        return ++nextId;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(new Session(s)::run, "xmpp-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends the stanza to every session of the account, or keeps it for its next log-in. */
    private void deliver(String user, String stanza) {
        List<Session> sessions;
        synchronized (this) {
            sessions = online.get(user);
            if (sessions == null) {
                offline.computeIfAbsent(user, k -> new ArrayList<>()).add(stanza);
                return;
            }
            sessions = new ArrayList<>(sessions);
        }
        for (Session s : sessions) {
            s.send(stanza);
        }
    }

    private List<JSONObject> rosterOf(String user) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : state.where("roster", "jid", user)) {
            items.add(r);
        }
        return items;
    }

    private JSONObject rosterItem(String user, String item) {
        for (JSONObject r : state.where("roster", "jid", user)) {
            if (item.equals(r.getString("item"))) {
                return r;
            }
        }
        return null;
    }

    /** Adds or changes the roster item and tells the owner's sessions (a roster push). */
    private void setRosterItem(String user, String item, String name, String subscription) {
        JSONObject r = rosterItem(user, item);
        if (r == null) {
            r = new JSONObject();
            r.put("jid", user);
            r.put("item", item);
            r.put("name", name == null ? item : name);
            state.insert("roster", r);
        } else if (name != null) {
            r.put("name", name);
        }
        if (subscription != null) {
            r.put("subscription", subscription);
        } else if (r.getString("subscription") == null) {
            r.put("subscription", "none");
        }
        String push = "<iq type=\"set\" id=\"roster" + id() + "\"><query xmlns=\"jabber:iq:roster\">" + itemXml(r)
                + "</query></iq>";
        List<Session> sessions;
        synchronized (this) {
            sessions = online.containsKey(user) ? new ArrayList<>(online.get(user)) : new ArrayList<>();
        }
        for (Session s : sessions) {
            s.send(push);
        }
    }

    private static String itemXml(JSONObject r) {
        return "<item jid=\"" + esc(r.getString("item")) + "@" + DOMAIN + "\" name=\"" + esc(r.getString("name"))
                + "\" subscription=\"" + esc(r.getString("subscription")) + "\"/>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static Element child(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getTagName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** One client connection. */
    private final class Session {
        private final Socket socket;
        private Writer out;
        /** Account name after SASL, null before. */
        private String user;
        private String resource;

        Session(Socket socket) {
            this.socket = socket;
        }

        String fullJid() {
            return user + "@" + DOMAIN + "/" + resource;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                read(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        /** Splits the stream into the stream tags and whole top-level stanzas. */
        private void read(Reader in) throws IOException {
            StringBuilder stanza = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '<') {
                    if (depth > 0) {
                        stanza.append((char) c);
                    }
                    continue;
                }
                StringBuilder tag = new StringBuilder("<");
                char quote = 0;
                while ((c = in.read()) != -1) {
                    tag.append((char) c);
                    if (quote != 0) {
                        quote = c == quote ? 0 : quote;
                    } else if (c == '"' || c == '\'') {
                        quote = (char) c;
                    } else if (c == '>') {
                        break;
                    }
                }
                String t = tag.toString();
                if (t.startsWith("<?")) {
                    continue;
                }
                if (t.startsWith("<stream:stream")) {
                    openStream();
                    continue;
                }
                if (t.startsWith("</stream:stream")) {
                    send("</stream:stream>");
                    return;
                }
                stanza.append(t);
                if (t.startsWith("</")) {
                    depth--;
                } else if (!t.endsWith("/>")) {
                    depth++;
                }
                if (depth == 0) {
                    handle(stanza.toString());
                    stanza.setLength(0);
                }
            }
        }

        private void openStream() {
            StringBuilder b = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><stream:stream"
                    + " xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" from=\"" + DOMAIN
                    + "\" id=\"s" + id() + "\" version=\"1.0\"><stream:features>");
            if (user == null) {
                b.append("<mechanisms xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"><mechanism>PLAIN</mechanism>"
                        + "</mechanisms>");
            } else {
                b.append("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"
                        + "<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
            }
            send(b.append("</stream:features>").toString());
        }

        private void handle(String xml) {
            Element e;
            try {
                e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            } catch (Exception ex) {
                return;
            }
            switch (e.getTagName()) {
                case "auth":
                    auth(e);
                    break;
                case "iq":
                    if (user != null) {
                        iq(e, xml);
                    }
                    break;
                case "presence":
                    if (resource != null) {
                        presence(e, xml);
                    }
                    break;
                case "message":
                    if (resource != null) {
                        message(e, xml);
                    }
                    break;
                default:
                    break;
            }
        }

        /** SASL PLAIN: authzid NUL authcid NUL password, checked against the back-end's accounts. */
        private void auth(Element e) {
            String[] parts = new String[0];
            try {
                parts = new String(Base64.getDecoder().decode(e.getTextContent().trim()), StandardCharsets.UTF_8)
                        .split("\u0000", -1);
            } catch (IllegalArgumentException ignored) {
                // not base64
            }
            State.User u = "PLAIN".equals(e.getAttribute("mechanism")) && parts.length == 3
                    ? state.user(parts[1]) : null;
            if (u == null || u.password.isEmpty() || !u.password.equals(parts[2])) {
                send("<failure xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"><not-authorized/></failure>");
                return;
            }
            user = u.jid;
            send("<success xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"/>");
        }

        private void iq(Element e, String xml) {
            String type = e.getAttribute("type");
            String id = e.getAttribute("id");
            String to = e.getAttribute("to");
            Element q = child(e);
            String ns = q == null ? "" : q.getAttribute("xmlns");
            if (!to.isEmpty() && to.contains("@")) {
                // to another user
                deliver(State.bare(to), withFrom(xml, "iq"));
                return;
            }
            if (!type.equals("get") && !type.equals("set")) {
                return;
            }
            String result = "<iq type=\"result\" id=\"" + esc(id) + "\" from=\"" + DOMAIN + "\"";
            if (ns.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
                Element r = child(q, "resource");
                resource = r == null || r.getTextContent().trim().isEmpty() ? "Smack" : r.getTextContent().trim();
                List<String> waiting;
                synchronized (XmppServer.this) {
                    online.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(this);
                    waiting = offline.remove(user);
                }
                send(result + "><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>" + esc(fullJid())
                        + "</jid></bind></iq>");
                if (waiting != null) {
                    for (String w : waiting) {
                        send(w);
                    }
                }
            } else if (ns.equals("jabber:iq:roster") && type.equals("get")) {
                StringBuilder b = new StringBuilder(result + "><query xmlns=\"jabber:iq:roster\">");
                for (JSONObject r : rosterOf(user)) {
                    b.append(itemXml(r));
                }
                send(b.append("</query></iq>").toString());
            } else if (ns.equals("jabber:iq:roster")) {
                Element item = child(q, "item");
                if (item != null) {
                    String other = State.bare(item.getAttribute("jid"));
                    if ("remove".equals(item.getAttribute("subscription"))) {
                        state.table("roster").removeIf(r -> user.equals(r.getString("jid"))
                                && other.equals(r.getString("item")));
                    } else {
                        setRosterItem(user, other, item.getAttribute("name"), null);
                    }
                }
                send(result + "/>");
            } else if (ns.equals(DALBEVIK_NS)) {
                Element json = child(q, "jsoncon");
                JSONObject row = new JSONObject();
                row.put("jid", user);
                row.put("json", json == null ? "" : json.getTextContent().trim());
                state.insert("dalbevik", row);
                send(result + "/>");
            } else if (ns.equals("urn:ietf:params:xml:ns:xmpp-session")) {
                send(result + "/>");
            } else {
                send("<iq type=\"error\" id=\"" + esc(id) + "\" from=\"" + DOMAIN + "\"><error type=\"cancel\">"
                        + "<service-unavailable xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
            }
        }

        private void presence(Element e, String xml) {
            String to = e.getAttribute("to");
            String type = e.getAttribute("type");
            if (!to.isEmpty()) {
                String other = State.bare(to);
                if (type.equals("subscribed")) {
                    // both now see each other
                    setRosterItem(user, other, null, "both");
                    setRosterItem(other, user, null, "both");
                }
                deliver(other, withFrom(xml, "presence"));
                return;
            }
            for (JSONObject r : rosterOf(user)) {
                String other = r.getString("item");
                if (isOnline(other) && !"none".equals(r.getString("subscription"))) {
                    deliver(other, withFrom(xml, "presence"));
                }
            }
        }

        private void message(Element e, String xml) {
            String to = State.bare(e.getAttribute("to"));
            if (to == null || to.isEmpty()) {
                return;
            }
            Element body = child(e, "body");
            JSONObject row = new JSONObject();
            row.put("from", user);
            row.put("to", to);
            row.put("body", body == null ? "" : body.getTextContent());
            state.insert("chats", row);
            deliver(to, withFrom(xml, "message"));
        }

        /** The stanza with this session's full jid as its from. */
        private String withFrom(String xml, String tag) {
            String s = xml.replaceFirst("^<" + tag + "((?:\\s+[^>]*?)?)\\s+from=(\"[^\"]*\"|'[^']*')", "<" + tag + "$1");
            return "<" + tag + " from=\"" + esc(fullJid()) + "\"" + s.substring(tag.length() + 1);
        }

        private void close() {
            synchronized (XmppServer.this) {
                if (user != null && online.containsKey(user)) {
                    online.get(user).remove(this);
                    if (online.get(user).isEmpty()) {
                        online.remove(user);
                    }
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }
}
