// Stand-in for the app's back end: the in-memory store of the RegisterDemo1 stand-in (see BackendServer).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Everything the stand-in keeps. Servlets run under this object's lock; tests may read the public fields
 * (synchronize on the State when reading while the app is running).
 * <p>
 * Seed fixture (created at start, nothing else is canned): the user "demo" (password "demo123") with three
 * notes whose images are placeholder PNGs the server generates under /files/seed/..., so the home feeds have
 * something to show; four appreciation classes (101-104), two forums (1, 2), the app's plates (20002 ...),
 * the sign-in award ladder (30, 180, 1095 days) and the six home shortcut logos.
 */
public final class State {

    /** Accounts by jid (plain account name, no "@host"). */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Posted works by note id. */
    public final Map<Integer, Note> notes = new LinkedHashMap<>();
    /** Note comments (and replies: {@link Comment#parentId} != 0) in posting order. */
    public final List<Comment> comments = new ArrayList<>();
    /** "jid|noteid" pairs: who praised which note. */
    public final Set<String> praises = new LinkedHashSet<>();
    /** jid -> jids followed by that user. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** jid -> jids on that user's blacklist. */
    public final Map<String, Set<String>> blacklist = new LinkedHashMap<>();
    /** jid -> note ids collected (favourites). */
    public final Map<String, Set<Integer>> collections = new LinkedHashMap<>();
    /**
     * Other areas as rows of JSON objects by table name ("books", "posts", "replies", "drafts", "messages",
     * "orders", "signins", "feedback", "reports", "remarks", "devicetokens", ...). Each row has an "id".
     */
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** Uploaded files by key (Qiniu stand-in), served at /files/key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every servlet request seen, in order. */
    public final List<Req> requests = new CopyOnWriteArrayList<>();
    /** Servlets (and "Servlet#reqtype") asked for that no handler serves. */
    public final List<String> unknown = new CopyOnWriteArrayList<>();
    /**
     * Order ids / purchase keys that test code marked as paid. Nothing in the server adds to this set:
     * payment, VIP and purchase checks answer "unpaid" unless a test puts a key here.
     */
    public final Set<String> paidByTest = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Administrator jids: empty; only test code adds one (admin operations fail for everyone else). */
    public final Set<String> admins = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Session tokens replaced by a password login elsewhere: a request still carrying one is answered with hbstatus 201. */
    public final Set<String> replacedTokens = Collections.synchronizedSet(new LinkedHashSet<>());

    private int nextId = 1000;
    private String baseUrl = "";

    public synchronized int nextId() {
        return ++nextId;
    }

    /** The server's own address, e.g. for file URLs. */
    public String baseUrl() {
        return baseUrl;
    }

    public String fileUrl(String key) {
        return baseUrl + "/files/" + key;
    }

    void log(Req req) {
        requests.add(req);
    }

    /** Requests seen for one servlet. */
    public List<Req> requests(String servlet) {
        List<Req> list = new ArrayList<>();
        for (Req r : requests) {
            if (r.servlet.equals(servlet)) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row (gets an "id" and a "createtime" in Unix seconds when it has none) and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        if (!row.containsKey("createtime")) {
            row.put("createtime", System.currentTimeMillis() / 1000L);
        }
        table(table).add(row);
        return row;
    }

    public synchronized JSONObject row(String table, int id) {
        for (JSONObject r : table(table)) {
            if (r.getIntValue("id") == id) {
                return r;
            }
        }
        return null;
    }

    /** Rows of a table whose field equals the value. */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : table(table)) {
            Object v = r.get(field);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * The account name of a jid as the app writes it: "alice@host/HuaLiao", "alice/HuaLiao" and "alice" are
     * all "alice"; null stays null.
     */
    public static String bare(String jid) {
        if (jid == null) {
            return null;
        }
        jid = jid.trim();
        int slash = jid.indexOf('/');
        if (slash > 0) {
            jid = jid.substring(0, slash);
        }
        int at = jid.indexOf('@');
        if (at > 0) {
            jid = jid.substring(0, at);
        }
        return jid;
    }

    public synchronized User user(String jid) {
        return jid == null ? null : users.get(bare(jid));
    }

    /** The user, created on first sight (as the real server registers device accounts on demand). */
    public synchronized User userOrCreate(String jid) {
        jid = bare(jid);
        if (jid == null || jid.isEmpty()) {
            return null;
        }
        User u = users.get(jid);
        if (u == null) {
            u = new User(jid, nextId());
            u.nickname = jid;
            users.put(jid, u);
        }
        return u;
    }

    /** A new account with a generated jid. */
    public synchronized User newUser(String password) {
        int id = nextId();
        User u = new User("hb" + id, id);
        u.password = password;
        u.nickname = "user" + id;
        users.put(u.jid, u);
        return u;
    }

    public synchronized User userByToken(String hbtoken) {
        if (hbtoken == null || hbtoken.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (hbtoken.equals(u.hbtoken)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.jid) || account.equals(u.tel) || account.equals(u.mailbox)
                    || account.equals(u.thirdKey)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Set<String> followsOf(String jid) {
        return follows.computeIfAbsent(bare(jid), k -> new LinkedHashSet<>());
    }

    public synchronized Set<String> fansOf(String jid) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(bare(jid))) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public synchronized Set<String> blacklistOf(String jid) {
        return blacklist.computeIfAbsent(bare(jid), k -> new LinkedHashSet<>());
    }

    public synchronized Set<Integer> collectionsOf(String jid) {
        return collections.computeIfAbsent(bare(jid), k -> new LinkedHashSet<>());
    }

    public synchronized boolean praised(String jid, int noteId) {
        return praises.contains(bare(jid) + "|" + noteId);
    }

    /** The top-level comments of a note, oldest first. */
    public synchronized List<Comment> commentsOf(int noteId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.noteId == noteId && c.parentId == 0 && !c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    /** Comments and replies of a note. */
    public synchronized int commentCount(int noteId) {
        int n = 0;
        for (Comment c : comments) {
            if (c.noteId == noteId && !c.deleted) {
                n++;
            }
        }
        return n;
    }

    /** The replies under a top-level comment, oldest first. */
    public synchronized List<Comment> repliesOf(int commentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.parentId == commentId && !c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Notes newest first. */
    public synchronized List<Note> notesNewestFirst() {
        List<Note> list = new ArrayList<>();
        for (Note n : notes.values()) {
            if (!n.deleted) {
                list.add(n);
            }
        }
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        return list;
    }

    public synchronized List<Note> notesOf(String jid) {
        List<Note> list = new ArrayList<>();
        for (Note n : notesNewestFirst()) {
            if (n.jid.equals(bare(jid))) {
                list.add(n);
            }
        }
        return list;
    }

    public synchronized Note addNote(String jid, String headline, String content, String imageUrl) {
        Note n = new Note(nextId(), bare(jid));
        n.headline = headline;
        n.content = content;
        n.url = imageUrl;
        notes.put(n.id, n);
        return n;
    }

    /** Forgets everything stored and creates the seed fixture again (for tests that need a clean store). */
    public synchronized void reset() {
        users.clear();
        notes.clear();
        comments.clear();
        praises.clear();
        follows.clear();
        blacklist.clear();
        collections.clear();
        tables.clear();
        files.clear();
        requests.clear();
        unknown.clear();
        paidByTest.clear();
        admins.clear();
        seed(baseUrl);
    }

    /** Creates the fixture described in the class comment. */
    void seed(String baseUrl) {
        this.baseUrl = baseUrl;
        User demo = userOrCreate("demo");
        demo.password = "demo123";
        demo.nickname = "Demo";
        demo.sign = "A demo account of the back-end stand-in";
        demo.address = "Local";
        String[] classes = {"101", "102", "103", "104"};
        for (String c : classes) {
            insert("appreclasses", J.o("classid", Integer.parseInt(c), "classinfo", "Class " + c, "flag", 0,
                    "url", "", "os", "a"));
        }
        insert("forums", J.o("id", 1, "forumid", 1, "forumname", "Sketch board", "name", "Sketch board",
                "about", "Share sketches", "logo", "", "pv", 0));
        insert("forums", J.o("id", 2, "forumid", 2, "forumname", "Questions", "name", "Questions",
                "about", "Ask about drawing", "logo", "", "pv", 0));
        // The plates the app's post screens offer (PostCreateActivity's plate list; 20008 from the Home button).
        int[] plates = {20002, 20003, 20005, 20009, 20008, 10002};
        String[] plateNames = {"Dimension space", "Art square", "Free talk", "Beginners' garden", "Commissions", "Feedback"};
        for (int i = 0; i < plates.length; i++) {
            insert("forums", J.o("id", plates[i], "forumid", plates[i], "forumname", plateNames[i], "name", plateNames[i],
                    "about", plateNames[i], "logo", "", "pv", 0));
        }
        String[] titles = {"Morning sketch", "Blue cat", "City at night"};
        int[] colors = {0xF4B183, 0x5B9BD5, 0x203864};
        for (int i = 0; i < titles.length; i++) {
            String key = "seed/note" + (i + 1) + ".png";
            files.put(key, placeholderPng(colors[i]));
            Note n = addNote(demo.jid, titles[i], "Seed note " + (i + 1) + " of the stand-in", fileUrl(key));
            n.good = i != 1;
            n.classid = classes[i];
        }
        demo.face = fileUrl("seed/face.png");
        files.put("seed/face.png", placeholderPng(0x70AD47));
        // The sign-in award ladder the server configures (AboutSignin award_ladder; the sign-in page draws it).
        for (int days : new int[] {30, 180, 1095}) {
            insert("signawards", J.o("id", days, "days", days, "awardid", days, "parameter", "CreditAward", "values", days,
                    "remark", days + " points"));
        }
        // The piece-collecting event the server runs (Lottery ad_lottery / ad_lottery_info / exchange_award).
        JSONArray colorful = new JSONArray();
        JSONArray gray = new JSONArray();
        byte[] colorPng = placeholderPng(0xE8503A);
        byte[] grayPng = placeholderPng(0x999999);
        for (int i = 1; i <= 15; i++) {
            files.put("seed/lottery/color" + i + ".png", colorPng);
            files.put("seed/lottery/gray" + i + ".png", grayPng);
            colorful.add(fileUrl("seed/lottery/color" + i + ".png"));
            gray.add(fileUrl("seed/lottery/gray" + i + ".png"));
        }
        insert("lotteries", J.o("title", "Spring koi", "icon", fileUrl("seed/lottery/color1.png"),
                "h1", "Collect the 15 pieces of the spring koi", "n1", "10", "n2", "A koi crown", "n3", "koi pieces",
                "time", LocalDate.now().plusDays(30).toString(), "info", "Exchange all 15 pieces for 100 coins.",
                "fullpic", fileUrl("seed/lottery/color1.png"), "picurl_ex", fileUrl("seed/lottery/color2.png"),
                "huabacoin", 100, "creditnum", 0, "colorful_piclist", colorful, "gray_piclist", gray));
        // The home shortcut tiles the server configures (SmallBusiness logosetting; the app takes exactly six).
        String[][] logos = {{"rank", "Rank"}, {"ciyuance", "Ciyuan book"}, {"course", "Course"},
                {"manuscript", "Commissions"}, {"transaction", "Trade"}, {"activity", "Activities"}};
        for (int i = 0; i < logos.length; i++) {
            String key = "seed/logo" + (i + 1) + ".png";
            files.put(key, placeholderPng(0x29CC88));
            insert("logos", J.o("logo", fileUrl(key), "title", logos[i][1], "color", "#29CC88",
                    "action", logos[i][0], "corner_mark", ""));
        }
    }

    /** A 64x64 PNG of one colour. */
    static byte[] placeholderPng(int rgb) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, ((x / 16 + y / 16) % 2 == 0) ? rgb : (rgb & 0xFEFEFE) >> 1);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** An account. */
    public static final class User {
        public final String jid;
        public final int uid;
        public String password = "";
        public String nickname = "";
        public String face = "";
        public String sign = "";
        public String address = "";
        public int gender = 0;
        public int age = 0;
        public String cover = "";
        public String tel = "";
        public String mailbox = "";
        /** "type:token" of a third-party / device login (NewGetJID). */
        public String thirdKey = "";
        public String hbtoken = "";
        public String logincode = "-1";
        public int invcode;
        public int huabacoin = 0;
        /** Cash income in yuan that can be withdrawn; only test code (or a booking of the server) adds to it. */
        public double money = 0;
        public int credit = 0;
        public int exp = 0;
        /** Only test code sets this: the server never makes anyone a member by itself. */
        public int ismember = 0;
        public String payPassword = "";
        public String frameid = "";
        public String devicetoken = "";
        /** Every ChangeInfo subtype -> last text, as sent. */
        public final Map<Integer, String> changes = new LinkedHashMap<>();
        /** Unix time in seconds, as the app formats it. */
        public final long createtime = System.currentTimeMillis() / 1000L;

        User(String jid, int uid) {
            this.jid = jid;
            this.uid = uid;
            this.invcode = 10000000 + uid;
        }

        @Override
        public String toString() {
            return "User[" + jid + " " + nickname + "]";
        }
    }

    /** A posted work. */
    public static final class Note {
        public final int id;
        public final String jid;
        public String headline = "";
        public String content = "";
        /** Full image URL; mid/min are the same image here. */
        public String url = "";
        public int notetype = 0;
        /** 1 = the author is shown (the app's Note default); 0 = anonymous. */
        public int anon = 1;
        public int bookid = 0;
        public int pagenum = 0;
        public String classid = "";
        public String tags = "";
        public double aspectratio = 1.0;
        public boolean good = false;
        public boolean deleted = false;
        public int views = 0;
        public int flowers = 0;
        /** Unix time in seconds, as the app formats it. */
        public final long createtime = System.currentTimeMillis() / 1000L;
        /** Any other field the app sent when posting. */
        public final JSONObject extra = new JSONObject(true);

        Note(int id, String jid) {
            this.id = id;
            this.jid = jid;
        }

        @Override
        public String toString() {
            return "Note[" + id + " " + jid + " " + headline + "]";
        }
    }

    /** A comment on a note, or a reply to one. */
    public static final class Comment {
        public final int id;
        public final int noteId;
        public final String jid;
        public final String content;
        /** 0 for a comment on the note; else the id of the top-level comment this reply is under. */
        public int parentId;
        /** The reply this one answers (0 = answers the top-level comment). */
        public int replyToReply;
        /** The user answered. */
        public String replyJid = "";
        public boolean deleted;
        public int praise;
        public boolean stick;
        /** Unix time in seconds, as the app formats it. */
        public final long createtime = System.currentTimeMillis() / 1000L;

        Comment(int id, int noteId, String jid, String content) {
            this.id = id;
            this.noteId = noteId;
            this.jid = jid;
            this.content = content;
        }

        @Override
        public String toString() {
            return "Comment[" + id + " on " + noteId + " by " + jid + ": " + content + "]";
        }
    }

    public synchronized Comment addComment(int noteId, String jid, String content) {
        Comment c = new Comment(nextId(), noteId, bare(jid), content);
        comments.add(c);
        return c;
    }
}
