// Stand-in for the app's news backend (the Retrofit API of api/Api.java under Config.API_URL) and the
// rewards backend (a/Config: SERVER_URL and the fixed http:// URLs, answered by RewardsApi).
// A small HTTP server on 127.0.0.1 that keeps its data in memory, seeded from stubs/server/backend-data.json
// (system property newsapp.server.data overrides the path), and computes every answer from that data.
//
// News API (paths under /new/news/api/mobileapi/; JSON in the field names of models/*):
//   lists page by item offset: page = offset, per_page = count; every item of a page carries total_rows, pages.
//   Form posts answer RespModel: 200 {"status":"success","message":...}; a missing field (or an unknown
//   user/news) answers 400 (404 for an unknown id) {"status":"error","message":...}.
//   add_comment form fields: news_id, email (a registered user's), comment_text (uid may ride along).
//   contact form fields: name, email, message.
//   user_register form fields: email, fullname, photo, provider, uid (adds or updates the user by email;
//   an empty fullname or photo keeps the stored one).
//   user_comments form fields: email, page, per_page.
package com.garrolix.business.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer {

    public static final String API_PATH = "/new/news/api/mobileapi/";
    public static final String SERVER_PATH = "/new/business/";

    private static BackendServer shared;

    private final HttpServer http;
    private final JsonObject data = new JsonObject();

    public BackendServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server once and points the app at it through the system properties it reads. */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            try {
                shared = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // set on every call: a test in another Robolectric sandbox may have pointed them at its own server
        String host = "http://127.0.0.1:" + shared.port();
        System.setProperty("newsapp.api.url", host + API_PATH);
        System.setProperty("newsapp.server.url", host + SERVER_PATH);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        // the fixed https:// image URLs (avatars) go here too, so no run reaches out; they get no image
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(shared.port()));
        return shared;
    }

    public static void main(String[] args) {
        BackendServer s = shared();
        System.out.println("Backend stand-in on 127.0.0.1:" + s.port());
        System.out.println("news API:       " + System.getProperty("newsapp.api.url"));
        System.out.println("rewards server: " + System.getProperty("newsapp.server.url"));
        System.out.println("proxy for the fixed http:// URLs: 127.0.0.1:" + s.port());
    }

    /** Seeds all data again from the data file; the live object stays the same. */
    public synchronized void reset() {
        String path = System.getProperty("newsapp.server.data", "stubs/server/backend-data.json");
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
    }

    public JsonObject data() {
        return data;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A RespModel answer. */
    public static String resp(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o.toString();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // a proxied absolute-form target (http://api.example/...) gives the same path as an origin-form one
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            if (RewardsApi.handles(path)) {
                synchronized (this) {
                    RewardsApi.handle(this, ex, path, params);
                }
            } else if (path.startsWith(API_PATH)) {
                String[] parts = path.substring(API_PATH.length()).split("/");
                int[] status = {200};
                String answer;
                synchronized (this) {
                    answer = news(parts[0], parts.length > 1 ? parts[1] : null, params, status);
                }
                send(ex, status[0], answer);
            } else {
                send(ex, 404, resp("error", "not found: " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, resp("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- news API

    private String news(String ep, String arg, Map<String, String> p, int[] status) {
        switch (ep) {
            case "categories":
                return categories().toString();
            case "news":
                return page(newsWhere(n -> str(n, "news_cat_id").equals(arg), byDate()), p).toString();
            case "tab_news":
                if ("top".equals(arg)) {
                    return page(newsWhere(n -> str(n, "news_show_in_top").equals("1"), byDate()), p).toString();
                } else if ("mostviewed".equals(arg)) {
                    return page(newsWhere(n -> true, Comparator.comparingInt((JsonObject n) -> num(n, "news_visited")).reversed()), p).toString();
                } else if ("video".equals(arg)) {
                    return page(newsWhere(n -> str(n, "news_type").equals("video") || str(n, "news_type").equals("youtube"), byDate()), p).toString();
                }
                return error(status, 404, "unknown tab type: " + arg);
            case "news_single": {
                JsonObject n = find("news", "news_id", arg);
                if (n == null) {
                    return error(status, 404, "no news " + arg);
                }
                JsonObject one = withExtras(n);
                JsonArray related = new JsonArray();
                for (JsonObject r : newsWhere(r -> str(r, "news_cat_id").equals(str(n, "news_cat_id")) && !str(r, "news_id").equals(arg), byDate())) {
                    if (related.size() < 5) {
                        related.add(r);
                    }
                }
                one.add("related", related);
                return one.toString();
            }
            case "search": {
                String text = p.getOrDefault("text", "").trim().toLowerCase();
                List<JsonObject> hits = newsWhere(n -> !text.isEmpty() && (str(n, "news_title").toLowerCase().contains(text)
                        || str(n, "news_description").toLowerCase().contains(text)), byDate());
                return page(hits, p).toString();
            }
            case "comments":
                return page(commentsWhere(c -> str(c, "comment_news_id").equals(arg)), p).toString();
            case "news_visited": {
                if (missing(p, "news_id")) {
                    return error(status, 400, "news_id is required");
                }
                JsonObject n = find("news", "news_id", p.get("news_id"));
                if (n == null) {
                    return error(status, 404, "no news " + p.get("news_id"));
                }
                n.addProperty("news_visited", String.valueOf(num(n, "news_visited") + 1));
                return resp("success", "visited");
            }
            case "add_comment": {
                if (missing(p, "news_id") || missing(p, "email") || missing(p, "comment_text")) {
                    return error(status, 400, "news_id, email and comment_text are required");
                }
                JsonObject user = find("users", "user_email", p.get("email"));
                if (user == null) {
                    return error(status, 400, "user is not registered");
                }
                if (find("news", "news_id", p.get("news_id")) == null) {
                    return error(status, 404, "no news " + p.get("news_id"));
                }
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", String.valueOf(nextId("comments", "comment_id")));
                c.addProperty("comment_news_id", p.get("news_id"));
                c.addProperty("comment_user_id", str(user, "user_id"));
                c.addProperty("comment_text", p.get("comment_text"));
                c.addProperty("comment_date", String.valueOf(System.currentTimeMillis() / 1000));
                data.getAsJsonArray("comments").add(c);
                return resp("success", "comment added");
            }
            case "user_register": {
                if (missing(p, "email") || missing(p, "uid")) {
                    return error(status, 400, "email and uid are required");
                }
                JsonObject user = find("users", "user_email", p.get("email"));
                boolean isNew = user == null;
                if (isNew) {
                    user = new JsonObject();
                    user.addProperty("user_id", String.valueOf(nextId("users", "user_id")));
                    user.addProperty("user_email", p.get("email"));
                    data.getAsJsonArray("users").add(user);
                }
                // an update keeps the stored name and photo where the request sends none (an email sign-in)
                user.addProperty("user_fullname", missing(p, "fullname") ? str(user, "user_fullname") : p.get("fullname"));
                user.addProperty("user_photo", missing(p, "photo") ? str(user, "user_photo") : p.get("photo"));
                user.addProperty("user_provider", p.getOrDefault("provider", ""));
                user.addProperty("user_uid", p.get("uid"));
                return resp("success", isNew ? "user registered" : "user updated");
            }
            case "contact": {
                if (missing(p, "name") || missing(p, "email") || missing(p, "message")) {
                    return error(status, 400, "name, email and message are required");
                }
                JsonObject m = new JsonObject();
                m.addProperty("name", p.get("name"));
                m.addProperty("email", p.get("email"));
                m.addProperty("message", p.get("message"));
                m.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
                data.getAsJsonArray("contacts").add(m);
                return resp("success", "message sent");
            }
            case "user_comments": {
                if (missing(p, "email")) {
                    return error(status, 400, "email is required");
                }
                JsonObject user = find("users", "user_email", p.get("email"));
                String uid = user == null ? "" : str(user, "user_id");
                List<JsonObject> list = commentsWhere(c -> str(c, "comment_user_id").equals(uid));
                for (JsonObject c : list) {
                    JsonObject n = find("news", "news_id", str(c, "comment_news_id"));
                    c.addProperty("news_title", n == null ? "" : str(n, "news_title"));
                    c.addProperty("news_type", n == null ? "" : str(n, "news_type"));
                }
                return page(list, p).toString();
            }
            default:
                return error(status, 404, "unknown endpoint: " + ep);
        }
    }

    private JsonArray categories() {
        List<JsonObject> cats = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (str(c, "category_active").equals("1")) {
                c.addProperty("cats_last_update", str(data, "cats_last_update"));
                cats.add(c);
            }
        }
        cats.sort(Comparator.comparingInt(c -> num(c, "category_order")));
        JsonArray out = new JsonArray();
        cats.forEach(out::add);
        return out;
    }

    /** Active news that pass the filter, each with category_name and comments_cnt, in the given order. */
    private List<JsonObject> newsWhere(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "news_active").equals("1") && filter.test(n)) {
                out.add(withExtras(n));
            }
        }
        out.sort(order);
        return out;
    }

    private JsonObject withExtras(JsonObject n) {
        JsonObject o = n.deepCopy();
        JsonObject cat = find("categories", "category_id", str(n, "news_cat_id"));
        o.addProperty("category_name", cat == null ? "" : str(cat, "category_name"));
        int cnt = 0;
        for (JsonElement c : data.getAsJsonArray("comments")) {
            if (str(c.getAsJsonObject(), "comment_news_id").equals(str(n, "news_id"))) {
                cnt++;
            }
        }
        o.addProperty("comments_cnt", String.valueOf(cnt));
        return o;
    }

    /** Comments that pass the filter, newest first, each with its author's user_fullname and user_photo_url. */
    private List<JsonObject> commentsWhere(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (filter.test(c)) {
                JsonObject o = c.deepCopy();
                JsonObject user = find("users", "user_id", str(c, "comment_user_id"));
                o.addProperty("user_fullname", user == null ? "" : str(user, "user_fullname"));
                o.addProperty("user_photo_url", user == null ? "" : str(user, "user_photo"));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> num(c, "comment_date"))
                .thenComparingLong(c -> num(c, "comment_id")).reversed());
        return out;
    }

    /** page = item offset, per_page = count (all when not sent); each item gets total_rows and pages. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int offset = Math.max(0, parse(p.get("page"), 0));
        int perPage = parse(p.get("per_page"), all.size());
        int pages = perPage <= 0 ? 0 : (all.size() + perPage - 1) / perPage;
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + perPage; i++) {
            JsonObject o = all.get(i);
            o.addProperty("total_rows", all.size());
            o.addProperty("pages", pages);
            out.add(o);
        }
        return out;
    }

    private static Comparator<JsonObject> byDate() {
        return Comparator.comparingLong((JsonObject n) -> num(n, "news_date")).reversed();
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : data.getAsJsonArray(table)) {
            max = Math.max(max, num(e.getAsJsonObject(), key));
        }
        return max + 1;
    }

    private static String error(int[] status, int code, String message) {
        status[0] = code;
        return resp("error", message);
    }

    private static boolean missing(Map<String, String> p, String key) {
        return p.get(key) == null || p.get(key).trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return parse(str(o, key), 0);
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
