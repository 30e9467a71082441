package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (it can't be had): a small HTTP server on this machine
 * answering every endpoint the app calls, from the seed data in seed.json and from what earlier
 * requests changed (coins, coupons, orders, purchases, the course last asked for). It also serves
 * video info and files for the video SDK's stand-in.
 * Run it alone with: java -cp <classpath> server.StubServer [port]
 */
public class StubServer implements HttpHandler {
    public static final int PAGE_SIZE = 5;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /** The whole server state: user, orders, syn (courses), videos, devices, purchases. */
    public JsonObject state;
    private int nextOrderId = 2001;
    private JsonObject lastCourse;

    public StubServer(int port) throws IOException {
        state = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        state.add("devices", new JsonArray());
        state.add("purchases", new JsonArray());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StubServer(port);
        System.out.println("stub server on http://localhost:" + port + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(readBody(exchange.getRequestBody())));
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.equals("video/file")) {
                sendFile(exchange, params);
                return;
            }
            Object answer;
            if (path.equals("video/info")) {
                // read-only, so it answers even while a file is being prepared
                answer = videoInfo(params.get("vid"));
            } else {
                synchronized (this) {
                    answer = route(path, params);
                }
            }
            byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "syn_course":
                return synCourse(Integer.parseInt(p.get("version")), Integer.parseInt(p.get("grade")));
            case "syn_course/buy":
                return buySynCourse(p.get("price_id"));
            case "order/info":
                return orderInfo(p.get("id"));
            case "order/look":
                return lookOrder(p.get("id"));
            case "order/pay":
                return pay(p.get("order_id"), "1".equals(p.get("coins")), p.get("coupon_id"));
            case "order/look/pay":
                return pay(p.get("order_id"), "1".equals(p.get("coins")), "");
            case "pay/alipay":
            case "pay/wechat":
            case "pay/oppo":
                return payInfo(path.substring(4), p.get("order_id"));
            case "order/list":
                return orderList(Integer.parseInt(p.get("page")), Integer.parseInt(p.get("type")));
            case "order/cancel":
                return changeState(p.get("id"), 1, 3);
            case "order/cancel_refund":
                return changeState(p.get("id"), 4, 2);
            case "order/rebuy":
                return changeState(p.get("id"), 3, 1);
            case "order/delete":
                return deleteOrder(p.get("id"));
            case "coupon/check":
                return checkCoupon();
            case "coupon/exchange_all":
                return exchangeAll(p.get("coupon_id"));
            case "device":
                state.getAsJsonArray("devices").add(GSON.toJsonTree(p));
                return ok(null);
            case "contact":
                return ok(obj("wx", state.getAsJsonObject("user").get("wx")));
            case "exercise":
                return exercise(p.get("pl_id"), false);
            case "exercise/done":
                return exercise(p.get("pl_id"), true);
            default:
                return null;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", 200);
        response.addProperty("message", "ok");
        response.add("data", data == null ? JsonNull.INSTANCE : data);
        return response;
    }

    private static JsonObject error(int code, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        return response;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private JsonObject user() {
        return state.getAsJsonObject("user");
    }

    private List<JsonObject> list(JsonObject parent, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : parent.getAsJsonArray(key)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject order(String id) {
        return find(list(state, "orders"), "id", id);
    }

    // ---------------------------------------------------------------- the my-course tab

    private boolean bought(String courseId) {
        return !user().get("all_courses_days").isJsonNull() || state.getAsJsonArray("purchases").contains(new com.google.gson.JsonPrimitive(courseId));
    }

    /** version -1 picks the common course; a version without a grade picks its first grade. */
    private Object synCourse(int version, int grade) {
        JsonObject syn = state.getAsJsonObject("syn");
        JsonObject course = null;
        for (JsonObject c : list(syn, "courses")) {
            int v = c.get("version").getAsInt();
            int g = c.get("grade").getAsInt();
            if (v == version && (version == -1 || grade == -1 || g == grade)) {
                course = c;
                break;
            }
        }
        if (course == null) {
            return error(40004, "暂无课程");
        }
        lastCourse = course;
        JsonObject data = new JsonObject();
        data.addProperty("is_buy", bought(course.get("course_id").getAsString()) ? 1 : 0);
        data.addProperty("have_versions", syn.getAsJsonArray("versions").size() > 1 ? 1 : 0);
        data.add("versions", syn.get("versions"));
        data.add("version", course.get("version"));
        data.add("grade", course.get("grade"));
        data.add("course_data", obj("course_id", course.get("course_id")));
        JsonArray chapterData = new JsonArray();
        JsonArray chapterList = course.getAsJsonArray("chapter_list").deepCopy();
        for (JsonElement e : chapterList) {
            JsonObject chapter = e.getAsJsonObject();
            JsonObject tab = obj("id", chapter.get("id"));
            tab.add("name", chapter.get("name"));
            chapterData.add(tab);
            for (JsonElement f : chapter.getAsJsonArray("father_list")) {
                f.getAsJsonObject().addProperty("count_node", f.getAsJsonObject().getAsJsonArray("node_list").size());
            }
        }
        data.add("chapter_data", chapterData);
        data.add("chapter_list", chapterList);
        data.add("price_list", syn.get("price_list"));
        return ok(data);
    }

    /** A video's node with its question counts; done first records its next question as done. */
    private Object exercise(String plId, boolean done) {
        for (JsonObject course : list(state.getAsJsonObject("syn"), "courses")) {
            for (JsonObject chapter : list(course, "chapter_list")) {
                for (JsonObject father : list(chapter, "father_list")) {
                    JsonObject node = find(list(father, "node_list"), "pl_id", plId);
                    if (node != null) {
                        int complete = node.get("complete_question").getAsInt();
                        if (done && complete < node.get("question_num").getAsInt()) {
                            node.addProperty("complete_question", complete + 1);
                        }
                        return ok(node);
                    }
                }
            }
        }
        return error(40005, "视频不存在");
    }

    /** Orders the course last asked for, for the chosen period. */
    private Object buySynCourse(String priceId) {
        JsonObject price = find(list(state.getAsJsonObject("syn"), "price_list"), "id", priceId);
        if (price == null || lastCourse == null) {
            return error(40006, "请先选择课程");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(nextOrderId++));
        order.addProperty("name", lastCourse.get("name").getAsString());
        order.addProperty("state", 1);
        order.add("amount", price.get("price"));
        order.addProperty("kind", "syn");
        order.add("course_id", lastCourse.get("course_id"));
        order.addProperty("validity", price.get("period").getAsInt() + "年");
        state.getAsJsonArray("orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderid", order.get("id").getAsInt());
        return ok(data);
    }

    private Object lookOrder(String id) {
        JsonObject order = order(id);
        if (order == null || !"syn".equals(order.get("kind").getAsString())) {
            return error(40001, "订单不存在");
        }
        JsonObject course = find(list(state.getAsJsonObject("syn"), "courses"), "course_id", order.get("course_id").getAsString());
        if (course == null) {
            // the course was taken down: the order comes without its course data
            return ok(obj("order", orderPart(order)));
        }
        JsonObject courseData = new JsonObject();
        courseData.addProperty("img", "");
        courseData.add("name", course.get("name"));
        courseData.add("validity", order.get("validity"));
        courseData.add("price", order.get("amount"));
        int videos = 0;
        int questions = 0;
        JsonArray chapters = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chapter_list")) {
            chapters.add(obj("name", e.getAsJsonObject().get("name")));
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("father_list")) {
                for (JsonElement n : f.getAsJsonObject().getAsJsonArray("node_list")) {
                    videos++;
                    questions += n.getAsJsonObject().get("question_num").getAsInt();
                }
            }
        }
        courseData.addProperty("videos", videos);
        courseData.addProperty("q_num", questions);
        courseData.addProperty("is_package", 1);
        courseData.add("chapters", chapters);
        JsonObject data = obj("course_data", courseData);
        data.add("order", orderPart(order));
        return ok(data);
    }

    // ---------------------------------------------------------------- checkout

    private JsonObject orderPart(JsonObject order) {
        JsonObject part = obj("id", order.get("id"));
        part.addProperty("coins", user().get("coins").getAsString());
        part.add("amount", order.get("amount"));
        return part;
    }

    /** The user's unused cash coupons whose threshold the amount reaches. */
    private JsonArray tickets(int amount) {
        JsonArray tickets = new JsonArray();
        for (JsonObject coupon : list(user(), "coupons")) {
            if (!coupon.get("used").getAsBoolean() && coupon.get("type").getAsInt() != 9 && coupon.get("min").getAsInt() <= amount) {
                tickets.add(coupon);
            }
        }
        return tickets;
    }

    private Object orderInfo(String id) {
        JsonObject order = order(id);
        if (order == null || order.get("state").getAsInt() != 1) {
            return error(40001, "订单不存在或不可支付");
        }
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"chapters", "packages", "videos"}) {
            data.add(kind, kind.equals(order.get("kind").getAsString()) ? order.get("items") : new JsonArray());
        }
        data.add("order", orderPart(order));
        data.add("tickets", tickets(order.get("amount").getAsInt()));
        return ok(data);
    }

    /**
     * Coupon first, then coins (when asked for). If they cover the amount the order is paid;
     * otherwise code 50001 and the cash still owed waits for a pay channel.
     */
    private Object pay(String id, boolean useCoins, String couponId) {
        JsonObject order = order(id);
        if (order == null || order.get("state").getAsInt() != 1) {
            return error(40002, "订单状态不可支付");
        }
        int amount = order.get("amount").getAsInt();
        JsonObject coupon = find(list(user(), "coupons"), "ut_id", couponId);
        if (coupon != null && !tickets(amount).contains(coupon)) {
            coupon = null;
        }
        int due = amount - (coupon == null ? 0 : coupon.get("val").getAsInt());
        int coins = user().get("coins").getAsInt();
        int coinsUsed = useCoins ? Math.max(0, Math.min(coins, due)) : 0;
        int cash = due - coinsUsed;
        if (cash > 0) {
            order.addProperty("cash", cash);
            return error(50001, "还需支付" + cash + "元");
        }
        user().addProperty("coins", coins - coinsUsed);
        if (coupon != null) {
            coupon.addProperty("used", true);
        }
        order.addProperty("state", 2);
        if (order.has("course_id")) {
            state.getAsJsonArray("purchases").add(order.get("course_id"));
        }
        return ok(null);
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pay info for the cash an earlier pay request left owing. */
    private Object payInfo(String channel, String id) {
        JsonObject order = order(id);
        if (order == null || !order.has("cash")) {
            return error(40003, "无待支付金额");
        }
        String cash = order.get("cash").getAsString();
        String name = order.get("name").getAsString();
        JsonObject data = new JsonObject();
        if (channel.equals("alipay")) {
            data.addProperty("partner", "2088000000000000");
            data.addProperty("seller_id", "pay@mengrammar.example");
            data.addProperty("out_trade_no", id);
            data.addProperty("subject", name);
            data.addProperty("body", name);
            data.addProperty("total_fee", cash);
            data.addProperty("notify_url", "http://localhost/pay/notify");
        } else if (channel.equals("wechat")) {
            data.addProperty("appid", "WECHAT_APP_ID_PLACEHOLDER");
            data.addProperty("partnerid", "1900000000");
            data.addProperty("prepayid", "wx" + id);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", sign(id + cash).substring(0, 16));
            data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        } else {
            data.addProperty("order_no", id);
            data.addProperty("amount", cash);
        }
        data.addProperty("sign", sign(channel + id + cash));
        return ok(data);
    }

    // ---------------------------------------------------------------- orders

    /** type 0 lists every order; any other type lists the orders in that state. */
    private Object orderList(int page, int type) {
        JsonArray all = new JsonArray();
        for (JsonObject order : list(state, "orders")) {
            if (type == 0 || order.get("state").getAsInt() == type) {
                JsonObject row = obj("id", order.get("id"));
                row.add("name", order.get("name"));
                row.add("price", order.get("amount"));
                row.add("state", order.get("state"));
                all.add(row);
            }
        }
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            pageRows.add(all.get(i));
        }
        return ok(pageRows);
    }

    private Object changeState(String id, int from, int to) {
        JsonObject order = order(id);
        if (order == null || order.get("state").getAsInt() != from) {
            return error(40002, "订单状态已变化");
        }
        order.addProperty("state", to);
        order.remove("cash");
        return ok(null);
    }

    private Object deleteOrder(String id) {
        JsonObject order = order(id);
        if (order == null || order.get("state").getAsInt() != 3) {
            return error(40002, "只能删除已取消的订单");
        }
        state.getAsJsonArray("orders").remove(order);
        return ok(null);
    }

    // ---------------------------------------------------------------- coupons

    /** The value of the user's unused type 6 coupon (the 80-yuan one), or 0. */
    private Object checkCoupon() {
        int value = 0;
        for (JsonObject coupon : list(user(), "coupons")) {
            if (!coupon.get("used").getAsBoolean() && coupon.get("type").getAsInt() == 6) {
                value = coupon.get("val").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("coupon", value);
        return ok(data);
    }

    /** An unused type 9 coupon unlocks every course for its days. */
    private Object exchangeAll(String couponId) {
        JsonObject coupon = find(list(user(), "coupons"), "ut_id", couponId);
        if (coupon == null || coupon.get("type").getAsInt() != 9 || coupon.get("used").getAsBoolean()) {
            return error(40005, "兑换券不可用");
        }
        coupon.addProperty("used", true);
        user().add("all_courses_days", coupon.get("days"));
        return ok(obj("days", coupon.get("days")));
    }

    // ---------------------------------------------------------------- videos

    private Object videoInfo(String vid) {
        JsonObject video = state.getAsJsonObject("videos").getAsJsonObject(vid);
        if (video == null) {
            return null;
        }
        JsonObject info = obj("vid", new com.google.gson.JsonPrimitive(vid));
        info.add("duration", video.get("duration"));
        info.addProperty("df_num", video.getAsJsonArray("filesize").size());
        info.add("filesize", video.get("filesize"));
        return info;
    }

    /** The video's bytes at a bitrate; a size of 0 means that bitrate has no file. */
    private void sendFile(HttpExchange exchange, Map<String, String> p) throws IOException {
        long size = 0;
        synchronized (this) {
            JsonObject video = state.getAsJsonObject("videos").getAsJsonObject(p.get("vid"));
            int bitrate = Integer.parseInt(p.get("bitrate"));
            if (video != null && bitrate >= 1 && bitrate <= video.getAsJsonArray("filesize").size()) {
                size = video.getAsJsonArray("filesize").get(bitrate - 1).getAsLong();
            }
        }
        if (size == 0) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, size);
        OutputStream out = exchange.getResponseBody();
        byte[] chunk = new byte[4096];
        for (long sent = 0; sent < size; sent += chunk.length) {
            for (int i = 0; i < chunk.length; i++) {
                chunk[i] = (byte) (sent + i);
            }
            out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
        }
    }
}
