/*
 * Stand-in for the app's own server, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 at a free port, started in-process by the start command and
 * by the tests. It answers the http.ApiUrls paths the app calls, form and multipart posts alike,
 * in the envelope that http.ResponseParser reads (error_code, error_msg, result, data). Its state
 * lives in memory and every reply is computed from what the app sent and from that state.
 * start() points the app at it through the "api.base.url" system property that ApiUrls reads.
 */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubBackend {

    /** One salesman: his phone, the user id the server gave him, his session and profile. */
    public static final class User {
        public final String userId;
        public final String phone;
        public String session;
        /** Review state of the profile: 0 new, 1 waiting for review, 2 approved, 3 rejected. */
        public int state;
        public long lastModifyInfo;
        public String reject = "";
        /** Profile fields as the app sends and reads them (name, shop_name, bank_name ...). */
        public final Map<String, String> profile = new LinkedHashMap<>();
        /** Chat mail from customers not yet fetched by the app. */
        public final List<JSONObject> mailbox = new ArrayList<>();
        /** Push registrations the app reported. */
        public final List<Map<String, String>> pushInfos = new ArrayList<>();
        public int inquiries;
        public int payedOrders;
        public int goods;
        public double rewardMoney;
        public double unsettledMoney;

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    /** One request as the app sent it: its path, form fields and uploaded files. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final String cookies;
        /** A session cookie the endpoint hands out with its reply, or null. */
        String setCookie;

        Request(String path, String cookies) {
            this.path = path;
            this.cookies = cookies == null ? "" : cookies;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    /** Raised by an endpoint to answer with its error code and message. */
    static final class Failure extends Exception {
        final int code;
        /** The reply's data, which the parsers read on errors too; null: an empty one. */
        JSONObject data;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Endpoint {
        Object handle(Request request, User user) throws Failure, JSONException;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    /** Plain GET files and pages (no envelope) an area serves, by path prefix. */
    private final Map<String, HttpHandler> rawContexts = new LinkedHashMap<>();
    /** Every request received, newest last, for the tests to read. */
    public final List<Request> received = new ArrayList<>();
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    /** The last PIN sent to each phone. */
    public final Map<String, String> pins = new HashMap<>();
    private int nextUserId = 1001;

    /** Settings that systemConfigPath returns: seconds between checks, and the supplier link. */
    public int normalInterval = 30;
    public int talkInterval = 10;
    public String supplierUrl = "";
    public int supplierEnabled = 0;
    /** The start-up ad; a null image means none is running. */
    public String adImage;
    public String adAction = "";
    public String adUrl = "";

    /** Uploaded files (goods, order, chat and portrait pictures) by their address, served as sent. */
    public final Map<String, byte[]> files = new HashMap<>();

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        registerEndpoints();
        rawContexts.forEach(server::createContext);
    }

    /** Starts a backend on a free loopback port and points the app's ApiUrls at it. */
    public static StubBackend start() throws IOException {
        StubBackend backend = new StubBackend();
        backend.server.start();
        System.setProperty("api.base.url", backend.baseUrl());
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The review: approves a user's profile, as the server's staff would. */
    public synchronized void approve(String phone) {
        User user = usersByPhone.get(phone);
        user.state = 2;
        user.reject = "";
        if (user.lastModifyInfo == 0) {
            user.lastModifyInfo = System.currentTimeMillis() / 1000L;
        }
    }

    /** The review: rejects a user's profile with the given reasons, joined by "|||". */
    public synchronized void reject(String phone, String reasons) {
        User user = usersByPhone.get(phone);
        user.state = 3;
        user.reject = reasons;
        if (user.lastModifyInfo == 0) {
            user.lastModifyInfo = System.currentTimeMillis() / 1000L;
        }
    }

    /** Ends every session, so the next request of a logged-in app is refused with error_code 1. */
    public synchronized void expireSessions() {
        for (User user : usersByPhone.values()) {
            user.session = null;
        }
    }

    /** A customer writes a text to the salesman; it waits in his mailbox for getMailPath. */
    public synchronized void customerSays(String salesmanPhone, String customerPhone, String text) {
        try {
            JSONObject mail = new JSONObject();
            mail.put("type", 0);
            mail.put("phone", customerPhone);
            mail.put("content", text);
            mail.put("create_time", (int) (System.currentTimeMillis() / 1000L));
            usersByPhone.get(salesmanPhone).mailbox.add(mail);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    /** The requests received for one ApiUrls path, oldest first. */
    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : received) {
            if (path.startsWith(request.path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** Each area's endpoints and state, one file each. */
    public final MainScreenEndpoints main = new MainScreenEndpoints(this);
    public final ChatEndpoints chat = new ChatEndpoints(this);
    public final InquiryEndpoints inquiry = new InquiryEndpoints(this);
    public final ShopEndpoints shop = new ShopEndpoints(this);
    public final OrderEndpoints order = new OrderEndpoints(this);
    public final RewardEndpoints reward = new RewardEndpoints(this);
    public final ProfileEndpoints profile = new ProfileEndpoints(this);
    public final SettingsEndpoints settings = new SettingsEndpoints(this);

    void on(String path, boolean login, Endpoint endpoint) {
        String key = path.endsWith("?") ? path.substring(0, path.length() - 1) : path;
        endpoints.put(key, endpoint);
        needsLogin.put(key, login);
    }

    void onRaw(String prefix, HttpHandler handler) {
        rawContexts.put(prefix, handler);
    }

    /** Keeps an uploaded file and gives it an address on this backend, under /files/. */
    synchronized String storeFile(String kind, byte[] content) {
        String url = baseUrl() + "/files/" + kind + "/" + (files.size() + 1) + ".jpg";
        files.put(url, content);
        return url;
    }

    private void registerEndpoints() {
        onRaw("/files/", exchange -> {
            byte[] content;
            synchronized (this) {
                content = files.get(baseUrl() + exchange.getRequestURI().getPath());
            }
            sendFile(exchange, content, "image/jpeg");
        });
        on(ApiUrls.sendPinPath, false, (request, user) -> {
            String phone = request.get("phone_num");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Failure(2, "手机号码格式不正确");
            }
            String pin = String.valueOf(1000 + random.nextInt(9000));
            pins.put(phone, pin);
            JSONObject data = new JSONObject();
            data.put("phone_num", phone);
            data.put("voice", request.get("voice"));
            return data;
        });
        on(ApiUrls.loginRegisterPath, false, (request, user) -> {
            String phone = request.get("user_name");
            String pin = request.get("pin_code");
            if (phone == null || pin == null || !pin.equals(pins.get(phone))) {
                throw new Failure(2, "验证码错误");
            }
            pins.remove(phone);
            User found = usersByPhone.get(phone);
            String type = found == null ? "register" : "login";
            if (found == null) {
                found = new User(String.valueOf(nextUserId++), phone);
                usersByPhone.put(phone, found);
                usersById.put(found.userId, found);
            }
            found.session = Long.toHexString(random.nextLong());
            request.setCookie = "session=" + found.session + "; Path=/";
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("user_id", found.userId);
            return data;
        });
        on(ApiUrls.basicInfoPath, true, (request, user) -> {
            JSONObject detail = new JSONObject();
            for (Map.Entry<String, String> field : user.profile.entrySet()) {
                detail.put(field.getKey(), field.getValue());
            }
            detail.put("user_state", user.state);
            detail.put("last_modify_info", user.lastModifyInfo);
            detail.put("reject", user.reject);
            detail.put("telephone", user.phone);
            detail.put("has_shop", user.profile.containsKey("shop_id") ? 1 : 0);
            // The server's values: no pay permission and no coupon until a shop gives them.
            detail.put("pay_flag", user.profile.getOrDefault("pay_flag", "0"));
            detail.put("give_coupon_percent", user.profile.getOrDefault("give_coupon_percent", "0"));
            return new JSONObject().put("detail", detail);
        });
        on(ApiUrls.commonStatPath, true, (request, user) -> {
            JSONObject detail = new JSONObject();
            detail.put("un_apply_settle_money", (int) user.unsettledMoney);
            detail.put("total_inquire", user.inquiries);
            detail.put("payed_order_num", user.payedOrders);
            detail.put("shop_payed_order_num", order.shopPayed(user).size());
            detail.put("shop_pre_order_num", shop.shopBookings(user, true).size());
            detail.put("reward_invite_b", (int) reward.inviteReward);
            detail.put("shop_goods_num", user.goods);
            int staff = 0;
            for (User member : usersByPhone.values()) {
                staff += member.profile.containsKey("shop_id")
                        && member.profile.get("shop_id").equals(user.profile.get("shop_id")) ? 1 : 0;
            }
            detail.put("shop_user_num", staff);
            detail.put("reward_money", user.rewardMoney);
            JSONObject data = new JSONObject().put("detail", detail);
            if (!"1".equals(request.get("no_list_flag"))) {
                data.put("items", new JSONArray());
            }
            return data;
        });
        on(ApiUrls.startUpInfoPath, false, (request, user) -> {
            JSONObject data = new JSONObject();
            if (adImage != null) {
                data.put("detail", new JSONObject().put("action", adAction).put("image", adImage)
                        .put("url", adUrl));
            }
            return data;
        });
        on(ApiUrls.systemConfigPath, false, (request, user) -> {
            JSONObject data = new JSONObject();
            data.put("i_normal_interval", normalInterval);
            data.put("i_talk_interval", talkInterval);
            data.put("supplier", new JSONObject().put("url", supplierUrl).put("enable", supplierEnabled));
            return data;
        });
        on(ApiUrls.addPushBaiduInfoPath, true, (request, user) -> {
            Map<String, String> info = new HashMap<>(request.params);
            user.pushInfos.add(info);
            return new JSONObject().put("count", user.pushInfos.size());
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.endsWith("/") ? path : path + "/";
        StringBuilder cookies = new StringBuilder();
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                cookies.append(header).append(';');
            }
        }
        Request request = new Request(key, cookies.toString());
        JSONObject reply = new JSONObject();
        try {
            readParams(exchange, request);
            Endpoint endpoint;
            User user;
            synchronized (this) {
                received.add(request);
                endpoint = endpoints.get(key);
                user = usersById.get(request.get("user_id"));
            }
            if (endpoint == null) {
                send(exchange, 404, "no such path: " + path, null);
                return;
            }
            Object data;
            synchronized (this) {
                if (needsLogin.get(key) && (user == null || user.session == null
                        || !request.cookies.contains("session=" + user.session))) {
                    throw new Failure(1, "登录已失效，请重新登录");
                }
                data = endpoint.handle(request, user);
            }
            reply.put("error_code", 0);
            reply.put("error_msg", "");
            reply.put("result", "success");
            reply.put("data", data);
        } catch (Failure failure) {
            putError(reply, failure.code, failure.getMessage(), failure.data);
        } catch (JSONException | RuntimeException e) {
            putError(reply, 500, String.valueOf(e), null);
        }
        send(exchange, 200, reply.toString(), request.setCookie);
    }

    private static void putError(JSONObject reply, int code, String message, JSONObject data) {
        try {
            reply.put("data", data == null ? new JSONObject() : data);
            reply.put("error_code", code);
            reply.put("error_msg", message);
            reply.put("result", "fail");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG square of the given size, in a colour taken from the name, as a placeholder picture. */
    static byte[] squarePng(String name, int size) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int i = 0; i < size * size; i++) {
            image.setRGB(i % size, i / size, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Answers a plain GET with the bytes of a file, or 404 when there is none. */
    static void sendFile(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int status, String body, String setCookie)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the query string and the body: urlencoded or multipart/form-data. */
    private static void readParams(HttpExchange exchange, Request request) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readUrlEncoded(query, request.params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            readMultipart(body, boundary, request);
        } else if (body.length > 0) {
            readUrlEncoded(new String(body, StandardCharsets.UTF_8), request.params);
        }
    }

    static void readUrlEncoded(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    request.files.put(name, content);
                } else {
                    request.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        String marker = " " + attribute + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + attribute + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
