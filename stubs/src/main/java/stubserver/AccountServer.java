/*
 * Stands in for the app's account server, which is not part of the project: the /Project/countbook/*.do
 * calls, the package download (/hxjz.apk) and the share page. A small in-memory server on 127.0.0.1.
 * Users, tokens, registration codes (printed on the console: they stand in for the SMS), points,
 * profiles, photos, shopping items, exchanges, feedback and synced data live in memory; the catalogue
 * (goods, games, credit cards, loans, messages, newest version) comes from catalogue.json beside this
 * class, and the images it names from img/. "{host}" in the answers becomes the address the caller used.
 * Port: first argument, else System property stub.port, else 8090. Tests call start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through handle: query fields are read first, then form or multipart body
 * fields overwrite same-named ones, and a path /Project/countbook/<name>.do goes to call. call
 * answers login, sendCode, register, setSex and updateUserSkinDataNoToken without a token. Other
 * names in TOKEN_CALLS need the token that the latest login stored for the number in tel, else
 * hx_tel, else hx_user. So register needs an earlier sendCode, and token calls need an earlier
 * login. A null answer falls through to file, else 404, and a thrown exception gives 500 with its
 * text. Answers are built with m and res, then turned into JSON with "{host}" replaced.
 */
public class AccountServer implements HttpHandler {

    /** Points that one saved bill earns (saveBill.do). */
    static final int POINTS_PER_BILL = 10;
    /** The largest photo uploadImg.do keeps; a larger one answers "1". */
    static final int MAX_PHOTO = 2 * 1024 * 1024;
    /** How many games queryGame.do lists as new (latest hx_gameDate) and as hot (most hx_playCount). */
    static final int HOME_GAMES = 4;
    /** The calls that send a token; a wrong one answers {"result":"3"}. */
    static final List<String> TOKEN_CALLS = Arrays.asList("queryLoginStatus", "queryVersion", "saveBill",
            "syncData", "queryMyData", "queryUserData", "saveUserData", "uploadImg", "queryAllIntegralShopData",
            "saveUserConsumeCount", "saveUserVipConsumeCount", "queryUserConsumeCount", "saveUserObjectionData",
            "queryShoppingList", "saveShoppingItem", "deleteShoppingItem", "queryGame", "queryAllGame",
            "queryAllCreditCardData", "queryAllOnLoanData", "queryMessage", "updateUserSkinData");

    static class User {
        String password, channel, token, sex = "", skin = "", member = "0", photo = "", lastDay = "", data;
        int points, signDays, shopIds, photos;
        byte[] photoBytes;
        Map<String, Object> profile;
        List<Map<String, Object>> bills = new ArrayList<>(), exchanges = new ArrayList<>(), shopping = new ArrayList<>();
    }

    /** The server that start() made last (tests in this JVM read its state). */
    static AccountServer last;
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final JsonObject cat;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random();

    AccountServer() throws IOException {
        cat = new JsonParser().parse(new String(resource("catalogue.json"), "UTF-8")).getAsJsonObject();
    }

    /** Starts a server with empty state on 127.0.0.1:port (0 = a free port); getAddress().getPort() tells it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", last = new AccountServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8090);
        System.out.println("account server on http://127.0.0.1:" + start(port).getAddress().getPort());
    }

    // The default executor runs one exchange at a time, so the state needs no locking.
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type, p, files);
            } else {
                form(new String(body, "UTF-8"), p);
            }
            Object answer = null;
            if (path.startsWith("/Project/countbook/") && path.endsWith(".do")) {
                answer = call(path.substring(19, path.length() - 3), p, files);
            }
            if (answer != null) {
                String json = gson.toJson(answer).replace("{host}", "http://" + host);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** The points-mall good of that name in the catalogue, or null. */
    JsonObject good(String name) {
        for (String list : new String[]{"vip", "noVip"}) {
            for (JsonElement g : cat.getAsJsonArray(list)) {
                if (g.getAsJsonObject().get("hx_commodityName").getAsString().equals(name)) return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** Answers one .do call, or null when there is no such call. */
    Object call(String name, Map<String, String> p, Map<String, byte[]> files) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        User u;
        switch (name) {
            case "login":
                u = users.get(p.get("hx_tel"));
                if (u == null) return res(m("message", "1"));
                if (!u.password.equals(p.get("hx_password"))) return res(m("message", "2"));
                u.token = UUID.randomUUID().toString().replace("-", "");
                return res(m("message", "0", "token", u.token, "memberStatus", u.member, "skin", u.skin));
            case "sendCode": {
                String tel = p.get("tel");
                if (tel == null || !tel.matches("\\d{11}")) return res(m("message", "1"));
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, code);
                System.out.println("SMS to " + tel + ": registration code " + code);
                return res(m("message", "0"));
            }
            case "register": {
                String tel = p.get("hx_tel");
                if (users.containsKey(tel)) return res(m("message", "9"));
                if (tel == null || codes.get(tel) == null || !codes.get(tel).equals(p.get("codeId"))) {
                    return res(m("message", "1"));
                }
                codes.remove(tel);
                u = new User();
                u.password = p.get("hx_password");
                u.channel = p.get("hx_cenalNumber");
                users.put(tel, u);
                return res(m("message", "0"));
            }
            case "setSex":
                u = users.get(p.get("hx_tel"));
                if (u != null) u.sex = p.get("hx_sex");
                return res(m("message", u == null ? "" : u.sex));
            case "updateUserSkinDataNoToken":
                u = users.get(p.get("tel"));
                if (u == null) return res("1");
                u.skin = p.get("skin");
                return res("0");
        }
        if (!TOKEN_CALLS.contains(name)) return null;
        String tel = p.containsKey("tel") ? p.get("tel") : p.containsKey("hx_tel") ? p.get("hx_tel") : p.get("hx_user");
        u = tel == null ? null : users.get(tel);
        if (u == null || u.token == null || !u.token.equals(p.get("token"))) {
            // MainFragment reads loginStatus before it looks at result "3"
            return "queryLoginStatus".equals(name) ? m("result", "3", "loginStatus", "0") : res("3");
        }
        switch (name) {
            case "updateUserSkinData":
                u.skin = p.get("skin");
                return res("0");
            case "queryLoginStatus": {
                boolean first = !today.equals(u.lastDay);
                if (first) {
                    u.lastDay = today;
                    u.signDays++;
                }
                return m("result", "0", "loginStatus", first ? "1" : "0");
            }
            case "queryVersion":
                return m("result", newer(cat.get("version").getAsString(), p.get("version")) ? "1" : "0",
                        "apkInternal", cat.get("apkSizeMB").getAsString() + "M");
            case "saveBill": {
                Map<String, Object> bill = new LinkedHashMap<String, Object>(p);
                bill.remove("token");
                u.bills.add(bill);
                u.points += POINTS_PER_BILL;
                return res(m("message", "0", "integral", "" + POINTS_PER_BILL));
            }
            case "syncData":
                u.data = p.get("data");
                return res("0");
            case "queryMyData": {
                String nick = u.profile == null ? "" : (String) u.profile.get("hx_nick");
                return res(m("headPhotoUrl", u.photo, "shiming", m("message", u.profile == null ? "1" : "0"),
                        "message", m("nick", nick, "gxSign", "", "integral", "" + u.points, "signDay", "" + u.signDays)));
            }
            case "queryUserData":
                return m("result", u.profile == null ? "1" : u.profile, "headPhotoUrl", m("headPhotoUrl", u.photo));
            case "saveUserData":
                u.profile = new LinkedHashMap<>();
                for (String k : new String[]{"hx_name", "hx_numberID", "hx_nick", "hx_email", "hx_homeAddress", "hx_age", "hx_qq"}) {
                    u.profile.put(k, p.containsKey(k) ? p.get(k) : "");
                }
                return res("0");
            case "uploadImg": {
                byte[] f = files.get("file");
                if (f == null || f.length > MAX_PHOTO) return res("1");
                u.photoBytes = f;
                u.photo = "{host}/photo/" + tel + ".png?v=" + (++u.photos);
                return res("0");
            }
            case "queryAllIntegralShopData":
                return res(m("integral", "" + u.points, "user", u.member,
                        "vip", cat.get("vip"), "noVip", cat.get("noVip"), "lb", cat.get("lb")));
            case "saveUserConsumeCount":
            case "saveUserVipConsumeCount": {
                JsonObject good = good(p.get("hx_commodityName"));
                if (good == null) return res("1");
                boolean vip = "1".equals(good.get("hx_vip").getAsString());
                int price = good.get("hx_commodityMoney").getAsInt();
                if (vip && !"1".equals(u.member)) return res("2");
                if (u.points < price) return res("1");
                u.points -= price;
                Map<String, Object> x = m("hx_commodityName", p.get("hx_commodityName"), "hx_consumeDate", today,
                        "hx_integral", "" + price);
                if (name.equals("saveUserVipConsumeCount")) {
                    x.put("hx_name", p.get("hx_name"));
                    x.put("hx_telephone", p.get("hx_telephone"));
                    x.put("hx_desc", p.get("hx_desc"));
                }
                u.exchanges.add(x);
                return res("0");
            }
            case "queryUserConsumeCount": {
                if (u.exchanges.isEmpty()) return res("1");
                int spent = 0;
                for (Map<String, Object> x : u.exchanges) spent += Integer.parseInt((String) x.get("hx_integral"));
                return res(m("allMoney", spent, "allAccount", u.exchanges.size(), "allShopping", u.exchanges));
            }
            case "saveUserObjectionData":
                feedback.add(m("hx_user", tel, "hx_objectionContent", p.get("hx_objectionContent"), "date", today));
                return res("0");
            case "queryShoppingList": {
                BigDecimal sum = BigDecimal.ZERO;
                for (Map<String, Object> item : u.shopping) sum = sum.add(BigDecimal.valueOf((Double) item.get("commodityMoney")));
                return res(m("commodityCount", u.shopping.size(), "commodityAcount", sum.doubleValue(), "buyCount", u.shopping));
            }
            case "saveShoppingItem": {
                double money;
                try {
                    money = Double.parseDouble(p.get("hx_commodityMoney"));
                } catch (RuntimeException e) {
                    return res("1");
                }
                u.shopping.add(m("id", ++u.shopIds, "commodityName", p.get("hx_commodityName"), "commodityMoney", money));
                return res("0");
            }
            case "deleteShoppingItem":
                for (Iterator<Map<String, Object>> it = u.shopping.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().get("id")).equals(p.get("hx_id"))) {
                        it.remove();
                        return res("0");
                    }
                }
                return res("1");
            case "queryGame": {
                JsonArray lb = new JsonArray();
                for (JsonElement g : cat.getAsJsonArray("games")) {
                    if (g.getAsJsonObject().get("lb").getAsBoolean()) lb.add(g);
                }
                return res(m("LB", lb, "newGame", games("hx_gameDate", HOME_GAMES), "hotGame", games("hx_playCount", HOME_GAMES)));
            }
            case "queryAllGame":
                return res(m("newGame", games("1".equals(p.get("title")) ? "hx_gameDate" : "hx_playCount", Integer.MAX_VALUE)));
            case "queryAllCreditCardData":
                return res(cat.get("cards"));
            case "queryAllOnLoanData":
                return res(cat.get("loans"));
            case "queryMessage":
                return res(cat.get("messages"));
        }
        return null;
    }

    /** The catalogue's games, ordered by key (largest first), at most max of them. */
    List<JsonElement> games(final String key, int max) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement g : cat.getAsJsonArray("games")) list.add(g);
        Collections.sort(list, new Comparator<JsonElement>() {
            public int compare(JsonElement a, JsonElement b) {
                JsonPrimitive x = a.getAsJsonObject().getAsJsonPrimitive(key), y = b.getAsJsonObject().getAsJsonPrimitive(key);
                return x.isNumber() ? Double.compare(y.getAsDouble(), x.getAsDouble()) : y.getAsString().compareTo(x.getAsString());
            }
        });
        return list.subList(0, Math.min(max, list.size()));
    }

    /** Serves the images, uploaded photos, message pages, the share page and the package. */
    void file(HttpExchange ex, String path) throws IOException {
        byte[] b = null;
        String type = "image/png";
        if (path.startsWith("/img/") && !path.contains("..")) {
            b = resource(path.substring(1));
        } else if (path.startsWith("/photo/") && path.endsWith(".png")) {
            User u = users.get(path.substring(7, path.length() - 4));
            b = u == null ? null : u.photoBytes;
        } else if (path.equals("/share.html")) {
            type = "text/html; charset=utf-8";
            b = page("一起来记账", "每天记一笔，收入支出一目了然。").getBytes("UTF-8");
        } else if (path.startsWith("/msg/") && path.endsWith(".html")) {
            type = "text/html; charset=utf-8";
            for (JsonElement msg : cat.getAsJsonArray("messages")) {
                JsonObject o = msg.getAsJsonObject();
                if (path.equals("/msg/" + o.get("id").getAsString() + ".html")) {
                    b = page(o.get("title").getAsString(), o.get("content").getAsString()).getBytes("UTF-8");
                }
            }
        } else if (path.equals("/" + cat.get("apk").getAsString())) {
            type = "application/vnd.android.package-archive";
            b = resource(cat.get("apk").getAsString());
        }
        if (b == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        } else {
            send(ex, 200, type, b);
        }
    }

    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    /** True when version a is newer than b (numbers compared part by part; a missing b counts as 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d > 0;
        }
        return false;
    }

    static int num(String[] s, int i) {
        return i < s.length && !s[i].isEmpty() ? Integer.parseInt(s[i]) : 0;
    }

    static Map<String, Object> res(Object result) {
        return m("result", result);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Query string or application/x-www-form-urlencoded body. */
    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text fields go to p, parts with a filename to files. */
    static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (String part : new String(body, "ISO-8859-1").split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            Matcher n = name.matcher(head);
            if (!n.find()) continue;
            byte[] value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes("ISO-8859-1");
            if (head.contains("filename=")) {
                files.put(n.group(1), value);
            } else {
                p.put(n.group(1), new String(value, "UTF-8"));
            }
        }
    }

    static byte[] resource(String name) throws IOException {
        InputStream in = AccountServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
