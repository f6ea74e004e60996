package com.cc.ccfinance.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plumbing of the API server stand-in ({@link ApiServer}): the HTTP and TCP listeners, form parsing,
 * the in-memory state seeded from seed.json, and the helpers the handlers share. Keys starting with
 * '#' are internal and never sent; strings starting with "~/" are sent with this server's root URL.
 */
public abstract class StubCore {
    interface Handler { JsonObject handle(Req r); }

    /** A rule failure (errcode 300 with a Chinese text) or an unknown session (errcode 1). */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(300, msg); }
    }

    final Map<String, Handler> services = new HashMap<>();
    JsonObject db;
    final Map<String, String> sessions = new HashMap<>();   // sessionid -> user id
    final Map<String, String> codes = new HashMap<>();      // mobile|ctype -> last SMS code
    final Map<String, byte[]> uploads = new HashMap<>();    // save-key -> file
    final Random rnd = new Random();
    long seq = 1000;
    private HttpServer http;
    private ServerSocket tcp;

    StubCore() {
        reset();
    }

    /** Back to the seeded state: tables reloaded, sessions and SMS codes forgotten. */
    public synchronized void reset() {
        sessions.clear();
        codes.clear();
        db = resolve(JsonParser.parseReader(new InputStreamReader(StubCore.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)))
                .getAsJsonObject();
        JsonObject defs = db.getAsJsonObject("defaults");
        for (String table : defs.keySet()) for (JsonObject o : all(table)) fill(o, defs.getAsJsonObject(table));
        for (JsonObject p : rows("products", o -> !o.has("inboxtmp"))) p.addProperty("inboxtmp", s(p, "inbox"));
    }

    abstract byte[] get(String path, Req r);

    public synchronized void start() {
        try {
            InetAddress lo = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
            http.createContext("/", this::serve);
            http.start();
            tcp = new ServerSocket(0, 50, lo);
            daemon(this::acceptLoop);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        try { if (tcp != null) tcp.close(); } catch (IOException ignored) { }
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int tcpPort() { return tcp.getLocalPort(); }
    /** "http://127.0.0.1:<port>/api/", for CCApp.apiBaseUrl. */
    public String baseUrl() { return root() + "api/"; }
    String root() { return "http://127.0.0.1:" + httpPort() + "/"; }

    /** The live state: tables by name as in seed.json (users, buys, cashflow, bonuses, messages, ...). */
    public JsonObject state() { return db; }
    public synchronized JsonObject user(String mobile) { return find("users", "mobile", mobile); }
    /** Available balance (balance2). */
    public synchronized double balance(String mobile) { return n(user(mobile), "balance2"); }
    /** A user's rows of a table, e.g. "buys", "cashflow", "withdraws", "recharges", "bonuses", "messages". */
    public synchronized List<JsonObject> records(String table, String mobile) { return mine(table, user(mobile)); }
    /** The last SMS code sent to a mobile for a ctype (10 register, 11 login pwd, 12 trade pwd, 13 card, 14 new mobile, 16 identity). */
    public synchronized String lastCode(String mobile, String ctype) { return codes.get(mobile + "|" + ctype); }
    /** Opens a session as c1_login does and returns its id. */
    public synchronized String login(String mobile) { return session(user(mobile)); }
    /** Settles a pending recharge (no_order of c2_recharge_app) as LianLian's notice (llnotify) says: paid or failed. */
    synchronized void payNotify(String rechargeId, boolean paid) {
        JsonObject rc = find("recharges", "id", rechargeId);
        if (rc != null && "0".equals(s(rc, "state"))) {
            if (paid) completeRecharge(rc); else state(rc, "2", "充值失败");
        }
    }

    private void serve(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody()), out;
            String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type"), type = "application/json;charset=utf-8";
            int status = 200;
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (ct != null && ct.contains("multipart/")) parseMultipart(body, ct, p, files);
            else if (ct != null && ct.contains("/json")) parseJson(new String(body, StandardCharsets.UTF_8), p);
            else parseForm(new String(body, StandardCharsets.UTF_8), p);
            synchronized (this) {
                settle();
                boolean upload = path.matches("(/api)?/upload") && "POST".equals(ex.getRequestMethod());
                if (upload || path.startsWith("/api/") && !path.matches(".*/(help|duiba)")) {
                    JsonObject res = call(upload ? "#upload" : path.substring(5), new Req(p, files));
                    if (upload) status = res.get("code").getAsInt();   // UPYUN answers a refusal with its HTTP status
                    out = res.toString().replace("\"~/", "\"" + root()).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = get(path, new Req(p, files));
                    type = path.endsWith(".png") ? "image/png" : path.startsWith("/upload") ? "application/octet-stream" : "text/html;charset=utf-8";
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(out == null ? 404 : status, out == null ? -1 : out.length);
            if (out != null) ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    JsonObject call(String service, Req r) {
        try {
            must(services.containsKey(service), "不支持的服务：" + service);
            return services.get(service).handle(r);
        } catch (Fail f) {
            return obj("errcode", f.code, "err", f.getMessage());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) bo.write(buf, 0, k);
        return bo.toByteArray();
    }

    /** k=v&k=v; values may be raw (unencoded, even holding '&' or '%') or the literal null; a bare key (a form entity's null value) is absent. */
    static void parseForm(String s, Map<String, String> p) {
        String last = null;
        for (String part : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).matches("[\\w-]+")) p.put(last = part.substring(0, eq), decode(part.substring(eq + 1)));
            else if (eq < 0 && part.matches("[a-z_]+")) last = null;
            else if (last != null) p.put(last, p.get(last) + "&" + decode(part));
        }
    }

    static String decode(String v) {
        try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
    }

    /** One JSON object's primitive fields (others as ""). */
    static void parseJson(String s, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
            p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
    }

    static void parseMultipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!nm.find()) continue;
            byte[] v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) files.put(nm.group(1), v);
            else p.put(nm.group(1), new String(v, StandardCharsets.UTF_8));
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-api-server");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket c = tcp.accept();
                daemon(() -> answer(c));
            }
        } catch (IOException closed) {
            // stop() closed the listener
        }
    }

    /** Reads one JSON object (the app sends no newline and keeps its side open), answers one line and closes. */
    private void answer(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int depth = 0;
            for (int ch; (ch = in.read()) >= 0; ) {
                bo.write(ch);
                if (ch == '{') depth++;
                if (ch == '}' && --depth == 0) break;
            }
            Map<String, String> p = new HashMap<>();
            parseJson(bo.toString("UTF-8"), p);
            String out;
            synchronized (this) {
                settle();
                out = call("#query", new Req(p, new HashMap<>())) + "\n";
            }
            s.getOutputStream().write(out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;
        Req(Map<String, String> p, Map<String, byte[]> files) { this.p = p; this.files = files; }

        /** The trimmed value, "" when absent or the literal null. */
        String p(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }
        double d(String k) { return num(p(k)); }
        int i(String k, int def) { return d(k) > 0 ? (int) d(k) : def; }
        /** The session's user; errcode 1 when the session id is unknown. */
        JsonObject user() {
            JsonObject u = find("users", "id", sessions.get(p("sessionid")));
            if (u == null) throw new Fail(1, "登录已过期，请重新登录");
            return u;
        }
        String need(String k, String err) {
            must(!p(k).isEmpty(), err);
            return p(k);
        }
    }

    static void must(boolean ok, String err) { if (!ok) throw new Fail(err); }
    static String id(JsonObject o) { return s(o, "id"); }
    static boolean owns(JsonObject u, JsonObject o) { return id(u).equals(s(o, "#uid")); }
    static JsonObject first(List<JsonObject> l) { return l.isEmpty() ? null : l.get(0); }

    JsonArray t(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) if (f.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> all(String table) { return rows(table, o -> true); }
    List<JsonObject> mine(String table, JsonObject u) { return rows(table, o -> owns(u, o)); }
    JsonObject find(String table, String key, String val) { return first(rows(table, o -> val != null && val.equals(s(o, key)))); }
    /** Completed buys of a user (of everyone for null). */
    List<JsonObject> done(JsonObject u) { return rows("buys", b -> "1".equals(s(b, "state")) && (u == null || owns(u, b))); }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", id());
        t(table).add(row);
        return row;
    }

    String id() { return String.valueOf(++seq); }

    String session(JsonObject u) {
        String sid = Long.toHexString(rnd.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(sid, id(u));
        return sid;
    }

    /** Adds the keys of def that o lacks. */
    static JsonObject fill(JsonObject o, JsonObject def) {
        for (String k : def.keySet()) if (!o.has(k)) o.add(k, def.get(k).deepCopy());
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null || v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("errcode", 0, "err", "");
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** A copy without the internal '#' keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("#")) c.add(e.getKey(), e.getValue());
        return c;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(pub(o));
        return a;
    }

    /** {total:"N", list:[page pn (from 1) of size (default 10)]}. */
    static JsonObject page(Req r, List<JsonObject> l) {
        int size = r.i("size", 10), from = Math.min((r.i("pn", 1) - 1) * size, l.size());
        return ok("total", String.valueOf(l.size()), "list", arr(l.subList(from, Math.min(from + size, l.size()))));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String v) {
        try { return Double.parseDouble(v.replaceAll("[^\\d.-]", "")); } catch (Exception e) { return 0; }   // "1,000.00元" is 1000
    }

    static double n(JsonObject o, String k) { return num(s(o, k)); }
    static long time(JsonObject o, String k) { return (long) n(o, k); }
    static String m(double v) { return String.format("%.2f", v + 1e-9); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static long now() { return System.currentTimeMillis(); }
    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }
    static String day(long t) { return fmt(t, "yyyy-MM-dd"); }
    static String mask(String mobile) { return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7); }

    static List<JsonObject> sorted(List<JsonObject> l, String timeKey) {
        l.sort((a, b) -> Long.compare(time(b, timeKey), time(a, timeKey)));
        return l;
    }

    static void state(JsonObject o, String state, String name) {
        o.addProperty("state", state);
        o.addProperty("stateN", name);
    }

    /** Seed values "@+3d", "@-2h", "@-30m" become epoch millis (numbers) relative to now. */
    static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolve(x.getValue()));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolve(e.getAsJsonArray().get(i)));
        Matcher rel = Pattern.compile("@([+-]?\\d+)([dhm])").matcher(e.isJsonPrimitive() ? e.getAsString() : "");
        return rel.matches() ? new JsonPrimitive(now() + Long.parseLong(rel.group(1).replace("+", ""))
                * ("d".equals(rel.group(2)) ? 86400000L : "h".equals(rel.group(2)) ? 3600000L : 60000L)) : e;
    }

    /** Moves money on the available balance and writes the cash-flow row. */
    void flow(JsonObject u, String typeN, String memo, double delta) {
        double bal = r2(n(u, "balance2") + delta);
        must(bal > -0.001, "账户余额不足");
        u.addProperty("balance2", m(bal));
        add("cashflow", obj("#uid", id(u), "typeN", typeN, "memo", memo, "balance", m(bal),
                "payout", delta < 0 ? m(-delta) : "0", "income", delta > 0 ? m(delta) : "0", "tradedate", now()));
    }

    void message(JsonObject u, String title, String text) {
        add("messages", obj("#uid", id(u), "title", title, "msg", text, "createtime", fmt(now(), "yyyy-MM-dd HH:mm"), "state", "0"));
    }

    void points(JsonObject u, int pts, String memo) {
        u.addProperty("integral", String.valueOf((int) n(u, "integral") + pts));
        add("integralRecs", obj("#uid", id(u), "memo", memo, "integral", String.valueOf(pts), "time", fmt(now(), "yyyy-MM-dd HH:mm"), "#t", now()));
    }

    void checkTrade(JsonObject u, String pwd) {
        must(!s(u, "#tradepwd").isEmpty(), "请先设置交易密码");
        must(s(u, "#tradepwd").equals(pwd), "交易密码错误");
    }

    /** Checks and uses up the last code sent to mobile for ctype. */
    void checkCode(String mobile, String ctype, String code) {
        must(!code.isEmpty() && code.equals(codes.get(mobile + "|" + ctype)), "验证码错误");
        codes.remove(mobile + "|" + ctype);
    }

    void completeRecharge(JsonObject rc) {
        flow(find("users", "id", s(rc, "#uid")), "充值", "账户充值", n(rc, "amount"));
        state(rc, "1", "充值成功");
    }

    /** The repayment plan of a buy: monthly interest with the principal last (#plantype "1"), else one payment at the end. */
    List<JsonObject> plan(JsonObject b) {
        JsonObject d = find("products", "id", s(b, "debtid"));
        List<JsonObject> out = new ArrayList<>();
        double amt = n(b, "amount"), rate = (n(d, "rate") + n(b, "couponper")) / 100;
        int per = (int) n(d, "period");
        boolean days = "31".equals(s(d, "byday")), monthly = !days && "1".equals(s(d, "#plantype"));
        for (int i = 1, cnt = monthly ? per : 1; d != null && i <= cnt; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time(b, "date"));
            c.add(days ? Calendar.DATE : Calendar.MONTH, monthly ? i : per);
            double in = r2(days ? amt * rate * per / 365 : amt * rate * (monthly ? 1 : per) / 12), pr = i == cnt ? amt : 0;
            boolean paid = i <= n(b, "#paid");
            out.add(obj("title", s(d, "title"), "seq", i + "/" + cnt, "plandate", c.getTimeInMillis(), "principal", m(pr),
                    "interest", m(in), "amount", m(pr + in), "state", paid ? "1" : "0", "stateN", paid ? "已回款" : "待回款",
                    "buyrecid", id(b), "debtid", s(b, "debtid"), "plantypeN", s(d, "plantypeN"), "buy_date", day(time(b, "date"))));
        }
        return out;
    }

    /** Time-driven work, run before each request: coupons expire, withdrawals clear after a day, due plan entries pay out. */
    void settle() {
        for (JsonObject b : rows("bonuses", o -> "2".equals(s(o, "state")) && time(o, "end") > 0 && time(o, "end") < now())) b.addProperty("state", "3");
        for (JsonObject w : rows("withdraws", o -> "0".equals(s(o, "state")) && time(o, "regdate") + 86400000L < now())) state(w, "1", "提现成功");
        for (JsonObject b : done(null))
            for (JsonObject e : plan(b))
                if ("0".equals(s(e, "state")) && time(e, "plandate") <= now()) {
                    flow(find("users", "id", s(b, "#uid")), "回款", s(e, "title") + " 第" + s(e, "seq") + "期回款", n(e, "amount"));
                    b.addProperty("#paid", (int) n(b, "#paid") + 1);
                }
    }
}
