// Stand-in for the platform server: a small HTTP server on 127.0.0.1 that answers the SDK's
// requests by path (the JVM's http.proxyHost/http.proxyPort send the SDK's http URLs to it).
// State made by requests lives in memory; reference data comes from platform-data.json.
package com.fg.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

/** The platform server stand-in (user, data, customer, activity and pay hosts). */
public class PlatformServer {

    static final int OK = 1000, CS_NOT_LOGGED_IN = 1001, GUEST_FAIL = 2003, THIRD_FAIL = 2005,
            EXISTS = 2006, BAD_REQUEST = 2008, BOUND = 2009, WRONG_CODE = 2010, TOKEN_INVALID = 2011,
            NO_USER = 2013, FB_TAKEN = 2014, EMAIL_TAKEN = 2016, PHONE_TAKEN = 2017, HAS_PHONE = 2019,
            PAID = 2503, FB_BOUND = 3007, CS_SCORE_FAIL = 3007, CS_CLOSED = 3501, CS_NO_DETAIL = 3502, SERVER_ERROR = 3504,
            CS_EMPTY = 3505, CS_RELOGIN = 3507, WRONG_PASSWORD = 5001, GIFT_TAKEN = 5001, UNKNOWN = 9999;
    static final String IMAGE_PATH = "/gameQuestion/image/";

    /** 账号 */
    static class Account {
        String userid, showname, password, mobile, email, fbid, machineid, randPwd, sessionid, token, servercode;
        int loginType;
    }

    /** 订单 */
    static class Order {
        String orderid, userid;
        JSONObject item;
        int status; // 0 created, 1 paid, 2 failed
        long createTime = System.currentTimeMillis();
    }

    /** 客服问题 */
    static class Question {
        long qpid, createTime = System.currentTimeMillis(), lastTime;
        String userid, title, type;
        int status, mark; // status 0 waiting, 2 closed (marked)
        JSONArray entries = new JSONArray();
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Function<Map<String, String>, JSONObject>> routes = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Long, Question> questions = new LinkedHashMap<>();
    private final Map<String, String> giftsTaken = new HashMap<>();
    private final List<byte[]> images = new ArrayList<>();
    private int nextUserId = 10001, nextOrderId = 1;
    private long nextQpid = 1;

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getPort());
    }

    private PlatformServer(int port) throws IOException {
        try (InputStream in = PlatformServer.class.getResourceAsStream("platform-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void addRoutes() {
        // 用户
        routes.put("/user/tourLogin", p -> {
            String machineid = p.get("machineid");
            if (empty(machineid)) return reply(GUEST_FAIL, "Guest login failed");
            Account a = find(x -> machineid.equals(x.machineid));
            if (a == null) {
                a = newAccount(null);
                a.machineid = machineid;
                a.showname = "guest_" + a.userid;
                a.randPwd = randomString(8);
                System.out.println("[platform server] recovery code for " + a.userid + ": " + a.randPwd);
            }
            return login(a, 2);
        });
        routes.put("/user/tpLogin", p -> {
            String thirdid = p.get("thirdid");
            if (empty(thirdid)) return reply(THIRD_FAIL, "Facebook login failed");
            Account a = find(x -> thirdid.equals(x.fbid));
            if (a == null) {
                a = newAccount("fb_" + thirdid);
                a.fbid = thirdid;
            }
            return login(a, 1);
        });
        routes.put("/user/phEmailLogin", p -> {
            String username = p.get("username");
            Account a = byName(username);
            if (a == null) return reply(NO_USER, "Account not found");
            if (a.password == null || !a.password.equals(p.get("password"))) return reply(WRONG_PASSWORD, "Wrong password");
            return login(a, nameType(username));
        });
        routes.put("/user/regist", p -> {
            String username = p.get("username");
            if (empty(username) || empty(p.get("password"))) return reply(BAD_REQUEST, "Account and password are required");
            if (byName(username) != null) return reply(EXISTS, "Account already exists");
            Account a = newAccount(username);
            a.password = p.get("password");
            if (nameType(username) == 3) a.email = username;
            else a.mobile = username;
            return login(a, nameType(username));
        });
        routes.put("/user/freeLogin", p -> {
            String userid = first(p, "userId", "userid");
            Account a = userid == null ? sessions.get(p.get("sessionid")) : accounts.get(userid);
            if (a == null || a.sessionid == null || !a.sessionid.equals(p.get("sessionid"))
                    || p.get("token") != null && !p.get("token").equals(a.token)) {
                return reply(TOKEN_INVALID, "Login expired, please log in again");
            }
            return loginData(a);
        });
        routes.put("/user/userBindSMS", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            Account other = find(x -> p.get("mobile") != null && p.get("mobile").equals(x.mobile));
            if (other != null && other != a) return reply(PHONE_TAKEN, "Phone number already bound to another account");
            return sendCode(p.get("mobile"), p.get("areacode"));
        });
        routes.put("/user/forgetPwdSMS", p -> byName(p.get("mobile")) == null ? reply(NO_USER, "Account not found")
                : sendCode(p.get("mobile"), p.get("areacode")));
        routes.put("/user/forgetPwdMail", p -> empty(p.get("email")) ? reply(BAD_REQUEST, "E-mail is required")
                : sendCode(p.get("email"), null));
        routes.put("/user/validsms", p -> checkCode(p.get("mobile"), p.get("smscode")) ? reply(OK, "Verified") : wrongCode());
        routes.put("/user/validmail", p -> checkCode(p.get("email"), p.get("mailcode")) ? reply(OK, "Verified") : wrongCode());
        routes.put("/user/forgotPwd", p -> {
            String username = p.get("username");
            Account a = byName(username);
            if (a == null) return reply(NO_USER, "Account not found");
            if (!checkCode(username, p.get("validCode"))) return wrongCode();
            a.password = p.get("password");
            codes.remove(username);
            return reply(OK, "Password reset");
        });
        routes.put("/user/changePwd", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            if (a.password == null || !a.password.equals(p.get("oldPwd"))) return reply(WRONG_PASSWORD, "Wrong old password");
            a.password = p.get("newPwd");
            return reply(OK, "Password changed");
        });
        routes.put("/user/mobileBind", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            String mobile = p.get("mobile");
            if (a.mobile != null) return reply(HAS_PHONE, "This account already has a phone number");
            if (byName(mobile) != null) return reply(PHONE_TAKEN, "Phone number already bound to another account");
            if (!checkCode(mobile, p.get("smscode"))) return wrongCode();
            a.mobile = mobile;
            if (p.get("password") != null) a.password = p.get("password");
            codes.remove(mobile);
            return reply(OK, "Phone number bound");
        });
        routes.put("/user/emailBind", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            String email = p.get("email");
            Account other = byName(email);
            if (other != null && other != a) return reply(EMAIL_TAKEN, "E-mail already bound to another account");
            if (!checkCode(email, p.get("mailcode"))) return wrongCode();
            a.email = email;
            if (p.get("password") != null) a.password = p.get("password");
            codes.remove(email);
            return reply(OK, "E-mail bound");
        });
        routes.put("/user/tourBindFB", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            String fbid = p.get("fbid");
            Account other = find(x -> fbid != null && fbid.equals(x.fbid));
            if (other != null && other != a) return reply(FB_TAKEN, "Facebook account already bound to another account");
            if (a.fbid != null) return reply(FB_BOUND, "This account already has a Facebook account");
            a.fbid = fbid;
            return reply(OK, "Facebook account bound");
        });
        routes.put("/user/checkTouristPwd", p -> {
            Account a = guest(p);
            if (a == null) return reply(NO_USER, "Guest account not found or wrong recovery code");
            JSONArray names = new JSONArray();
            for (String n : new String[]{a.mobile, a.email}) {
                if (n != null) names.add(new JSONObject().fluentPut("username", n));
            }
            return names.isEmpty() ? reply(OK, "Guest account found") : reply(BOUND, "Guest account already bound", "data", names);
        });
        routes.put("/user/forgotNMobileBind", p -> guestBind(p, "mobile"));
        routes.put("/user/forgotNEmailBind", p -> guestBind(p, "email"));

        // 区服、商品、订单、消息、枚举
        routes.put("/server/check", p -> {
            if (user(p) == null) return invalid();
            JSONObject s = server(p.get("servercode"), p);
            return s == null ? reply(SERVER_ERROR, "Server not found") : reply(OK, "", "data", s);
        });
        routes.put("/server/get/server/list", p -> {
            if (user(p) == null) return invalid();
            JSONArray list = new JSONArray();
            for (Object s : data.getJSONArray("servers")) list.add(server(((JSONObject) s).getString("servercode"), p));
            return reply(OK, "", "data", list);
        });
        routes.put("/server/get/appoint/server", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            JSONObject s = server(a.servercode, p);
            if (s == null) {
                for (Object o : data.getJSONArray("servers")) {
                    if (s == null || ((JSONObject) o).getBooleanValue("new")) s = server(((JSONObject) o).getString("servercode"), p);
                }
            }
            return reply(OK, "", "data", s);
        });
        routes.put("/server/setNearestServer", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            if (server(p.get("servercode"), p) == null) return reply(SERVER_ERROR, "Server not found");
            a.servercode = p.get("servercode");
            return reply(OK, "");
        });
        routes.put("/item/get/itemList", p -> user(p) == null ? invalid()
                : reply(OK, "", "data", items(empty(p.get("channel")) ? "android" : p.get("channel"))));
        routes.put("/payChannel/getGamePayChannel", p -> user(p) == null ? invalid() : reply(OK, "", "data", data.getJSONArray("payChannels")));
        routes.put("/data/getGameMessage", p -> user(p) == null ? invalid() : reply(OK, "", "data", data.getJSONArray("messages")));
        routes.put("/enum/getPhoneArea", p -> reply(OK, "", "data", data.getJSONArray("phoneAreas")));
        routes.put("/enum/getCustomerType", p -> reply(OK, "", "data", data.getJSONArray("questionTypes")));
        routes.put("/data/getStoreList", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            String status = p.get("status");
            int from = day(p.get("startTime"), 0), to = day(p.get("endTime"), Integer.MAX_VALUE);
            JSONArray list = new JSONArray();
            for (Order o : orders.values()) {
                LocalDate d = Instant.ofEpochMilli(o.createTime).atZone(ZoneId.systemDefault()).toLocalDate();
                int day = d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
                boolean paid = o.status == 1;
                if (!o.userid.equals(a.userid) || day < from || day > to
                        || "1".equals(status) && !paid || "2".equals(status) && paid) continue;
                list.add(new JSONObject(true).fluentPut("gdOrderid", o.orderid).fluentPut("status", o.status)
                        .fluentPut("createTime", o.createTime).fluentPut("price", price(o.item))
                        .fluentPut("currency", o.item.getString("currency")));
            }
            return reply(OK, "", "data", list);
        });

        // 活动
        routes.put("/active/getGamePackage", p -> user(p) == null ? invalid() : reply(OK, "", "data", data.getJSONArray("gifts")));
        routes.put("/active/getGamePackageNum", p -> {
            Account a = user(p);
            if (a == null) return invalid();
            if (byId(data.getJSONArray("gifts"), p.get("id")) == null) return reply(BAD_REQUEST, "Gift not found");
            String key = a.userid + "/" + p.get("servercode") + "/" + p.get("id");
            String num = giftsTaken.get(key);
            if (num != null) return reply(GIFT_TAKEN, "Already received: " + num, "num", num);
            num = randomString(4) + "-" + randomString(4) + "-" + randomString(4);
            giftsTaken.put(key, num);
            return reply(OK, "", "num", num);
        });

        // 支付
        for (String channel : new String[]{"google", "ttz", "alipay", "wechat"}) {
            routes.put("/" + channel + "/order", p -> order(p, channel));
            routes.put("/" + channel + "/pay", p -> pay(p));
        }
        routes.put("/google/pay4miss", this::payMiss);
        routes.put("/ttz/pay4miss", this::payMiss);
        routes.put("/interface.php", p -> reply(OK, ""));

        // 客服
        routes.put("/gameQuestion/question/list", p -> {
            Account a = user(p);
            if (a == null) return reply(CS_NOT_LOGGED_IN, "Not logged in");
            JSONArray list = new JSONArray();
            for (Question q : questions.values()) {
                if (!q.userid.equals(a.userid)) continue;
                int answers = 0;
                // No staff ever answers in this stub: addEntry only adds entries marked as from
                // the player, so answers stays 0 and lastAnserTime is null, unlike a real support
                // desk.
                for (Object e : q.entries) answers += "player".equals(((JSONObject) e).getString("from")) ? 0 : 1;
                list.add(0, new JSONObject(true).fluentPut("qpid", q.qpid).fluentPut("status", q.status)
                        .fluentPut("title", q.title).fluentPut("anwserNum", answers)
                        .fluentPut("lastAnserTime", answers == 0 ? null : q.lastTime).fluentPut("createTime", q.createTime));
            }
            return list.isEmpty() ? reply(CS_EMPTY, "No questions", "data", list) : reply(OK, "", "data", list);
        });
        routes.put("/gameQuestion/question/save", p -> {
            Account a = user(p);
            if (a == null) return reply(CS_RELOGIN, "Please log in again");
            if (empty(p.get("title")) || empty(p.get("type"))) return reply(BAD_REQUEST, "Title and type are required");
            Question q = new Question();
            q.qpid = nextQpid++;
            q.userid = a.userid;
            q.title = p.get("title");
            q.type = p.get("type");
            addEntry(q, p);
            questions.put(q.qpid, q);
            return reply(OK, "Question sent");
        });
        routes.put("/gameQuestion/answer/list", p -> {
            if (user(p) == null) return reply(CS_NOT_LOGGED_IN, "Not logged in");
            Question q = question(p);
            return q == null ? reply(CS_NO_DETAIL, "Question not found") : reply(OK, "", "data", q.entries);
        });
        routes.put("/gameQuestion/question/mark", p -> {
            if (user(p) == null) return reply(CS_SCORE_FAIL, "Not logged in");
            Question q = question(p);
            if (q == null) return reply(CS_SCORE_FAIL, "Question not found");
            if (q.status == 2) return reply(CS_CLOSED, "Question already rated");
            q.mark = parseInt(p.get("mark"), 0);
            q.status = 2;
            return reply(OK, "Thank you for rating");
        });
        routes.put("/gameQuestion/answer/save", p -> {
            if (user(p) == null) return reply(CS_RELOGIN, "Please log in again");
            Question q = question(p);
            if (q == null) return reply(CS_NO_DETAIL, "Question not found");
            if (q.status == 2) return reply(CS_CLOSED, "Question already closed");
            addEntry(q, p);
            return reply(OK, "Sent");
        });
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith(IMAGE_PATH)) {
                int i = parseInt(path.substring(IMAGE_PATH.length()), -1);
                if (i >= 0 && i < images.size()) {
                    out = images.get(i);
                    type = "image/jpeg";
                } else {
                    out = json(reply(UNKNOWN, "Image not found"));
                }
            } else {
                Function<Map<String, String>, JSONObject> route = routes.get(path);
                out = json(route == null ? reply(UNKNOWN, "Unknown path " + path) : route.apply(p));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = json(reply(UNKNOWN, "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query (text after the last '?') merged with a form or JSON body; the body wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String uri = ex.getRequestURI().toString();
        if (uri.lastIndexOf('?') >= 0) form(uri.substring(uri.lastIndexOf('?') + 1), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> p.put(k, v == null ? null : v.toString()));
        } else {
            form(body, p);
        }
        String host = ex.getRequestURI().getHost();
        p.put("@host", host != null ? host : ex.getRequestHeaders().getFirst("Host"));
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] json(JSONObject o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    /** {code, message, k1: v1, ...} */
    private static JSONObject reply(int code, String message, Object... kv) {
        JSONObject o = new JSONObject(true).fluentPut("code", code).fluentPut("message", message);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject invalid() {
        return reply(TOKEN_INVALID, "Login expired, please log in again");
    }

    private static JSONObject wrongCode() {
        return reply(WRONG_CODE, "Wrong verification code");
    }

    // ---- 账号 ----

    private Account newAccount(String showname) {
        Account a = new Account();
        a.userid = String.valueOf(nextUserId++);
        a.showname = showname;
        accounts.put(a.userid, a);
        return a;
    }

    private Account find(Predicate<Account> test) {
        for (Account a : accounts.values()) {
            if (test.test(a)) return a;
        }
        return null;
    }

    /** Member account by phone number or e-mail. */
    private Account byName(String name) {
        return empty(name) ? null : find(a -> name.equals(a.mobile) || name.equals(a.email));
    }

    private static int nameType(String username) {
        return username.contains("@") ? 3 : 4;
    }

    /** Current session's account, or null when sessionid/token are not the account's current ones. */
    private Account user(Map<String, String> p) {
        Account a = sessions.get(p.get("sessionid"));
        return a == null || p.get("token") != null && !p.get("token").equals(a.token) ? null : a;
    }

    /** Guest account by showid (user id or show name) and recovery code. */
    private Account guest(Map<String, String> p) {
        String showid = p.get("showid"), randPwd = p.get("randPwd");
        return empty(showid) ? null : find(a -> a.randPwd != null && a.randPwd.equals(randPwd)
                && (showid.equals(a.userid) || showid.equals(a.showname)));
    }

    private JSONObject login(Account a, int loginType) {
        sessions.remove(a.sessionid);
        a.sessionid = randomString(24);
        a.token = randomString(24);
        a.loginType = loginType;
        sessions.put(a.sessionid, a);
        return loginData(a);
    }

    private static JSONObject loginData(Account a) {
        JSONObject d = new JSONObject(true).fluentPut("userid", a.userid).fluentPut("sessionid", a.sessionid)
                .fluentPut("token", a.token).fluentPut("showname", a.showname).fluentPut("loginType", a.loginType)
                .fluentPut("mobile", a.mobile).fluentPut("email", a.email).fluentPut("fbname", a.fbid);
        if (a.randPwd != null) d.put("randPwd", a.randPwd);
        return reply(OK, "", "data", d);
    }

    private JSONObject guestBind(Map<String, String> p, String field) {
        Account a = guest(p);
        if (a == null) return reply(NO_USER, "Guest account not found or wrong recovery code");
        String name = p.get(field);
        if (a.mobile != null || a.email != null) return reply(BOUND, "Guest account already bound", "username", a.mobile != null ? a.mobile : a.email);
        if (empty(name) || empty(p.get("password"))) return reply(BAD_REQUEST, "Account and password are required");
        if (byName(name) != null) return "mobile".equals(field) ? reply(PHONE_TAKEN, "Phone number already bound to another account")
                : reply(EMAIL_TAKEN, "E-mail already bound to another account");
        if ("mobile".equals(field)) {
            if (!checkCode(name, p.get("smscode"))) return wrongCode();
            a.mobile = name;
        } else {
            a.email = name;
        }
        a.password = p.get("password");
        codes.remove(name);
        return reply(OK, "Account bound", "username", name);
    }

    // ---- 验证码 ----

    private JSONObject sendCode(String to, String areacode) {
        if (empty(to)) return reply(BAD_REQUEST, "Phone number or e-mail is required");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        // The code is only printed to standard output, and nothing is sent by SMS or e-mail,
        // though the reply says it was sent.
        System.out.println("[platform server] verification code for " + (areacode == null ? "" : "+" + areacode + " ") + to + ": " + code);
        return reply(OK, "Verification code sent");
    }

    private boolean checkCode(String to, String code) {
        return to != null && code != null && code.equals(codes.get(to));
    }

    // ---- 区服、商品 ----

    private JSONObject server(String servercode, Map<String, String> p) {
        JSONObject s = byKey(data.getJSONArray("servers"), "servercode", servercode);
        return s == null ? null : new JSONObject(true).fluentPutAll(s).fluentPut("gamecode", p.get("gamecode"));
    }

    private JSONArray items(String channel) {
        JSONArray list = data.getJSONObject("items").getJSONArray(channel);
        return list == null ? new JSONArray() : list;
    }

    private static JSONObject byId(JSONArray list, String id) {
        return byKey(list, "id", id);
    }

    private static JSONObject byKey(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** "USD 4.99" -> "4.99" */
    private static String price(JSONObject item) {
        return item.getString("coin").substring(item.getString("currency").length() + 1);
    }

    // ---- 支付 ----

    private JSONObject order(Map<String, String> p, String channel) {
        Account a = user(p);
        if (a == null) return invalid();
        // 商品渠道: google 为 android, ttz 为 tiantianzuan
        JSONObject item = byId(items("google".equals(channel) ? "android" : "ttz".equals(channel) ? "tiantianzuan" : channel),
                p.get("itemid"));
        if (item == null) return reply(BAD_REQUEST, "Item not found");
        Order o = newOrder(a, item);
        if ("alipay".equals(channel)) {
            // Unlike a real Alipay order string, this one is unsigned and holds only the order id,
            // amount and item description.
            return reply(OK, "", "orderid", o.orderid, "data", "out_trade_no=" + o.orderid + "&total_amount=" + price(item)
                    + "&subject=" + item.getString("description"));
        }
        if ("wechat".equals(channel)) {
            // Here the prepay id is built from the order id, and the nonce and sign are random
            // characters. With WeChat Pay, the prepay id is issued by WeChat Pay and the sign is
            // computed over the other fields.
            return reply(OK, "", "orderid", o.orderid, "data", new JSONObject(true).fluentPut("prepayid", "wx" + o.orderid)
                    .fluentPut("partnerid", "1900000001").fluentPut("timestamp", String.valueOf(o.createTime / 1000))
                    .fluentPut("noncestr", randomString(16)).fluentPut("sign", randomString(32)));
        }
        return reply(OK, "", "orderid", o.orderid);
    }

    private Order newOrder(Account a, JSONObject item) {
        Order o = new Order();
        o.orderid = "GD" + System.currentTimeMillis() + String.format("%04d", nextOrderId++);
        o.userid = a.userid;
        o.item = item;
        orders.put(o.orderid, o);
        return o;
    }

    /** Google/TTZ (sdkStatus), Alipay (resultStatus 9000) and Wechat payment results for an order. */
    private JSONObject pay(Map<String, String> p) {
        Order o = orders.get(p.get("orderid"));
        if (o == null) return reply(BAD_REQUEST, "Order not found");
        int point = o.item.getIntValue("point");
        if (o.status == 1) return reply(PAID, "Order already paid", "epoint", point);
        boolean paid = "1".equals(p.get("sdkStatus")) && (p.get("resultStatus") == null || "9000".equals(p.get("resultStatus")));
        o.status = paid ? 1 : 2;
        return paid ? reply(OK, "Payment successful", "epoint", point) : reply(BAD_REQUEST, "Payment failed", "epoint", 0);
    }

    /** 补单: a paid purchase whose order result was lost; by orderid, or by product id for the session's user. */
    private JSONObject payMiss(Map<String, String> p) {
        if (p.get("orderid") != null) return pay(p);
        Account a = user(p);
        if (a == null) return invalid();
        JSONObject item = byKey(items("android"), "productid", p.get("productid"));
        if (item == null) return reply(BAD_REQUEST, "Item not found");
        Order o = newOrder(a, item);
        o.status = "1".equals(p.get("sdkStatus")) ? 1 : 2;
        return o.status == 1 ? reply(OK, "Payment successful", "epoint", item.getIntValue("point")) : reply(BAD_REQUEST, "Payment failed");
    }

    // ---- 客服 ----

    private Question question(Map<String, String> p) {
        Account a = user(p);
        Question q = questions.get((long) parseInt(p.get("qpid"), -1));
        return q == null || !q.userid.equals(a.userid) ? null : q;
    }

    /** Player's entry: content (Base64 text as sent) and file1..fileN (Base64 images) kept and served by URL. */
    private void addEntry(Question q, Map<String, String> p) {
        JSONArray urls = new JSONArray();
        for (int i = 1; i <= p.size(); i++) {
            String file = p.get("file" + i);
            if (file == null) continue;
            images.add(Base64.getMimeDecoder().decode(file));
            urls.add("http://" + p.get("@host") + IMAGE_PATH + (images.size() - 1));
        }
        q.entries.add(new JSONObject(true).fluentPut("from", "player").fluentPut("content", p.get("content"))
                .fluentPut("imgUrls", urls));
        q.lastTime = System.currentTimeMillis();
    }

    // ---- 工具 ----

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null) return p.get(k);
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** "yyyy-MM-d" -> yyyyMMdd as a number (day 31 of a short month still compares right). */
    private static int day(String s, int def) {
        String[] f = s == null ? new String[0] : s.split("-");
        return f.length < 3 ? def : parseInt(f[0], 0) * 10000 + parseInt(f[1], 0) * 100 + parseInt(f[2], 0);
    }

    private String randomString(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
