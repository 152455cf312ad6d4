// Stand-in for the app's back end: account servlets (register, log in, tokens, profile) of the RegisterDemo1 stand-in.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * AutoRegister, RegisterSevlet, NewGetJID, BindJID, Login, GetUserInfo, GetUserInfoEx, UpdateUserInfo,
 * ChangeInfo, GetInvcode, SyncSp, UpLoadUmToken, UploadWebId, FindPasswd, GetSyncUser.
 */
final class Accounts {

    private Accounts() {
    }

    static void register(BackendServer b) {
        State s = b.state();

        // Device account: the same uuid/serveruuid gets the same account back.
        b.servlet("AutoRegister", r -> {
            String key = "device:" + r.p("serveruuid", r.p("uuid", ""));
            State.User u = s.userByAccount(key);
            if (u == null) {
                u = s.newUser(Integer.toHexString(key.hashCode()) + s.nextId());
                u.thirdKey = key;
            }
            return J.ok("jid", u.jid, "passwd", u.password, "serveruuid", key.substring(7), "credit", u.credit,
                    "invcode", u.invcode);
        });

        // Mail registration: status 1 and the new jid; 2 when the mailbox is taken or empty.
        b.servlet("RegisterSevlet", r -> {
            String mailbox = r.p("mailbox", "");
            if (mailbox.isEmpty() || s.userByAccount(mailbox) != null) {
                return J.fail(mailbox.isEmpty() ? "mailbox empty" : "mailbox taken");
            }
            State.User u = s.newUser(r.p("passwd", ""));
            u.mailbox = mailbox;
            u.nickname = r.p("nickname", u.nickname);
            return J.ok("jid", u.jid);
        });

        // Phone / third-party login that creates the account on first use.
        b.servlet("NewGetJID", r -> {
            String tel = r.p("tel", "");
            String key = r.p("type", "") + ":" + r.p("token", "");
            State.User u = !tel.isEmpty() ? s.userByAccount(tel) : s.userByAccount(key);
            int isNew = 0;
            if (u == null) {
                u = s.newUser("pw" + Integer.toHexString(UUID.randomUUID().hashCode()));
                u.tel = tel;
                u.thirdKey = key;
                isNew = 1;
            }
            issueToken(u);
            return J.ok("jid", u.jid, "passwd", u.password, "invcode", u.invcode, "is_newuser", isNew,
                    "logincode", u.logincode, "hbtoken", u.hbtoken);
        });

        // Binds a phone / third-party account to the caller's jid.
        b.servlet("BindJID", r -> {
            State.User u = s.userOrCreate(r.jid());
            if (u == null) {
                return J.fail("no jid");
            }
            String tel = r.p("tel", "");
            State.User other = tel.isEmpty() ? null : s.userByAccount(tel);
            if (other != null && other != u) {
                return J.fail("already bound", "logincode", u.logincode, "hbtoken", u.hbtoken);
            }
            if (!tel.isEmpty()) {
                u.tel = tel;
            }
            if (r.has("type") && r.has("token")) {
                u.thirdKey = r.p("type") + ":" + r.p("token");
            }
            issueToken(u);
            return J.ok("jid", u.jid, "logincode", u.logincode, "hbtoken", u.hbtoken);
        });

        // Password login: resultcode 1 with the account's figures, else 2.
        b.servlet("Login", r -> {
            String account = r.p("jid", r.p("tel", r.p("mailbox", "")));
            State.User u = s.userByAccount(State.bare(account));
            if (u == null || !u.password.equals(r.p("passwd", ""))) {
                return J.fail("wrong account or password");
            }
            // The device's background log-in renews its session: an existing token is kept.
            if (u.hbtoken == null || u.hbtoken.isEmpty()) {
                issueToken(u);
            }
            // account_type as the log-in screens store it: "tel" for a phone account, "email" for a mail account;
            // other accounts (device, visitor, third-party) get none and keep the type stored on the device.
            return J.ok("jid", u.jid, "passwd", u.password, "credit", u.credit, "huabacoin", u.huabacoin,
                    "ismember", u.ismember, "invcode", u.invcode, "logincode", u.logincode, "hbtoken", u.hbtoken,
                    "nickname", u.nickname, "face", u.face,
                    "account_type", !u.tel.isEmpty() ? "tel" : !u.mailbox.isEmpty() ? "email" : null);
        });

        // Mails the password to a registered mailbox (kept in table "mails"); status 3 = mailbox not registered.
        b.servlet("FindPasswd", r -> {
            State.User u = s.userByAccount(r.p("mailbox", ""));
            if (u == null) {
                return J.o("status", 3, "resultcode", 3, "msg", "unknown mailbox");
            }
            s.insert("mails", J.o("mailbox", u.mailbox, "jid", u.jid));
            return J.ok();
        });

        // The profile of vsjid as seen by jid.
        b.servlet("GetUserInfo", r -> {
            String target = State.bare(r.p("vsjid", r.p("jid")));
            State.User u = s.userOrCreate(target);
            if (u == null) {
                return J.fail("no user");
            }
            JSONObject o = J.user(s, u, r.p("jid"));
            // Work counts by kind: own works, illustrations, sketches, bought sketches, bought illustrations.
            o.put("notelist", J.a(java.util.Arrays.asList(J.o("creation_n", s.notesOf(u.jid).size()),
                    J.o("creation_i", 0), J.o("creation_e", 0), J.o("buy_e", 0), J.o("buy_i", 0))));
            // The caller's own remark on this user (AddRemark).
            String viewer = r.jid();
            String remark = s.where("remarks", "vsjid", u.jid).stream()
                    .filter(x -> x.getString("jid").equals(viewer)).map(x -> x.getString("remark"))
                    .findFirst().orElse("");
            o.getJSONObject("user_ex").put("remark", remark);
            // A jid asked for with its domain ("name@host", as the app's chat ids need) is answered in that form.
            String asked = r.p("vsjid", r.p("jid")).replace("/HuaLiao", "");
            if (asked.contains("@")) {
                o.put("jid", asked);
                o.put("vsjid", asked);
            }
            return o;
        });

        b.servlet("GetUserInfoEx", r -> {
            State.User u = s.userOrCreate(r.jid());
            if (u == null) {
                return J.fail("no user");
            }
            JSONObject ex = s.where("userex", "jid", u.jid).stream().findFirst().orElse(J.o());
            JSONObject o = J.o("jid", u.jid, "vsjid", u.jid, "nickname", u.nickname, "faceurl", u.face,
                    "url", u.face, "gender", u.gender, "tel", u.tel);
            for (String k : new String[] {"full_name", "qq", "weChat", "alipay", "birthday", "address",
                    "credit_card_numbers", "international_section_number", "relationname"}) {
                o.put(k, ex.getString(k) == null ? "" : ex.getString(k));
            }
            return o;
        });

        // Stores the extended profile fields sent.
        b.servlet("UpdateUserInfo", r -> {
            State.User u = s.userOrCreate(r.jid());
            if (u == null) {
                return J.fail("no user");
            }
            JSONObject ex = s.where("userex", "jid", u.jid).stream().findFirst()
                    .orElseGet(() -> s.insert("userex", J.o("jid", u.jid)));
            for (String k : r.body.keySet()) {
                ex.put(k, r.body.get(k));
            }
            for (String k : r.query.keySet()) {
                ex.put(k, r.query.get(k));
            }
            if (ex.containsKey("nickname")) {
                u.nickname = ex.getString("nickname");
            }
            // A withdrawal applied for with the profile: reqtype "money" (cents of User.money) or "huabacoin"
            // (coins); it needs the balance the user has, and is listed by SmallBusiness withdrawlog.
            String kind = r.p("reqtype", "");
            if ("money".equals(kind) || "huabacoin".equals(kind)) {
                long amount = Accounts.toInt(r.p(kind, "0"), 0);
                long cents = Math.round(u.money * 100);
                long have = "money".equals(kind) ? cents : u.huabacoin;
                if (amount <= 0 || amount > have) {
                    return J.o("status", 2, "reqtype", kind, "money", cents, "huabacoin", u.huabacoin, "msg", "not enough balance");
                }
                if ("money".equals(kind)) {
                    cents -= amount;
                    u.money = cents / 100.0;
                } else {
                    u.huabacoin -= (int) amount;
                }
                String account = !r.p("weixin", "").isEmpty() ? "wx" : !r.p("alipay", "").isEmpty() ? "alipay" : "qq";
                JSONObject row = s.insert("withdrawals", J.o("jid", u.jid, "accounttype", account, "huabaaccounttype", kind,
                        "accountid", r.p("weixin", r.p("alipay", r.p("qq", ""))),
                        "amount", String.valueOf(amount)));
                row.put("reqid", row.getIntValue("id"));
                row.put("time", String.valueOf(row.getLongValue("createtime") * 1000L));
                return J.o("status", 1, "reqtype", kind, "money", cents, "huabacoin", u.huabacoin, "service_charge", "");
            }
            return J.ok();
        });

        // Profile edits by subtype (as EditInfoActivity sends them): 1 nickname, 2 signature, 3 gender, 4 age, 5 location, 6/7 avatar URL,
        // 8 cover URL, 11 password (uploaded-file URLs are pointed at /files/); every subtype's text is also kept in User.changes.
        b.servlet("ChangeInfo", r -> {
            State.User u = s.userOrCreate(r.jid());
            if (u == null) {
                return J.fail("no user");
            }
            int subtype = r.i("subtype", 0);
            String text = r.p("ctext", "");
            u.changes.put(subtype, text);
            switch (subtype) {
                case 1:
                    u.nickname = text;
                    break;
                case 2:
                    u.sign = text;
                    break;
                case 3:
                    u.gender = toInt(text, u.gender);
                    break;
                case 4:
                    u.age = toInt(text, u.age);
                    break;
                case 5:
                    u.address = text;
                    break;
                case 6:
                case 7:
                    u.face = Notes.url(s, text);
                    break;
                case 8:
                    u.cover = Notes.url(s, text);
                    break;
                case 11:
                    u.password = text;
                    break;
                default:
                    break;
            }
            return J.ok("subtype", String.valueOf(subtype));
        });

        b.servlet("GetInvcode", r -> {
            State.User u = s.userOrCreate(r.jid());
            return u == null ? J.fail("no user") : J.ok("invcode", u.invcode);
        });

        // Nothing to sync back to the device's settings.
        b.servlet("SyncSp", r -> J.o("resultcode", 0));

        b.servlet("UpLoadUmToken", r -> {
            State.User u = s.userOrCreate(r.jid());
            if (u != null) {
                u.devicetoken = r.p("devicetoken", r.p("token", r.p("umtoken", "")));
            }
            return J.ok();
        });

        b.servlet("UploadWebId", r -> {
            s.insert("webids", J.o("jid", r.jid(), "webid", r.p("webid", "")));
            return J.ok();
        });

        b.servlet("GetSyncUser", r -> J.o("status", 1, "relist", J.a(new java.util.ArrayList<>())));
    }

    /** A password log-in: a session other than the one logging in (not carrying the current token) is ended (hbstatus 201). */
    static void newSession(State s, State.User u, Req r) {
        if (u.hbtoken != null && !u.hbtoken.isEmpty() && !u.hbtoken.equals(r.headers.get("hbtoken"))) {
            s.replacedTokens.add(u.hbtoken);
        }
        issueToken(u);
    }

    static void issueToken(State.User u) {
        u.hbtoken = UUID.randomUUID().toString().replace("-", "");
        u.logincode = String.valueOf(System.currentTimeMillis() % 1000000);
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
