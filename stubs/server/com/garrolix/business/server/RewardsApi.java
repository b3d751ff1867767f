// Stand-in for the rewards backend of com.garrolix.business.a: the sign-in of a/Config (LOGIN_URL, reached
// through the http proxy settings as /prject/login.php) and the scripts under a/Config.SERVER_URL
// (/new/business/apis/...). Its data is the "rewards" object of backend-data.json:
//   settings {daily_reward, wait_seconds}; tasks / tasks1: the two task lists [{id, text}];
//   offers [{id, appname, description, points, appicon, url}];
//   users [{email, password, balance, tasks [{taskid, status}], tasks1 [...], history [{text, url}], claims {}}].
//
// login.php (form email, password): "success" for a user of the data with that password, else "failure".
// apis/api.php?method_name=
//   getlist / getlist1                   {"NewsPost":[{id, text}]}      the task list tasks / tasks1
//   gettaskstatus / gettaskstatus1       {"NewsPost":[{taskid, status}]} the user's (username=) rows
//   taskinstall / taskinstall1           username, taskid, status: sets the user's row,
//                                        {"Place_App":[{"msg":"Completed successflly...!"}]} (unknown user: other msg)
//   getoffers                            {"NewsPost":[offers]};  gethistory (username=) {"NewsPost":[history]}
// The a/Constants endpoints take the form field "data" = Base64 of {"email": ...} (MainApplication.getData):
//   apis/account.video.php and apis/account.video1.php add daily_reward points to the balance
//   and answer {"data": Base64 of the JSON answer} (MainApplication.deData): {"error":false,"error_code":0,"points":n},
//   {"error":true,"error_code":410,"error_description":seconds left} when claimed again within wait_seconds,
//   699 for an unknown user, 999 for a missing or unreadable data field;
//   apis/account.balance.php answers plain {"error":false,"user_balance":"n","daily_reward":"n"} (699 / 999 as above).
package com.garrolix.business.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class RewardsApi {

    static final String LOGIN_PATH = "/prject/login.php";
    static final String APIS = BackendServer.SERVER_PATH + "apis/";
    static final String DONE_MSG = "Completed successflly...!";

    public static boolean handles(String path) {
        return path.equals(LOGIN_PATH) || path.startsWith(BackendServer.SERVER_PATH);
    }

    public static void handle(BackendServer server, HttpExchange ex, String path, Map<String, String> params) throws IOException {
        JsonObject rewards = server.data().getAsJsonObject("rewards");
        if (path.equals(LOGIN_PATH)) {
            JsonObject user = user(rewards, params.get("email"));
            boolean ok = user != null && user.get("password").getAsString().equals(params.get("password"));
            BackendServer.send(ex, 200, ok ? "success" : "failure");
            return;
        }
        switch (path.startsWith(APIS) ? path.substring(APIS.length()) : "") {
            case "api.php":
                BackendServer.send(ex, 200, api(rewards, params).toString());
                return;
            case "account.video.php":
                BackendServer.send(ex, 200, encoded(reward(rewards, params.get("data"), "video")));
                return;
            case "account.video1.php":
                BackendServer.send(ex, 200, encoded(reward(rewards, params.get("data"), "task")));
                return;
            case "account.balance.php": {
                String email = email(params.get("data"));
                JsonObject user = user(rewards, email);
                JsonObject answer = user == null ? (email == null ? error(999, "unreadable data") : error(699, "unknown user")) : ok();
                if (user != null) {
                    answer.addProperty("user_balance", user.get("balance").getAsString());
                    answer.addProperty("daily_reward", rewards.getAsJsonObject("settings").get("daily_reward").getAsString());
                }
                BackendServer.send(ex, 200, answer.toString());
                return;
            }
            default:
                BackendServer.send(ex, 404, BackendServer.resp("error", "not found: " + path));
        }
    }

    private static JsonObject api(JsonObject rewards, Map<String, String> p) {
        String method = String.valueOf(p.get("method_name"));
        String list = method.endsWith("1") ? "tasks1" : "tasks";
        JsonObject user = user(rewards, p.get("username"));
        JsonObject answer = new JsonObject();
        switch (method) {
            case "getlist":
            case "getlist1":
                answer.add("NewsPost", rewards.getAsJsonArray(list));
                break;
            case "gettaskstatus":
            case "gettaskstatus1":
                answer.add("NewsPost", user == null ? new JsonArray() : user.getAsJsonArray(list));
                break;
            case "taskinstall":
            case "taskinstall1": {
                JsonObject msg = new JsonObject();
                if (user == null) {
                    msg.addProperty("msg", "Unknown user");
                } else {
                    JsonArray rows = user.getAsJsonArray(list);
                    JsonObject row = null;
                    for (JsonElement e : rows) {
                        if (e.getAsJsonObject().get("taskid").getAsString().equals(p.get("taskid"))) {
                            row = e.getAsJsonObject();
                        }
                    }
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("taskid", p.get("taskid"));
                        rows.add(row);
                    }
                    row.addProperty("status", p.get("status"));
                    msg.addProperty("msg", DONE_MSG);
                }
                JsonArray place = new JsonArray();
                place.add(msg);
                answer.add("Place_App", place);
                break;
            }
            case "getoffers":
                answer.add("NewsPost", rewards.getAsJsonArray("offers"));
                break;
            case "gethistory":
                answer.add("NewsPost", user == null ? new JsonArray() : user.getAsJsonArray("history"));
                break;
            default:
                answer.addProperty("error", "unknown method_name: " + method);
        }
        return answer;
    }

    /** A video ("video") or task ("task") reward: daily_reward points once per wait_seconds per kind and user. */
    private static JsonObject reward(JsonObject rewards, String data, String kind) {
        String email = email(data);
        JsonObject user = user(rewards, email);
        if (user == null) {
            return email == null ? error(999, "unreadable data") : error(699, "unknown user");
        }
        JsonObject settings = rewards.getAsJsonObject("settings");
        JsonObject claims = user.getAsJsonObject("claims");
        long now = System.currentTimeMillis() / 1000;
        long next = claims.has(kind) ? claims.get(kind).getAsLong() + settings.get("wait_seconds").getAsLong() : 0;
        if (now < next) {
            JsonObject answer = error(410, null);
            answer.addProperty("error_description", next - now);
            return answer;
        }
        int points = settings.get("daily_reward").getAsInt();
        claims.addProperty(kind, now);
        user.addProperty("balance", String.valueOf(user.get("balance").getAsInt() + points));
        JsonObject answer = ok();
        answer.addProperty("points", points);
        return answer;
    }

    private static JsonObject user(JsonObject rewards, String email) {
        for (JsonElement e : rewards.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The email of a "data" field (Base64 of {"email": ...}); null when it can't be read. */
    private static String email(String data) {
        try {
            String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            return new JsonParser().parse(json).getAsJsonObject().get("email").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String encoded(JsonObject answer) {
        JsonObject o = new JsonObject();
        o.addProperty("data", Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
        return o.toString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("error_code", 0);
        return o;
    }

    private static JsonObject error(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("error_code", code);
        if (description != null) {
            o.addProperty("error_description", description);
        }
        return o;
    }
}
