// Stand-in backend for the app's server: one in-memory HTTP server that the app reaches through the JVM proxy, https through CONNECT.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

public class StubServer {
    private static final int PAGE = 10;
    private static final String APP = "http://app.app.example";
    // self-signed for each *.example host in src/main/java: keytool -genkeypair -keystore stubs/resources/backend-tls.p12 -storepass stand-in -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stand-in -ext SAN=dns:api.app.example,dns:...
    public static final String KEYSTORE = "/backend-tls.p12", PASSWORD = "stand-in";
    private final JsonObject seed, levels, rules;
    private final List<JsonObject> users, articles, shares, income, signs, cashes, messages, feedback = new ArrayList<>();
    // mobile -> sms code, one-time login token -> uid, session token -> uid
    private final Map<String, String> codes = new HashMap<>(), logins = new HashMap<>(), sessions = new HashMap<>();
    private final Random random = new Random();
    // requests over plain http that carried a session token or login credentials
    private final List<String> cleartext = new ArrayList<>();
    private ServerSocket server;
    private KeyManagerFactory keys;

    public StubServer() {
        seed = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/backend-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        levels = seed.getAsJsonObject("levels");
        rules = seed.getAsJsonObject("rules");
        users = rows("users");
        articles = rows("articles");
        shares = rows("shares");
        income = rows("income");
        signs = rows("signs");
        cashes = rows("cashes");
        messages = rows("messages");
    }

    public int start(int port) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(StubServer.class.getResourceAsStream(KEYSTORE), PASSWORD.toCharArray());
            keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket, false));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        }, "stand-in backend");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<String> cleartextSecrets() {
        return new ArrayList<>(cleartext);
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on 127.0.0.1:" + port
                + "; the app finds it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }

    // one request a connection; the request line is taken as it comes, as a usual web server does, {"..."} in a query too
    private void serve(Socket socket, boolean secure) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = line(in).split(" ");
            int length = 0;
            // Only Content-Length sizes the body; a chunked body, which HTTP/1.1 allows, is not
            // read, so its form fields never reach answer.
            for (String h; !(h = line(in)).isEmpty(); )
                if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            byte[] body = new byte[length];
            new DataInputStream(in).readFully(body);
            if ("CONNECT".equals(line[0])) {
                // the app's hosts get TLS with the stand-in's certificate and the one request inside it; others stay out of reach
                boolean ours = line[1].replaceFirst(":\\d+$", "").endsWith(".example");
                s.getOutputStream().write((ours ? "HTTP/1.1 200 Connection established\r\n\r\n"
                        : "HTTP/1.1 502 Bad Gateway\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                if (ours) {
                    // a context per tunnel, from the provider in force then: Robolectric puts Conscrypt first only while a test runs, and the JDK's own TLS fails beside it
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(keys.getKeyManagers(), null, null);
                    SSLSocket t = (SSLSocket) context.getSocketFactory().createSocket(s, null, s.getPort(), true);
                    t.setUseClientMode(false);
                    serve(t, true);
                }
                return;
            }
            String target = line[1].replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int i = target.indexOf('?');
            Object answer;
            try {
                Map<String, String> q = new HashMap<>();
                form(i < 0 ? null : target.substring(i + 1), q);
                if ("POST".equals(line[0])) form(new String(body, StandardCharsets.UTF_8), q);
                synchronized (this) {
                    if (!secure && (q.containsKey("user_token") || q.containsKey("token") || q.containsKey("sms_code")))
                        cleartext.add(line[0] + " " + line[1]);
                    answer = answer(URLDecoder.decode(i < 0 ? target : target.substring(0, i), "UTF-8"), q);
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer = e;
            }
            byte[] out = answer instanceof byte[] ? (byte[]) answer
                    : String.valueOf(answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
            String status = answer == null ? "404 Not Found" : answer instanceof Exception ? "500 Internal Server Error" : "200 OK";
            String type = answer instanceof byte[] ? "image/png"
                    : answer instanceof JsonElement ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
            OutputStream o = s.getOutputStream();
            o.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            o.write(out);
            o.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.write(c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void form(String s, Map<String, String> q) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private Object answer(String path, Map<String, String> q) throws Exception {
        JsonObject me = find(users, "uid", sessions.get(q.get("user_token")));
        String uid = me == null ? "" : s(me, "uid");
        String type = q.get("type");
        switch (path) {
            case "/api/article/getCates":
                return ok(obj("list", seed.get("cates")));
            case "/api/article/adList":
                return ok(seed.get("ads"));
            case "/api/article/getList": {
                String cate = q.get("cate_id");
                JsonObject data = page(where(articles, "0".equals(cate) ? null : "cate_id", cate, "create_time"), q, a -> item(a, me));
                JsonObject level = levels.deepCopy();
                level.addProperty("userlevel", me == null ? 0 : Integer.parseInt(s(me, "level")));
                data.add("level", level);
                return ok(data);
            }
            case "/api/article/getList2":
                return ok(page(select(where(articles, null, null, "create_time"), a -> !"0".equals(s(a, "flag_a"))), q, a -> item(a, me)));
            case "/api/article/articleSearch": {
                String key = q.get("key") == null ? "" : q.get("key");
                return ok(page(select(where(articles, null, null, "create_time"), a -> s(a, "info_title").contains(key)), q, a -> item(a, me)));
            }
            case "/api/article/getDetails": {
                JsonObject a = find(articles, "info_id", q.get("id"));
                if (a == null) return fail("文章不存在");
                JsonObject d = item(a, me);
                d.addProperty("info_body", s(a, "info_body"));
                d.addProperty("info_body_style", s(seed, "body_style"));
                d.addProperty("thumb", s(a, "info_img"));
                d.add("cate", find(select(seed.getAsJsonArray("cates")), "cate_id", s(a, "cate_id")));
                return ok(d);
            }
            case "/api/article/getDomain": {
                String id = q.get("id"), pid = q.get("pid");
                return ok(obj("domain", APP + "/app/ui/article?id=" + id + "&pid=" + pid, "shortUrl", APP + "/s/" + id + "_" + pid));
            }
            case "/api/article/shareArticle": {
                JsonObject a = find(articles, "info_id", q.get("aid"));
                if (me == null || a == null) return fail(me == null ? "请先登录" : "文章不存在");
                boolean first = find(shares, "uid", uid) == null;
                shares.add(obj("uid", uid, "aid", q.get("aid"), "title", q.get("title"), "share_img", q.get("share_img"), "create_time", now()));
                a.addProperty("shares", String.valueOf(Long.parseLong(s(a, "shares")) + 1));
                double money = rate(a, me);
                earn(uid, "share", null, "分享文章：" + s(a, "info_title"), money);
                JsonObject boss = find(users, "uid", s(me, "pid"));
                if (boss != null) {
                    if (first) earn(s(boss, "uid"), "invite", uid, "邀请奖励：" + s(me, "nickname"), d(rules, "invite_award"));
                    earn(s(boss, "uid"), "deduct", uid, "徒弟提成：" + s(me, "nickname"), money * d(rules, "tribute"));
                    JsonObject top = find(users, "uid", s(boss, "pid"));
                    if (top != null) earn(s(top, "uid"), "deduct", uid, "徒孙提成：" + s(me, "nickname"), money * d(rules, "tribute2"));
                }
                return ok(obj("money", money(money)));
            }
            case "/api/article/shareRecord":
                return me == null ? fail("请先登录") : ok(obj("list", array(where(shares, "uid", uid, "create_time"))));
            case "/api/user/sendSms": {
                String mobile = q.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return obj("ret", 1001, "msg", "手机号码格式不正确", "data", false);
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                System.out.println("[stand-in backend] SMS to " + mobile + ": 验证码 " + code);
                return obj("ret", 1000, "msg", "发送成功", "data", true);
            }
            case "/api/user/login": {
                String mobile = q.get("mobile"), code = codes.get(mobile);
                if (code == null || !code.equals(q.get("sms_code"))) return fail("验证码错误");
                codes.remove(mobile);
                JsonObject u = find(users, "mobile", mobile);
                if (u == null) u = register(mobile);
                // the WeChat account that WeChat's sign-in handed on is bound to this phone's account
                if (q.get("third_sso_data") != null) {
                    u.addProperty("isbindweixin", true);
                    u.addProperty("third_sso_data", q.get("third_sso_data"));
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                logins.put(token, s(u, "uid"));
                return ok(obj("token", token));
            }
            case "/api/user/clientTokenLogin": {
                String owner = logins.remove(q.get("token"));
                if (owner == null) return fail("登录已失效，请重新登录");
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, owner);
                return ok(obj("token", token));
            }
            case "/api/user/checkUserLogin":
                return ok(obj("islogin", me == null ? 0 : 1, "uid", me == null ? "0" : uid, "uname", me == null ? "" : s(me, "nickname")));
            case "/api/user/index":
                return me == null ? fail("请先登录") : ok(profile(me));
            case "/api/user/getSuccessCash": {
                JsonArray list = new JsonArray();
                for (JsonObject c : where(cashes, "status", "1", "create_time"))
                    list.add(obj("nickname", s(find(users, "uid", s(c, "uid")), "nickname"), "money", s(c, "money"), "create_time", s(c, "create_time")));
                return ok(obj("list", list));
            }
            case "/api/user/getCashMoneyList":
                return ok(obj("list", seed.get("cash")));
            case "/api/user/getCash": {
                JsonObject item = find(select(seed.getAsJsonArray("cash")), "info_id", q.get("goods_id"));
                String name = q.get("true_name") == null ? "" : q.get("true_name").trim();
                String why = me == null ? "请先登录" : item == null ? "提现金额不存在" : name.isEmpty() ? "请填写真实姓名"
                        : balance(uid) < d(item, "now_price") ? "余额不足" : null;
                if (why != null) return fail(why);
                cashes.add(obj("uid", uid, "money", s(item, "now_price"), "plate", "wechat", "status", 0, "true_name", name, "create_time", now()));
                return ok(null);
            }
            case "/api/user/cashProgress":
                return me == null ? fail("请先登录") : ok(page(where(cashes, "uid", uid, "create_time"), q, c -> c));
            case "/api/user/incomeDetail":
                return me == null ? fail("请先登录") : ok(page(where(income, "uid", uid, "create_time"), q, r -> r));
            case "/api/user/message":
                return me == null ? fail("请先登录") : ok(page(select(where(messages, "uid", uid, "post_date"), m -> s(m, "type").equals(type)), q, m -> m));
            case "/api/user/messageDetail": {
                JsonObject m = find(where(messages, "uid", uid, "post_date"), "pm_id", q.get("id"));
                if (m == null) return fail("消息不存在");
                m.addProperty("is_read", 1);
                return ok(m);
            }
            case "/api/user/signclock": {
                if (me == null) return fail("请先登录");
                for (JsonObject r : where(signs, "uid", uid, "create_time"))
                    if (day(t(r, "create_time")) == day(now())) return fail("今天已经签到过了，明天再来吧");
                JsonObject sign = obj("uid", uid, "money", s(rules, "sign"), "create_time", now());
                signs.add(sign);
                earn(uid, "sign", null, "签到奖励", d(rules, "sign"));
                return ok(sign);
            }
            case "/api/user/getSignClock": {
                if (me == null) return fail("请先登录");
                List<JsonObject> mine = where(signs, "uid", uid, "create_time");
                Set<Long> days = new HashSet<>();
                for (JsonObject r : mine) days.add(day(t(r, "create_time")));
                int run = 0;
                while (days.contains(day(now()) - run)) run++;
                JsonObject data = page(mine, q, r -> r);
                data.addProperty("sign_continue_days", run);
                return ok(data);
            }
            case "/api/user/student":
            case "/api/user/studentAwardRecord": {
                if (me == null) return fail("请先登录");
                List<JsonObject> students = select(where(users, "pid", uid, "bind_time"), u -> in(t(u, "bind_time"), type));
                int effective = 0;
                double awards = 0;
                for (JsonObject u : students) {
                    if (find(shares, "uid", s(u, "uid")) != null) effective++;
                    awards += from(uid, "invite", s(u, "uid"));
                }
                JsonObject data = page(students, q, u -> {
                    double award = from(uid, "invite", s(u, "uid"));
                    return obj("uid", s(u, "uid"), "nick", s(u, "nickname"), "tou_img", s(u, "tou_img"), "create_time", s(u, "bind_time"),
                            "effective", find(shares, "uid", s(u, "uid")) != null, "income_money", money(from(uid, "deduct", s(u, "uid"))),
                            "status", award > 0 ? 1 : 0, "award_money", award > 0 ? money(award) : s(rules, "invite_award"),
                            "award_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t(u, "bind_time") * 1000)));
                });
                data.addProperty("effective_student", effective);
                data.addProperty("total_money", money(awards));
                return ok(data);
            }
            case "/api/user/getIncomeRank":
            case "/api/user/getStudentRanking": {
                String key = path.endsWith("IncomeRank") ? "income_money" : "fans_total";
                List<JsonObject> rank = new ArrayList<>();
                for (JsonObject u : users) {
                    String id = s(u, "uid");
                    JsonObject row = obj("uid", id, "nickname", s(u, "nickname"), "tou_img", s(u, "tou_img"),
                            "income_money", money(sum(income, r -> id.equals(s(r, "uid")) && in(t(r, "create_time"), type))),
                            "fans_total", select(users, x -> id.equals(s(x, "pid")) && in(t(x, "bind_time"), type)).size());
                    if (d(row, key) > 0) rank.add(row);
                }
                rank.sort((a, b) -> Double.compare(d(b, key), d(a, key)));
                String mine = "未上榜";
                for (int i = 0; i < rank.size(); i++) if (s(rank.get(i), "uid").equals(uid)) mine = String.valueOf(i + 1);
                return ok(obj("list", array(rank.subList(0, Math.min(20, rank.size()))), "my_ranking", mine));
            }
            case "/api/user/useInviteCode": {
                JsonObject boss = find(users, "uid", q.get("code") == null ? null : q.get("code").trim());
                String why = me == null ? "请先登录" : boss == null ? "邀请码不存在" : boss == me ? "不能填写自己的邀请码"
                        : !"0".equals(s(me, "pid")) ? "您已经填写过邀请码了" : null;
                if (why != null) return fail(why);
                me.addProperty("pid", s(boss, "uid"));
                me.addProperty("bind_time", now());
                return obj("ret", 1000, "msg", "填写成功，您已成为" + s(boss, "nickname") + "的徒弟");
            }
            case "/api/user/inviteUrl":
                return ok(obj("url", APP + "/app/ui/invite?pid=" + q.get("pid")));
            case "/api/user/createQrcode": {
                BitMatrix m = new QRCodeWriter().encode(APP + "/app/ui/invite?pid=" + q.get("pid"), BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++)
                    for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                return png(img);
            }
            case "/api/user/feedback":
                feedback.add(obj("uid", uid, "content", q.get("content"), "create_time", now()));
                return ok(null);
            case "/api/user/getBindInfo":
                return ok(obj("list", seed.get("bind")));
            case "/api/other/getVersion":
                return ok(seed.get("version"));
            case "/api/other/contactUs":
                return ok(seed.get("contact"));
        }
        if (path.startsWith("/img/")) {
            // a solid colour picked from the name's hash
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            int colour = path.hashCode() & 0x7F7F7F | 0x404040;
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, colour);
            return png(img);
        }
        if (path.startsWith("/s/")) {
            String[] idPid = path.substring(3).split("_");
            q.put("id", idPid[0]);
            q.put("pid", idPid.length > 1 ? idPid[1] : "0");
            path = "/app/ui/article";
        }
        if (path.equals("/app/ui/article")) {
            JsonObject a = find(articles, "info_id", q.get("id"));
            return a == null ? null : html(s(a, "info_title"), s(seed, "body_style") + s(a, "info_body"));
        }
        JsonObject pages = seed.getAsJsonObject("pages");
        String name = path.startsWith("/app/ui/") ? path.substring(8) : "";
        if (!pages.has(name)) return null;
        String text = pages.getAsJsonArray(name).get(1).getAsString();
        for (Map.Entry<String, String> e : q.entrySet())
            text = text.replace("{" + e.getKey() + "}", e.getValue().replace("&", "&amp;").replace("<", "&lt;"));
        return html(pages.getAsJsonArray(name).get(0).getAsString(), text);
    }

    private JsonObject register(String mobile) {
        int max = 10000;
        for (JsonObject u : users) max = Math.max(max, Integer.parseInt(s(u, "uid")));
        String uid = String.valueOf(max + 1);
        JsonObject u = obj("uid", uid, "mobile", mobile, "nickname", "用户" + mobile.substring(7), "tou_img", "http://api.app.example/img/u" + uid + ".png",
                "reg_date", now(), "level", "1", "pid", "0", "isbindmobile", true, "isbindweixin", false, "isbindwechat", false);
        users.add(u);
        int pm = 0;
        for (JsonObject m : messages) pm = Math.max(pm, Integer.parseInt(s(m, "pm_id")));
        JsonObject welcome = seed.getAsJsonObject("welcome").deepCopy();
        welcome.addProperty("pm_id", pm + 1);
        welcome.addProperty("uid", uid);
        welcome.addProperty("post_date", now());
        welcome.addProperty("is_read", 0);
        messages.add(welcome);
        return u;
    }

    private JsonObject profile(JsonObject me) {
        String uid = s(me, "uid");
        long today = day(now());
        JsonObject p = me.deepCopy();
        p.addProperty("total_income", money(sum(income, r -> uid.equals(s(r, "uid")))));
        p.addProperty("today_income", money(sum(income, r -> uid.equals(s(r, "uid")) && day(t(r, "create_time")) == today)));
        p.addProperty("yesterday_income", money(sum(income, r -> uid.equals(s(r, "uid")) && day(t(r, "create_time")) == today - 1)));
        p.addProperty("invite_reward", money(sum(income, r -> uid.equals(s(r, "uid")) && "invite".equals(s(r, "kind")))));
        p.addProperty("deduct_reward", money(sum(income, r -> uid.equals(s(r, "uid")) && "deduct".equals(s(r, "kind")))));
        p.addProperty("account_balance", money(balance(uid)));
        List<JsonObject> students = select(users, u -> uid.equals(s(u, "pid")));
        p.addProperty("student_totals", students.size());
        p.addProperty("second_student_total", select(users, u -> students.contains(find(users, "uid", s(u, "pid")))).size());
        p.addProperty("message_total", select(messages, m -> uid.equals(s(m, "uid")) && "0".equals(s(m, "is_read"))).size());
        return p;
    }

    // the reward of one share: the user's level rate for a normal article, the top level's rate for a high-reward one
    private double rate(JsonObject article, JsonObject user) {
        return d(levels, "level" + (!"0".equals(s(article, "flag_a")) ? "4" : user == null ? "1" : s(user, "level")));
    }

    private JsonObject item(JsonObject article, JsonObject user) {
        JsonObject a = article.deepCopy();
        a.remove("info_body");
        a.addProperty("money", money(rate(article, user)));
        return a;
    }

    private void earn(String uid, String kind, String from, String title, double money) {
        income.add(obj("uid", uid, "kind", kind, "from", from, "title", title, "money", money(money), "create_time", now()));
    }

    private double from(String uid, String kind, String student) {
        return sum(income, r -> uid.equals(s(r, "uid")) && kind.equals(s(r, "kind")) && student.equals(s(r, "from")));
    }

    private double balance(String uid) {
        return sum(income, r -> uid.equals(s(r, "uid"))) - sum(cashes, c -> uid.equals(s(c, "uid")) && !"2".equals(s(c, "status")));
    }

    // the filters of the rank popup: 1 all, 2 today, 3 yesterday, 4 this week (from Monday)
    private static boolean in(long time, String type) {
        long d = day(time), today = day(now());
        return "2".equals(type) ? d == today : "3".equals(type) ? d == today - 1
                : !"4".equals(type) || Math.floorDiv(d + 3, 7) == Math.floorDiv(today + 3, 7);
    }

    private List<JsonObject> rows(String name) {
        List<JsonObject> list = select(seed.getAsJsonArray(name));
        for (JsonObject o : list)
            for (String k : new String[]{"create_time", "reg_date", "bind_time", "post_date"})
                if (s(o, k).startsWith("-")) o.addProperty(k, String.valueOf(Long.parseLong(now()) + Long.parseLong(s(o, k))));
        return list;
    }

    // rows whose key equals value (all when key is null), newest first
    private static List<JsonObject> where(List<JsonObject> rows, String key, String value, String time) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) if (key == null || s(rows.get(i), key).equals(value)) list.add(rows.get(i));
        list.sort((a, b) -> Long.compare(t(b, time), t(a, time)));
        return list;
    }

    private static List<JsonObject> select(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) if (p.test(r)) list.add(r);
        return list;
    }

    private static List<JsonObject> select(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject r : rows) if (s(r, key).equals(value)) return r;
        return null;
    }

    private static double sum(List<JsonObject> rows, Predicate<JsonObject> p) {
        double v = 0;
        for (JsonObject r : rows) if (p.test(r)) v += d(r, "money");
        return v;
    }

    private static JsonObject page(List<JsonObject> rows, Map<String, String> q, Function<JsonObject, JsonObject> f) {
        int p = q.containsKey("p") ? Math.max(1, Integer.parseInt(q.get("p"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(rows.size(), p * PAGE); i++) list.add(f.apply(rows.get(i)));
        return obj("list", list, "totalpage", (rows.size() + PAGE - 1) / PAGE);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null || v instanceof JsonElement) o.add(k, v == null ? JsonNull.INSTANCE : (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return obj("ret", 1000, "msg", "请求成功", "data", data);
    }

    private static JsonObject fail(String msg) {
        return obj("ret", 1001, "msg", msg);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonObject o, String k) {
        return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k));
    }

    private static long t(JsonObject o, String k) {
        return Long.parseLong(s(o, k));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // day number in the local time zone of a time in Unix seconds
    private static long day(String time) {
        return day(Long.parseLong(time));
    }

    private static long day(long time) {
        return Math.floorDiv(time * 1000 + TimeZone.getDefault().getOffset(time * 1000), 86400000L);
    }
}
