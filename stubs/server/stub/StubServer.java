// Stand-in for the SDK's server, for tests and the example game: it answers the paths of the
// SDK's NetWork client on 127.0.0.1 from an in-memory store loaded from a JSON data file
// (stubs/server/data.json by default); every action changes the store for later reads.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Path folder;
    // The store, guarded by this object's lock.
    private final JsonObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> noticeViews = new HashMap<>();

    public StubServer(int port, String dataFile) throws IOException {
        Path file = Paths.get(dataFile == null ? "stubs/server/data.json" : dataFile).toAbsolutePath();
        folder = file.getParent();
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to that phone and not used yet, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println(stub.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println("stub: " + ex.getRequestMethod() + " " + path);
        try {
            if (path.equals("/agreement") || path.equals("/policy")) {
                String title = path.equals("/agreement") ? "用户协议" : "隐私政策";
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(UTF_8));
                return;
            }
            if (path.equals("/img/notice.png")) {
                send(ex, 200, "image/png", Files.readAllBytes(folder.resolve("notice.png")));
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, form);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** The JSON answer of a path, built from the store, or null for an unknown path. */
    private JsonObject answer(String path, Map<String, String> f) {
        JsonObject me = account(arg(f, "uid"));
        String id = arg(f, "id");
        String phone = arg(f, "phone");
        int type = toInt(arg(f, "type"));
        switch (path) {
            case "/config":
                return obj("a", 1, "c", data.get("config").deepCopy());
            case "/register": {
                String name = arg(f, "username");
                if (name.isEmpty() || arg(f, "password").isEmpty()) return say(0, "用户名和密码不能为空");
                if (user(name) != null) return say(0, "用户名已存在");
                newAccount(name, arg(f, "password"));
                return say(1, "注册成功");
            }
            case "/register/quick": {
                String name;
                do {
                    name = "vn" + (100000 + random.nextInt(900000));
                } while (user(name) != null);
                return obj("z", 1, "b", name);
            }
            case "/code/send": {
                if (!phone.matches("\\d{11}")) return say(0, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("stub: code " + code + " sent to " + phone);
                return say(1, "验证码已发送");
            }
            case "/register/phone": {
                if (!codeOk(phone, arg(f, "code"))) return say(0, "验证码错误");
                if (user(phone) != null || find(list("accounts"), "mobile", phone) != null) return say(0, "手机号已注册");
                codes.remove(phone);
                String password = String.format("%06x", random.nextInt(0x1000000));
                newAccount(phone, password).addProperty("mobile", phone);
                return obj("z", 1, "b", phone, "c", password, "d", "注册成功");
            }
            case "/login": {
                JsonObject a = user(arg(f, "username"));
                if (a == null || !str(a, "password").equals(arg(f, "password"))) return say(0, "用户名或密码错误");
                JsonObject sub = find(a.getAsJsonArray("subs"), "id", str(a, "def"));
                return obj("z", 1, "b", str(a, "uid"), "c", sub == null ? "" : str(sub, "name"), "d", "登录成功");
            }
            case "/notice/list":
                return notices();
            case "/notice/send":
                if (find(list("notices"), "id", id) == null) return obj("c", new JsonArray());
                noticeViews.merge(id, 1, Integer::sum);
                return notices();
            case "/window/data":
                return obj("c", obj("uinfo", obj("nicename", str(me, "nicename"), "mobile", str(me, "mobile")),
                        "quickpayInfo", obj("isQuickPay", num(me, "isQuickPay"))));
            case "/user/nickname":
                if (arg(f, "name").isEmpty()) return say(0, "昵称不能为空");
                me.addProperty("nicename", arg(f, "name"));
                return say(1, "修改成功");
            case "/phone/bind":
                if (!codeOk(phone, arg(f, "code"))) return say(0, "验证码错误");
                codes.remove(phone);
                me.addProperty("mobile", phone);
                return say(1, "绑定成功");
            case "/quickpay/open":
                me.addProperty("isQuickPay", 1);
                return say(1, "已开通");
            case "/trumpet/list": {
                String def = str(me, "def");
                return obj("c", rows(me.getAsJsonArray("subs"), s -> str(s, "id").equals(def)
                        ? row(s, str(s, "name"), "默认", 1) : row(s, str(s, "name"), "", 0)));
            }
            case "/trumpet/default":
                if (!id.isEmpty() && find(me.getAsJsonArray("subs"), "id", id) == null) return obj("a", 0, "b", "小号不存在");
                me.addProperty("def", id);
                return obj("a", 1, "b", id.isEmpty() ? "已退出" : "设置成功");
            case "/purchase/list":
                return obj("c", rows(me.getAsJsonArray("purchases"), p -> row(p, str(p, "title"), str(p, "amount"), 0)));
            case "/window/num":
                return obj("c", obj("welfareNum", "" + count("tasks", 1),
                        "rebateNum", "" + (count("coupons", 1) + count("gifts", 0)), "systemMsgNum", "" + count("messages", 0)));
            case "/rebate/num":
                return obj("c", obj("couponCount", count("coupons", 1), "giftCount", count("gifts", 0),
                        "newsCount", rows(list("activities"), a -> num(a, "type") == 0 ? a : null).size()));
            case "/coupon/list": {
                int status = toInt(arg(f, "status"));
                return obj("c", obj("type", num(data, "couponType"),
                        "list", rows(list("coupons"), c -> num(c, "status") == status ? without(c, "phone") : null)));
            }
            case "/coupon/get": {
                JsonObject c = find(list("coupons"), "id", id);
                if (c == null || num(c, "status") != 1) return obj("z", 0, "b", "优惠券不可领取");
                if (needsPhone(c, me)) return obj("z", -2, "b", "请先绑定手机");
                c.addProperty("status", 2);
                return obj("z", 1, "b", "领取成功");
            }
            case "/coupon/all": {
                JsonArray claimed = rows(list("coupons"), c -> num(c, "status") == 1 && !needsPhone(c, me) ? c : null);
                claimed.forEach(c -> c.getAsJsonObject().addProperty("status", 2));
                return claimed.isEmpty() ? obj("z", 0, "b", "没有可领取的优惠券") : obj("z", 1, "b", "领取成功" + claimed.size() + "张");
            }
            case "/task/type":
                if (list("taskTypes").isEmpty()) return obj("a", "0", "b", "暂无福利任务");
                return obj("a", "1", "c", list("taskTypes").deepCopy());
            case "/task/list":
                return obj("c", obj("key", num(data, "coins") + "福利币",
                        "taskList", rows(list("tasks"), t -> num(t, "type") == type ? without(t, "type", "coins") : null)));
            case "/task/reward":
            case "/task/rewardall": {
                boolean all = path.endsWith("all");
                JsonArray claimed = rows(list("tasks"), t -> num(t, "status") == 1 && (all || str(t, "id").equals(id)) ? t : null);
                for (JsonElement e : claimed) {
                    e.getAsJsonObject().addProperty("status", 2);
                    data.addProperty("coins", num(data, "coins") + num(e.getAsJsonObject(), "coins"));
                }
                return claimed.isEmpty() ? obj("z", 0, "b", all ? "没有可领取的奖励" : "不可领取") : obj("z", 1, "b", "领取成功");
            }
            case "/gift/list":
                return obj("c", rows(list("gifts"), g -> row(g, str(g, "title"), num(g, "status") == 0 ? "领取" : "已领取", num(g, "status"))));
            case "/gift/get": {
                JsonObject g = find(list("gifts"), "id", id);
                if (g == null) return say(0, "礼包不存在");
                if (num(g, "status") != 0) return obj("z", 0, "b", str(g, "code"), "d", "已领取");
                g.addProperty("status", 1);
                g.addProperty("code", String.format("VN%08X", random.nextInt()));
                return obj("z", 1, "b", str(g, "code"), "d", "领取成功");
            }
            case "/activity/list":
                return obj("c", rows(list("activities"), a -> num(a, "type") == type ? row(a, str(a, "title"), str(a, "tag"), 0) : null));
            case "/message/list":
                return obj("c", rows(list("messages"), m -> row(m, str(m, "title"), num(m, "status") == 0 ? "未读" : "已读", num(m, "status"))));
            case "/message/read": {
                JsonObject m = find(list("messages"), "id", id);
                if (m == null) return say(0, "消息不存在");
                m.addProperty("status", 1);
                return say(1, "已读");
            }
            case "/server/list":
                return servers(Math.max(1, toInt(arg(f, "page"))), toInt(arg(f, "flag")) == 1);
            case "/deal/list":
                return obj("c", rows(list("trades"), t -> row(t, str(t, "title"), str(t, "price"), 0)));
            default:
                return null;
        }
    }

    /** A new account with one default sub-account. */
    private JsonObject newAccount(String name, String password) {
        int n = list("accounts").size();
        while (find(list("accounts"), "uid", "" + (10001 + n)) != null) {
            n++;
        }
        JsonArray subs = new JsonArray();
        subs.add(obj("id", "1", "name", "小号1", "time", LocalDate.now().toString()));
        JsonObject a = obj("uid", "" + (10001 + n), "username", name, "password", password, "nicename", name,
                "isQuickPay", 0, "def", "1", "subs", subs, "purchases", new JsonArray());
        list("accounts").add(a);
        return a;
    }

    /** The notices, with the image and a path url made absolute. */
    private JsonObject notices() {
        return obj("c", rows(list("notices"), n -> {
            JsonObject o = n.deepCopy();
            o.addProperty("img", url() + "/img/notice.png");
            if (str(o, "url").startsWith("/")) o.addProperty("url", url() + str(o, "url"));
            return o;
        }));
    }

    /** Servers S1区, S2区, ...: the newest open one opened today at 10:00, the others a day apart. */
    private JsonObject servers(int page, boolean open) {
        int opened = num(data.getAsJsonObject("servers"), "open");
        int total = open ? opened : num(data.getAsJsonObject("servers"), "coming");
        JsonArray rows = new JsonArray();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(total, page * PAGE_SIZE); k++) {
            int n = open ? opened - k : opened + 1 + k;
            rows.add(obj("name", "S" + n + "区", "time", LocalDate.now().plusDays(n - opened) + " 10:00"));
        }
        return obj("data", rows, "current_page", page, "last_page", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private static boolean needsPhone(JsonObject coupon, JsonObject account) {
        return coupon.has("phone") && coupon.get("phone").getAsBoolean() && str(account, "mobile").isEmpty();
    }

    /** The account of that uid, or the first account. */
    private JsonObject account(String uid) {
        JsonObject a = find(list("accounts"), "uid", uid);
        return a != null ? a : list("accounts").get(0).getAsJsonObject();
    }

    private JsonObject user(String name) {
        return find(list("accounts"), "username", name);
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private int count(String key, int status) {
        return rows(list(key), o -> num(o, "status") == status ? o : null).size();
    }

    /** map applied to each object of the array; nulls are left out. */
    private static JsonArray rows(JsonArray array, Function<JsonObject, JsonObject> map) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : array) {
            JsonObject o = map.apply(e.getAsJsonObject());
            if (o != null) rows.add(o);
        }
        return rows;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A list row: id and time from the store entry, and the given title, tag and status. */
    private static JsonObject row(JsonObject entry, String title, String tag, int status) {
        return obj("id", str(entry, "id"), "title", title, "time", str(entry, "time"), "tag", tag, "status", status);
    }

    private static JsonObject without(JsonObject o, String... names) {
        JsonObject copy = o.deepCopy();
        for (String name : names) {
            copy.remove(name);
        }
        return copy;
    }

    private static JsonObject say(int z, String d) {
        return obj("z", z, "d", d);
    }

    /** An object of name, value pairs; values are JSON elements, numbers or strings. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof JsonElement e) {
                o.add((String) pairs[i], e);
            } else if (pairs[i + 1] instanceof Number n) {
                o.addProperty((String) pairs[i], n);
            } else {
                o.addProperty((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return o;
    }

    private static String arg(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
