/* Part of the stub backend (see StubBackend): settings, upgrade, web pages and the apk download. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SettingsEndpoints {
    /** What checkAndroidUpgradePath offers: nothing, an update the user may skip, or a forced one. */
    public enum Offer { NONE, OPTIONAL, FORCED }

    /** One web page the backend serves under /pages/NAME.html, with its share image NAME.png. */
    public static final class Page {
        public final String name;
        public final String title;
        public final String body;
        /** How often the page (html) was fetched. */
        public int views;

        Page(String name, String title, String body) {
            this.name = name;
            this.title = title;
            this.body = body;
        }
    }

    private final StubBackend backend;
    private Offer offer = Offer.NONE;
    private String offeredVersion = "";
    private String offeredDescription = "";
    /** Phones that logged out, oldest first. */
    public final List<String> logouts = new ArrayList<>();
    /** The apk files fetched, by path, oldest first. */
    public final List<String> downloads = new ArrayList<>();
    /** The fields each apk download carried in its query (the app's common fields), oldest first. */
    public final List<Map<String, String>> downloadFields = new ArrayList<>();
    public final Map<String, Page> pages = new LinkedHashMap<>();

    SettingsEndpoints(StubBackend backend) {
        this.backend = backend;
        backend.on(ApiUrls.checkAndroidUpgradePath, false, (request, user) -> {
            JSONObject data = new JSONObject();
            // Only a version newer than the one the app sent is offered; otherwise the reply has no
            // apk_description, which the app reads as "already the latest".
            if (offer != Offer.NONE && newer(offeredVersion, request.get("version"))) {
                data.put("apk_description", offeredDescription);
                data.put("is_force_update", offer == Offer.FORCED ? 1 : 0);
                data.put("update_version", offeredVersion);
                data.put("update_show_version", "V" + offeredVersion);
                data.put("apk_url", apkUrl());
            }
            return data;
        });
        backend.on(ApiUrls.logoutPath, true, (request, user) -> {
            user.session = null;
            logouts.add(user.phone);
            return new JSONObject();
        });
        backend.on(ApiUrls.accountListPath, false, (request, user) -> {
            // Every account the server holds; "password" is its current session, empty when logged out.
            JSONArray items = new JSONArray();
            for (StubBackend.User account : backend.usersByPhone.values()) {
                items.put(new JSONObject().put("username", account.phone)
                        .put("password", account.session == null ? "" : account.session));
            }
            return new JSONObject().put("items", items).put("user_name", request.get("user_name"));
        });
        backend.onRaw("/download/", this::serveApk);
        backend.onRaw("/pages/", this::servePage);
    }

    /** Sets the version the server offers, as the release staff would; NONE offers nothing. */
    public synchronized void offer(Offer offer, String version, String description) {
        this.offer = offer;
        this.offeredVersion = version;
        this.offeredDescription = description;
    }

    /** Publishes a web page and returns its address, for the app's web screens to open. */
    public synchronized String publishPage(String name, String title, String body) {
        pages.put(name, new Page(name, title, body));
        return pageUrl(name);
    }

    public String pageUrl(String name) {
        return backend.baseUrl() + "/pages/" + name + ".html";
    }

    public String imageUrl(String name) {
        return backend.baseUrl() + "/pages/" + name + ".png";
    }

    public synchronized String apkUrl() {
        return backend.baseUrl() + "/download/salesman-" + offeredVersion + ".apk";
    }

    /** The apk's bytes for a version: a zip holding its version, as the download serves it. */
    public static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            // A fixed time, so the same version gives the same bytes whenever it is built.
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** True when version a is later than b, comparing the numbers between the dots; "" is oldest. */
    static boolean newer(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\D+");
        String[] y = b == null || b.isEmpty() ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return x.length > y.length;
    }

    private void serveApk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        synchronized (this) {
            if (offer != Offer.NONE && path.equals("/download/salesman-" + offeredVersion + ".apk")) {
                downloads.add(path);
                Map<String, String> fields = new HashMap<>();
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    StubBackend.readUrlEncoded(query, fields);
                }
                downloadFields.add(fields);
                body = apk(offeredVersion);
            }
        }
        StubBackend.sendFile(exchange, body, "application/vnd.android.package-archive");
    }

    private void servePage(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/pages/".length());
        String name = file.replaceAll("\\.(html|png)$", "");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        synchronized (this) {
            Page page = pages.get(name);
            if (page != null && file.endsWith(".html")) {
                page.views++;
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(page.title).append("</title></head><body><h1>").append(page.title)
                        .append("</h1><p>").append(page.body).append("</p><ul>");
                for (Page other : pages.values()) {
                    if (other != page) {
                        html.append("<li><a href=\"").append(pageUrl(other.name)).append("\">")
                                .append(other.title).append("</a></li>");
                    }
                }
                body = html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            } else if (page != null && file.endsWith(".png")) {
                // A square in a colour of the page's own, as its share image.
                body = StubBackend.squarePng(page.title, 200);
                type = "image/png";
            }
        }
        StubBackend.sendFile(exchange, body, type);
    }
}
