/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement on the
 * JDK's HTTP server. Under /app/unse/ it answers what the app fetches, as JSON shaped like the
 * Repo models, from the files in stubs/server/data; it keeps push flags and clicks in memory.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
    static final Path DATA = Paths.get("stubs", "server", "data");
    static final String BASE = "/app/unse/";

    /** app.php's answer: the package it serves, acd_uid, the ad and dev flags, unit ids, alert_max_total. */
    public static final Properties settings = new Properties();
    /** the send flag, Y or N, of each device "android_id reg_id" */
    public static final Map<String, String> sends = new ConcurrentHashMap<>();
    /** the clicks jp_dev_log.php recorded, as "package acd_uid" */
    public static final List<String> clicks = new CopyOnWriteArrayList<>();

    static final Gson GSON = new Gson();
    static final String[] PHRASES = {
            "思いがけない人からうれしい知らせが届きそうです。",
            "焦らず一歩ずつ進めば、道は自然に開けます。",
            "身の回りを整えると運気が上がります。",
            "小さな親切が大きな幸運になって返ってきます。",
            "新しいことを始めるのに向いた時です。",
            "無理をせず、体を休めることを大切にしましょう。",
            "お金の使い方を見直すと良い結果につながります。",
            "周りの人の意見に耳を傾けると迷いが晴れます。"};
    static final Map<String, String[]> LABELS = Map.of(
            "jp_json_today.php", new String[]{"総合運", "金運", "恋愛運", "健康運", "仕事運", "今日のひとこと"},
            "jp_json_tojong.php", new String[]{"一年の運勢", "一年の心得"},
            "jp_json_jugan.php", new String[]{"今週の総合運", "今週の金運", "今週の恋愛運", "今週の健康運", "今週の仕事運"},
            "jp_json_life.php", new String[]{"初年運", "中年運", "晩年運", "財運", "恋愛・結婚運", "健康運"},
            "json_lotto.php", new String[]{"今週のラッキーナンバー", "今週の金運", "買うときの心得"});

    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null)
            return;
        try (Reader reader = Files.newBufferedReader(DATA.resolve("app.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, AppServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(BASE.length());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> q = params(exchange);
            if (name.endsWith(".png") && Files.isRegularFile(DATA.resolve(name))) {
                type = "image/png";
                body = Files.readAllBytes(DATA.resolve(name));
            } else if (name.equals("down.php")) {
                type = "text/html; charset=utf-8";
                body = ("<html><body><h1>" + settings.getProperty("title") + "</h1>"
                        + "<p><a href=\"" + settings.getProperty("store") + "\">ダウンロード</a></p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply = reply(name, q, "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE);
                if (reply == null) {
                    status = 404;
                    reply = summery("not found");
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(summery("error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Object reply(String name, Map<String, String> q, String base) {
        switch (name) {
            case "app.php":
                if (!settings.getProperty("package").equals(q.get("package")))
                    return summery("unknown package");
                Map<String, Object> app = new LinkedHashMap<>();
                app.put("result", "success");
                app.put("acd_uid", settings.getProperty("acd_uid"));
                for (String flag : new String[]{"ad", "ad_banner", "ad_native", "dev"})
                    app.put(flag, Boolean.parseBoolean(settings.getProperty(flag)));
                for (String unit : new String[]{"admob_ad", "admob_native", "admob_banner"})
                    app.put(unit, settings.getProperty(unit));
                app.put("alert_max_total", Integer.parseInt(settings.getProperty("alert_max_total")));
                return Map.of("summery", app);
            case "jp_json_si_code.php":
                return withList(summery("success"), read("si_code.json"));
            case "gcm.php":
                if (empty(q.get("android_id")) || empty(q.get("reg_id")))
                    return summery("no device");
                if (!empty(q.get("old_reg_id")))
                    sends.remove(q.get("android_id") + " " + q.get("old_reg_id"));
                // fall through: it stores the flag as an update does
            case "gcm_update.php":
                sends.put(q.get("android_id") + " " + q.get("reg_id"), "Y".equals(q.get("send")) ? "Y" : "N");
                // fall through: it answers the stored flag as a check does
            case "gcm_check.php":
                String send = sends.get(q.get("android_id") + " " + q.get("reg_id"));
                if (send == null)
                    return summery("unknown device");
                Map<String, Object> flag = new LinkedHashMap<>(summery("success"));
                ((Map<String, Object>) flag.get("summery")).put("send", send);
                return flag;
            case "jp_dev_banner.php":
            case "jp_dev_list.php":
                List<Map<String, String>> apps = read("dev_apps.json");
                for (Map<String, String> item : apps) {
                    item.put("icon", base + item.get("icon"));
                    item.put("banner", base + item.get("banner"));
                }
                return withList(summery("success"), apps);
            case "jp_dev_log.php":
                clicks.add(q.get("package") + " " + q.get("acd_uid"));
                return summery("success");
            default:
                return LABELS.containsKey(name) ? fortune(name, q) : null;
        }
    }

    /** Texts composed from the birth data and the day; a month or day that is no number fails. */
    static Object fortune(String name, Map<String, String> q) {
        if (!"true".equals(q.get("issaju")) || empty(q.get("sex")) || empty(q.get("month")) || empty(q.get("day")))
            return summery("no birth data");
        int month = Integer.parseInt(q.get("month")), day = Integer.parseInt(q.get("day"));
        LocalDate today = LocalDate.now();
        String period = name.contains("today") ? today.getMonthValue() + "月" + today.getDayOfMonth() + "日"
                : name.contains("tojong") ? today.getYear() + "年"
                : name.contains("life") ? "一生" : today.with(DayOfWeek.MONDAY) + "からの一週間";
        String who = month + "月" + day + "日";
        for (Map<String, String> item : read("si_code.json"))
            if (item.get("scd_uid").equals(q.get("scd_uid")))
                who += item.get("data");
        who += "生まれの" + ("2".equals(q.get("sex")) ? "女性" : "男性");
        Random random = new Random(Objects.hash(name, q.get("sex"), q.get("dal"), q.get("scd_uid"), month, day, period));

        Map<String, String> list = new LinkedHashMap<>();
        String[] labels = LABELS.get(name);
        for (int i = 0; i < labels.length; i++)
            list.put("sub" + (i + 1), "【" + labels[i] + "】" + period + "、" + who + "の方へ。" + PHRASES[random.nextInt(PHRASES.length)]);
        if (name.equals("json_lotto.php")) {
            TreeSet<Integer> numbers = new TreeSet<>();
            while (numbers.size() < 6)
                numbers.add(1 + random.nextInt(45));
            list.put("sub1", "【" + labels[0] + "】" + who + "の方へ。" + numbers);
        }
        return withList(summery("success"), list);
    }

    static Map<String, Object> summery(String result) {
        Map<String, Object> summery = new LinkedHashMap<>();
        summery.put("result", result);
        return Map.of("summery", summery);
    }

    static Map<String, Object> withList(Map<String, Object> reply, Object list) {
        Map<String, Object> both = new LinkedHashMap<>(reply);
        both.put("list", list);
        return both;
    }

    static List<Map<String, String>> read(String file) {
        try (Reader reader = Files.newBufferedReader(DATA.resolve(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, new com.google.gson.reflect.TypeToken<List<Map<String, String>>>() {}.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            query = (query == null ? "" : query) + "&" + form;
        }
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
